/*
 * Shows one featured playlist: a header with its title, an optional description and an image,
 * above a list of its tracks. FeaturedPlaylistSongListManager loads the tracks and calls back into
 * this fragment through ISongListManagerListener. loadingStateUpdate sets the list state and
 * receivedMoreSongs appends songs. newInstance sets the playlist and the manager as plain fields,
 * not fragment arguments, and both are kept across recreation through the instance-state bundle.
 * onReceivedBundle forwards request results to the manager, and tapping a track calls
 * onSongSelected with the manager's selection code id.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.SongAdapter;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.components.songlistmanagers.AblSongListManager;
import com.bradanix.GarroRix.components.songlistmanagers.FeaturedPlaylistSongListManager;
import com.bradanix.GarroRix.components.songlistmanagers.ISongListManagerListener;
import com.bradanix.GarroRix.data.model.json.FeaturedPlaylistJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteFeaturedPlaylistFragment extends AblFragment implements ISongListManagerListener
{
	private AsyncImageView playistImage;
	private CustomListView trackListView;
	private TextView playlistName;
	private TextView playlistAuthor;
	private TextView playlistDescription;
	private LinearLayout playlistDescriptionLayout;
	/**
	 * Package-private; set by newInstance or restored in onCreate.
	 */
	FeaturedPlaylistJson featuredPlaylist;
	private FeaturedPlaylistSongListManager featuredPlaylistSongListManager;
	private SongAdapter adapter;
	private TextView listAction;

	private IBaseFragmentListener getFragmentListener()
	{
		return mFragmentListener;
	}

	public static RewriteFeaturedPlaylistFragment newInstance(FeaturedPlaylistJson featuredPlaylist, int locationId, int deviceId, int deviceType, int songSelectionCode)
	{
		RewriteFeaturedPlaylistFragment fragment = new RewriteFeaturedPlaylistFragment();
		fragment.featuredPlaylist = featuredPlaylist;
		// The manager gets this fragment as its listener, together with the playlist id, location,
		// device, device type and selection code.
		fragment.featuredPlaylistSongListManager = new FeaturedPlaylistSongListManager(fragment, featuredPlaylist.id, locationId, deviceId, deviceType, songSelectionCode);
		return fragment;

	}

	//region Constructor and Activity Override Methods
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		//Attempt to initialize mFragmentListener
		try
		{
			//If the activity that attached us properly implements the IBaseFragmentListener interface,
			//we will be able to cast the passed activity as an IBaseFragmentListener
			mFragmentListener = (IBaseFragmentListener)activity;
		}
		catch(ClassCastException e)
		{
			//catch the exception giving a detailed message
			throw new ClassCastException(activity.toString() +
					" must implement IBaseFragmentListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(savedInstanceState != null)
		{
			featuredPlaylist = savedInstanceState.getParcelable("featuredPlaylist");
			featuredPlaylistSongListManager = savedInstanceState.getParcelable(AblSongListManager.KEY_SONG_LIST_MANAGER);
			// The restored manager is pointed at this new fragment instance so that its callbacks
			// reach the current view.
			featuredPlaylistSongListManager.setSongListManagerListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.rewrite_fragment_featured_playlist, container, false);
		playlistName = (TextView)view.findViewById(R.id.tv_playlist_name);
		playlistAuthor = (TextView)view.findViewById(R.id.tv_playlist_author);
		playistImage = (AsyncImageView)view.findViewById(R.id.aiv_playlist_image);
		playlistDescription = (TextView)view.findViewById(R.id.tv_featured_playlist_description);
		playlistDescriptionLayout = (LinearLayout)view.findViewById(R.id.ll_featured_playlist_description);
		trackListView = (CustomListView)view.findViewById(R.id.lv_featured_playlist_tracks);
		Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(), trackListView, 72, R.attr.themeColorDivider, 4);

		trackListView.setSwipeRefreshEnabled(false);
		// This info text is replaced near the end of onCreateView with a combined message.
		trackListView.setInfo(getString(R.string.songAvailabilityMsg));

		adapter = getNewSongAdapter();
		trackListView.setAdapter(adapter);

		listAction = (TextView)view.findViewById(R.id.tv_list_action);
		// The multi-select action works on the same manager that loads the track list.
		listAction.setOnClickListener(SongMultiSelectFragment.getMultiSelectClickListener(getTabActivity(), featuredPlaylistSongListManager, ActivityRequestCode.RETURN_TO_PLAY_MUSIC));
		SongMultiSelectFragment.updateMultiSelectButton(getContext(), listAction, adapter);

		// refreshView starts the track fetch, so the view fields above must already be bound.
		refreshData();
		refreshView();
		// Shows the no-songs text, then a blank line, then the availability text, whenever the
		// list is in its info state.
		String infoString = String.format("%s\n\n%s", getString(R.string.featuredPlaylistNoSongs), getString(R.string.songAvailabilityMsg));
		trackListView.setInfo(infoString);
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		refreshView(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Both values are written so that onCreate can rebuild them when the fragment is
		// recreated.
		outState.putParcelable("featuredPlaylist", featuredPlaylist);
		outState.putParcelable(AblSongListManager.KEY_SONG_LIST_MANAGER, featuredPlaylistSongListManager);
	}

	@Override
	public void onReceivedBundle(Bundle bundle)
	{
		super.onReceivedBundle(bundle);

		// The manager is null when the fragment was built without newInstance and had no saved
		// state, so results are then handled only by the base class.
		if(featuredPlaylistSongListManager != null)
		{
			featuredPlaylistSongListManager.onReceivedBundle(bundle);
		}
	}

	//endregion

	@Override
	public void refreshView()
	{
		super.refreshView();

		// With no playlist, nothing is fetched and the header is left as it is.
		if(featuredPlaylist != null)
		{
			// Old items are removed before the fetch because receivedMoreSongs only appends.
			adapter.removeAllItems();
			featuredPlaylistSongListManager.getData(getContext(), null, null, 1, 40);
			playlistName.setText(featuredPlaylist.title);
			playlistAuthor.setVisibility(View.GONE);
			// The description area is hidden when the text is null or empty.
			if((featuredPlaylist.description == null || featuredPlaylist.description.isEmpty()))
			{
				playlistDescriptionLayout.setVisibility(View.GONE);
			}
			else
			{
				playlistDescriptionLayout.setVisibility(View.VISIBLE);
				playlistDescription.setText(featuredPlaylist.description);
			}
			playistImage.fetchImage(featuredPlaylist.imageUrl);
		}

		// The instanceof test already excludes a null activity. The venue credits are shown for
		// the activity's current tab.
		if(getActivity() != null && getActivity() instanceof RewriteActivity)
		{
			RewriteActivity activity = (RewriteActivity)getActivity();
			activity.displayVenueCredits(activity.currentTab, true);
		}
	}

	private SongAdapter getNewSongAdapter()
	{
		CustomListAdapter.CustomListAdapterListener listener = new CustomListAdapter.CustomListAdapterListener()
		{
			@Override
			public void onItemSelected(Object item)
			{
				// The selection code id comes from the manager, so a tapped song carries the same
				// code the playlist was opened with.
				RewriteFeaturedPlaylistFragment.this.onSongSelected((SongJson)item, true, true, featuredPlaylistSongListManager.getSelectionCode().getId());
			}

			@Override
			public void onLoadMore(int startIndex, int pageSize)
			{

			}
		};

		SongAdapter songAdatpter = new SongAdapter(false, mResultsPerPage, listener);

		songAdatpter.setShow(true, false, false, false, false, true);

		return songAdatpter;
	}

	@Override
	public void loadingStateUpdate(CustomLoadingView.LoadingViewState loadingViewState)
	{
		trackListView.setState(loadingViewState);
	}

	@Override
	public void receivedMoreSongs(ArrayList<SongJson> songList)
	{
		// Appends to the existing items and then redraws the list.
		adapter.addItems(songList);
		adapter.notifyDataSetChanged();
	}
}
