/*
 * Shows a fixed list of albums under a title taken from list metadata, and opens an album's own
 * fragment when a row is tapped. newInstance packs the metadata, the albums and a search-result
 * flag into arguments. onCreate reads them back, from saved state when there is one, and builds
 * the adapter once. onCreateView binds that adapter to a fresh list view each time the view is
 * made, and onSaveInstanceState writes the same three keys, so the key strings must match in all
 * three places.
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
import com.bradanix.GarroRix.adapter.AlbumAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.data.model.json.AlbumJson;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteAlbumListFragment extends ListFragment {

	//SELF DECLARED LOCAL VARIABLE
	private AlbumAdapter albumAdapter;
	ArrayList<AlbumJson> albums;
	boolean isSearchResultList = false;

	//UI VARIABLE
	TextView listTitle;
	private CustomListView listView;



	public RewriteAlbumListFragment() {
		//Required
	}

	private IBaseFragmentListener getFragmentListener() {
		return mFragmentListener;
	}

	public static RewriteAlbumListFragment newInstance(ListMetadataJson listMetadata,
	                                                   ArrayList<AlbumJson> albums, boolean isSearchResultList) {
		Bundle args = new Bundle();
		args.putParcelable("listMetadataJson", listMetadata);
		args.putParcelableArrayList("albums", albums);
		args.putBoolean("isSearchResultList", isSearchResultList);

		RewriteAlbumListFragment fragment = new RewriteAlbumListFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//get data from savedInstanceState or arguments

		Bundle bundle;

		// After recreation the saved state holds the current values, so it wins over the original
		// arguments; on a first creation the arguments must have been set, as newInstance does, or
		// the reads below fail on a null bundle.
		if(savedInstanceState != null) {
			bundle = savedInstanceState;
		}
		else {
			bundle = this.getArguments();
		}


		//get data
		listMetadata = bundle.getParcelable("listMetadataJson");
		albums = bundle.getParcelableArrayList("albums");
		isSearchResultList = bundle.getBoolean("isSearchResultList");

		// The adapter is made here rather than in onCreateView, so it and its items outlive view
		// rebuilds; getNewAlbumAdapter reads isSearchResultList, so this must run after the flag
		// is read.
		albumAdapter = getNewAlbumAdapter();
		albumAdapter.setItems(albums);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {

		// The view is inflated without attaching, and the container adds it; the host activity
		// must be a RewriteActivity, or the cast on the next line throws.
		View rootView = inflater.inflate(R.layout.rewrite_fragment_artist_list,
				container, false);

		((RewriteActivity) getActivity()).displayVenueCredits();

		//fields
		listTitle = (TextView) rootView.findViewById(R.id.tv_list_name);

		listTitle.setText(listMetadata.getDisplayTitle());

		listView = (CustomListView) rootView.findViewById(R.id.lv_artist_search);
		listView.setFooterText(getString(R.string.mediaListInfoText));
		listView.setSwipeRefreshEnabled(false);
		listView.setFastScrollEnabled(true);
		listView.setAdapter(albumAdapter);
		Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(),
				listView, 72, R.attr.themeColorDivider, 4);
		listView.updateView();

		return rootView;
	}

	//get new album adapter
	private AlbumAdapter getNewAlbumAdapter() {
		AlbumAdapter adapter = new AlbumAdapter(false,
				mResultsPerPage, new CustomListAdapter.CustomListAdapterListener() {

			//onItemSelected
			@Override
			public void onItemSelected(Object selectedItem) {
				// The tapped row's album is opened together with this list's selection code from
				// the metadata, and shown in the location tab.
				RewriteAlbumFragment fr = RewriteAlbumFragment.newInstance((AlbumJson) selectedItem,
						listMetadata.getSelectionCode());
				Util.navigateTo(getActivity(), fr,
						String.format("%s.%s", this.getClass().getSimpleName(), "onItemSelected"),
						RewriteActivity.LOCATION_TAB);
			}

			// Left empty: the whole album list is handed to the adapter in onCreate, so nothing is
			// fetched here.
			@Override
			public void onLoadMore(int offset, int limit) {
			}
		});

		// Only search-result lists change the adapter's display flags; other lists keep the
		// adapter's defaults.
		if(isSearchResultList) {
			adapter.setShow(true, false, false, false);
		}

		return adapter;
	}

	/**
	 * Writes the same keys that newInstance uses, so onCreate reads them back the same way after
	 * recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		//put arguments back
		savedInstanceState.putParcelable("listMetadataJson",listMetadata);
		savedInstanceState.putParcelableArrayList("albums",albums);
		savedInstanceState.putBoolean("isSearchResultList", isSearchResultList);
	}
}
