/*
 * Shows a fixed, already-loaded list of songs and reports a tap to the host together with the list
 * metadata's selection code. newInstance packs the metadata and songs into the fragment arguments.
 * onCreate reads them back into listMetadata and mSongs and fills a new adapter, which
 * onCreateView attaches to the list view. The host activity must implement
 * SongListFragmentListener.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.adapter.SongAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.model.json.SongJson;

import java.util.ArrayList;

/**
 * Fragment that displays a list of songs
 */
public class SongListFragment extends ListFragment {

	/**
	 * Assigned in onAttach from the host activity; getFragmentListener reads this field.
	 */
	protected SongListFragmentListener mFragmentListener;
	ArrayList<SongJson> mSongs;
	private ListView mListView;
	private SongAdapter mSongAdapter;

	private SongListFragmentListener getFragmentListener() {
		return mFragmentListener;
	}

	public static SongListFragment newInstance(ListMetadataJson listMetadata, ArrayList<SongJson> songs) {
		SongListFragment newFragment = new SongListFragment();

		// Passing data through arguments means Android restores the metadata and songs when it
		// recreates the fragment.
		Bundle args = new Bundle();
		args.putParcelable("listMetadataJson", listMetadata);
		args.putParcelableArrayList("songs", songs);
		newFragment.setArguments(args);

		return newFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			mFragmentListener = (SongListFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement SongListFragmentListener");
		}
	}

	//region Fragment Life Cycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		listMetadata = args.getParcelable("listMetadataJson");
		mSongs = args.getParcelableArrayList("songs");

		// The adapter is built in onCreate rather than onCreateView, so it and its items are kept
		// when only the view is recreated.
		mSongAdapter = getNewSongAdapter();
		mSongAdapter.setItems(mSongs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_artist_list,
				container, false);
		mListView = (ListView) rootView
				.findViewById(R.id.lv_artist_search);

		mListView.setAdapter(mSongAdapter);

		return rootView;
	}
	//endregion

	private SongAdapter getNewSongAdapter() {
		SongAdapter adapter = new SongAdapter(false, mResultsPerPage, new CustomListAdapter
				.CustomListAdapterListener() {
			@Override
			public void onItemSelected(Object item) {
				SongJson song = (SongJson) item;

				// The selection code is read from the metadata at tap time and sent together with
				// the tapped song.
				getFragmentListener().onSongSelected(song, SongListFragment.this.listMetadata
						.getSelectionCode());
			}

			@Override
			public void onLoadMore(int offset, int limit) {
			}
		});

		adapter.setShow(true, true, true, false, false, false);

		return adapter;
	}

	public interface SongListFragmentListener extends IBaseFragmentListener {
		void onSongSelected(SongJson song, int selectionCode);
	}
}
