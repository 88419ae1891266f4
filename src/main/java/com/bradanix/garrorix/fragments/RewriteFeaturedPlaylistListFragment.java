/*
 * Shows a fixed set of featured playlists under a title taken from ListMetadataJson, with no
 * network loading. newInstance passes the data as fragment arguments. onCreate copies it into
 * fields, preferring saved state when there is some, and onSaveInstanceState stores it again.
 * Tapping a playlist opens RewriteFeaturedPlaylistFragment for the checked-in location and device
 * on the location tab.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.FeaturedPlaylistAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.FeaturedPlaylistJson;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteFeaturedPlaylistListFragment extends ListFragment
{
	TextView listTitle;
	TextView actionTextView;
	private CustomListView listView;
	private FeaturedPlaylistAdapter featuredPlaylistAdapter;
	ArrayList<FeaturedPlaylistJson> featuredPlaylists;

	public static RewriteFeaturedPlaylistListFragment newInstance(ListMetadataJson listMetadataJson, ArrayList<FeaturedPlaylistJson> featuredPlaylists)
	{
		RewriteFeaturedPlaylistListFragment fragment = new RewriteFeaturedPlaylistListFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("listMetadataJson", listMetadataJson);
		bundle.putParcelableArrayList("featuredPlaylists", featuredPlaylists);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(savedInstanceState != null)
		{
			// listMetadata is a field inherited from ListFragment and is filled here from
			// whichever bundle is present.
			listMetadata = savedInstanceState.getParcelable("listMetadataJson");
			featuredPlaylists = savedInstanceState.getParcelableArrayList("featuredPlaylists");
		}
		else
		{
			Bundle args = getArguments();
			listMetadata = args.getParcelable("listMetadataJson");
			featuredPlaylists = args.getParcelableArrayList("featuredPlaylists");
		}

		// The adapter is built in onCreate and given the whole list once, so it outlives view
		// recreation.
		featuredPlaylistAdapter = getNewFeaturedPlaylistAdapter();
		featuredPlaylistAdapter.setItems(featuredPlaylists);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.rewrite_fragment_song_list, container, false);
		listTitle = (TextView)view.findViewById(R.id.tv_list_name);
		// Needs listMetadata, which onCreate has already set.
		listTitle.setText(listMetadata.getDisplayTitle());
		actionTextView = (TextView)view.findViewById(R.id.tv_list_action);
		// The action text is hidden, so this list offers no multi-select.
		actionTextView.setVisibility(View.GONE);

		listView = (CustomListView)view.findViewById(R.id.lv_items);
		Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(), listView, 72, R.attr.themeColorDivider, 4);

		listView.setAdapter(featuredPlaylistAdapter);
		// Swipe refresh is off because the items never reload.
		listView.setSwipeRefreshEnabled(false);

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putParcelable("listMetadataJson", listMetadata);
		outState.putParcelableArrayList("featuredPlaylists", featuredPlaylists);
	}

	private FeaturedPlaylistAdapter getNewFeaturedPlaylistAdapter()
	{
		return new FeaturedPlaylistAdapter(false, mResultsPerPage, new CustomListAdapter.CustomListAdapterListener()
		{
			@Override
			public void onItemSelected(Object item)
			{
				RewriteFeaturedPlaylistListFragment.this.onFeaturedPlaylistSelected((FeaturedPlaylistJson)item);
			}

			@Override
			public void onLoadMore(int startIndex, int pageSize)
			{

			}
		});
	}

	private void onFeaturedPlaylistSelected(FeaturedPlaylistJson featuredPlaylist)
	{
		// Both a checked-in location and a checked-in device must be stored, since their fields
		// are read without checks.
		LocationJson checkedInLocation = SharedPrefManager.getCheckedInLocation();
		DeviceJson checkedInDevice = SharedPrefManager.getCheckedInDevice();
		RewriteFeaturedPlaylistFragment fragment = RewriteFeaturedPlaylistFragment.newInstance(featuredPlaylist, checkedInLocation.id, checkedInDevice.deviceId, checkedInDevice.deviceType, listMetadata.getSelectionCode());
		// The back-stack tag is built from the simple class name, e.g.
		// "RewriteFeaturedPlaylistListFragment.onFeaturedPlaylistSelected", and the new fragment
		// is shown on LOCATION_TAB.
		Util.navigateTo(getActivity(), fragment, String.format("%s.%s", this.getClass().getSimpleName(), "onFeaturedPlaylistSelected"), RewriteActivity.LOCATION_TAB);
	}
}
