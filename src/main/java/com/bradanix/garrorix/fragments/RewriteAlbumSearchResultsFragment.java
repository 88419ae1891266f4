/*
 * Shows a short preview of album search results, at most five rows, with an action that opens the
 * full list. newInstance stores the albums and the search keyword as arguments, and onCreate
 * reloads them, preferring saved state. onCreateView builds the view, caps the adapter's items and
 * sizes the list to its rows. The "view all" action passes the whole album list, with metadata
 * built from the keyword, to RewriteAlbumListFragment flagged as a search-result list. Tapping a
 * row opens the album's own fragment with the SEARCH_ALBUM selection code.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.AlbumAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.AlbumJson;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteAlbumSearchResultsFragment extends AblFragment {

	//VARIABLE
	ArrayList<AlbumJson> albums;
	String keyword;
	AlbumAdapter albumAdapter;
	/**
	 * Set by the caller after newInstance and before the view is created; it is kept in neither
	 * the arguments nor the saved state, so it reads false after recreation.
	 */
	public boolean isFirstFragment;

	//UI Variables
	TextView searchResultsTitle;
	TextView searchResultsAction;
	ListView albumListView;

	public RewriteAlbumSearchResultsFragment() {
		//Required Empty Constructor
	}

	public static RewriteAlbumSearchResultsFragment newInstance(ArrayList<AlbumJson> albums, String keyword) {
		Bundle args = new Bundle();
		args.putParcelableArrayList("albums", albums);
		args.putString("keyword", keyword);

		RewriteAlbumSearchResultsFragment fragment = new RewriteAlbumSearchResultsFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state, when present, wins over the original arguments.
		if(savedInstanceState != null) {
			albums = savedInstanceState.getParcelableArrayList("albums");
			keyword = savedInstanceState.getString("keyword");
		}
		else {
			albums = getArguments().getParcelableArrayList("albums");
			keyword = getArguments().getString("keyword");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.rewrite_fragment_search_results,
				container, false);

		//search result title
		searchResultsTitle = (TextView) rootView.findViewById(R.id.tv_search_results_title);
		searchResultsTitle.setText(R.string.searchResultsAlbumTitle);

		//divider visible
		rootView.findViewById(R.id.divider_song).setVisibility(View.VISIBLE);

		//search result action
		searchResultsAction = (TextView) rootView.findViewById(R.id.tv_search_results_action);
		searchResultsAction.setText(R.string.searchResultsAlbumAction);
		searchResultsAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The full list goes to the next screen, not only the five shown here; true marks
				// it as a search-result list, so that fragment's adapter changes its display
				// flags.
				RewriteAlbumListFragment fr = RewriteAlbumListFragment.newInstance(generateListMetadata(), albums, true);
				Util.navigateTo(getActivity(), fr, "RewriteAlbumSearchResultsFragment.viewAll",
						RewriteActivity.LOCATION_TAB);
			}
		});

		//search results
		albumListView = (ListView) rootView.findViewById(R.id.lv_results);

		//keep the parent from intercepting touches on the list
		albumListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Asking the parent not to intercept lets the list scroll inside a scrolling
				// parent; returning false leaves the event to the list's normal handling.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// Only fragments that are not first get an 8dp margin on the left, right and bottom, with
		// no top margin; the cast assumes the container supplied LinearLayout params.
		if(!isFirstFragment) {

			//get layout params of the root view
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView
					.getLayoutParams();

			//set margin
			int margin = Util.dpToPx(8.0F);
			layoutParams.setMargins(margin,0,margin, margin);

		}

		albumAdapter = getNewAlbumSearchResultAdapter();

		//Limit list to display only 5 albums
		int limit = (albums.size() < 5 ? albums.size() : 5);

		// The sublist is copied into a new list, so the adapter does not hold a view backed by
		// albums, which is still passed whole to the "view all" action.
		albumAdapter.setItems(new ArrayList<>(albums.subList(0, limit)));
		albumListView.setAdapter(albumAdapter);
		Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(),
				albumListView, 72, R.attr.themeColorDivider, 4);
		albumAdapter.notifyDataSetChanged();
		// Runs after the adapter and its items are set, so the height is taken from the rows the
		// adapter produces.
		Util.setListViewHeightBasedOnChildren(albumListView);

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		//save instance state
		outState.putParcelableArrayList("albums", albums);
		// The keyword is saved too, so the "view all" header can still be formatted with it after
		// recreation.
		outState.putString("keyword", keyword);


	}

	private ListMetadataJson generateListMetadata() {
		// The header string is formatted with the search keyword, and its selection code,
		// SEARCH_ALBUM, matches the one used when a preview row is tapped.
		return new ListMetadataJson(
				"album_results",
				getString(R.string.albumResultsHeader, keyword),
				ListMetadataJson.ListType.ALBUM.toString(),
				ListMetadataJson.DisplayType.VERTICAL.toString(),
				SelectionCode.SEARCH_ALBUM.getId(),
				true, true, false,
				false, true, true,
				3000
		);

	}

	private AlbumAdapter getNewAlbumSearchResultAdapter() {
		// Passes 5 as the adapter's second argument, the same number as the preview cap in
		// onCreateView; the display flags are always changed here, since this list only ever holds
		// search results.
		AlbumAdapter adapter = new AlbumAdapter(false,
				5, new CustomListAdapter.CustomListAdapterListener() {

			//onItemSelected
			@Override
			public void onItemSelected(Object selectedItem) {
				onAlbumSelected((AlbumJson) selectedItem);
			}

			@Override
			public void onLoadMore(int offset, int limit) {
			}
		});

		adapter.setShow(true, false, false, false);

		return adapter;
	}

	/**
	 * Handle on Album Selected.
	 * @param selectedAlbum is the Album selected AlbumJson object
	 */
	public void onAlbumSelected(AlbumJson selectedAlbum) {
		//navigate to album view in tab
		RewriteAlbumFragment fr = RewriteAlbumFragment.newInstance(selectedAlbum, SelectionCode.SEARCH_ALBUM.getId());
		// Opens the album in the location tab with the SEARCH_ALBUM selection code, the same code
		// that the "view all" list carries in its metadata.
		Util.navigateTo(getActivity(), fr, "RewriteAlbumSearchResultsFragment.onAlbumSelected",
				RewriteActivity.LOCATION_TAB);
	}
}
