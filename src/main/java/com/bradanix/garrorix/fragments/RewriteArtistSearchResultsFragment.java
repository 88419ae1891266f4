/*
 * Shows at most five artists matching a search keyword, with an action that opens the full result
 * list and rows that open a single artist. The artist list and keyword come from the fragment
 * arguments on first creation and from the saved state afterwards, and onSaveInstanceState writes
 * them back under the same keys. onCreateView builds the title, the action and the shortened list.
 * Both navigation paths hand a new fragment to Util.navigateTo on the tab location.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.ArtistSearchResultAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteArtistSearchResultsFragment extends AblFragment {

    /**
     * Holds every search result; the list view shows only the first five, while the view-all
     * action passes the whole list on.
     */
    ArrayList<ArtistJson> artists;
    String keyword;

    TextView searchResultsTitle;
    ListView artistListView;

    TextView searchResultsAction;

    ArtistSearchResultAdapter artistAdapter;

    public RewriteArtistSearchResultsFragment() {
    }

    /**
     * The argument keys written here must match those read in onCreate and written in
     * onSaveInstanceState.
     */
    public static RewriteArtistSearchResultsFragment newInstance(ArrayList<ArtistJson> artists, String searchKeyword) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("artists", artists);
        bundle.putString("keyword", searchKeyword);

        RewriteArtistSearchResultsFragment fragment = new RewriteArtistSearchResultsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.artists = savedInstanceState.getParcelableArrayList("artists");
            this.keyword = savedInstanceState.getString("keyword");
        } else {
            // Assumes arguments were set, as newInstance does; a fragment built through the bare
            // constructor has none here.
            this.artists = getArguments().getParcelableArrayList("artists");
            this.keyword = getArguments().getString("keyword");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.rewrite_fragment_search_results, container, false);

        searchResultsTitle = v.findViewById(R.id.tv_search_results_title);
        searchResultsTitle.setText(R.string.searchResultsArtistTitle);
        // The shared search-results layout has both an artist and a song divider; the artist
        // variant shows one and hides the other.
        v.findViewById(R.id.divider_artist).setVisibility(View.VISIBLE);
        v.findViewById(R.id.divider_song).setVisibility(View.GONE);

        searchResultsAction = v.findViewById(R.id.tv_search_results_action);
        searchResultsAction.setText(R.string.searchResultsArtistAction);
        searchResultsAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full artists list, not the five-item slice given to the adapter.
                RewriteArtistListFragment listFragment = RewriteArtistListFragment.newInstance(generateListMetadata(), artists);
                Util.navigateTo(getActivity(), listFragment, "RewriteArtistSearchResultsFragment.viewAll", RewriteActivity.LOCATION_TAB);
            }
        });

        artistListView = v.findViewById(R.id.lv_results);
        artistListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops a scrolling parent from taking over touches that start on the list;
                // returning false still lets the list handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        artistAdapter = getNewArtistSearchResultAdapter();
        int artistDisplayLimit = 5;
        // Caps the rows shown: 3 results give 3 rows, 12 results give 5.
        int numArtists = artists.size() < artistDisplayLimit ?
                artists.size() : artistDisplayLimit;
        // subList is a view backed by artists, so it is copied into a new ArrayList before it is
        // handed to the adapter.
        artistAdapter.setItems(new ArrayList<ArtistJson>(artists.subList(0, numArtists)));
        artistListView.setAdapter(artistAdapter);
        Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(),
                artistListView, 16,
                R.attr.themeColorDivider,
                4);
        artistAdapter.notifyDataSetChanged();
        // Runs last, after the adapter holds its items and the divider is set.
        Util.setListViewHeightBasedOnChildren(artistListView);



        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("artists", this.artists);
        outState.putString("keyword", this.keyword);
    }

    private ListMetadataJson generateListMetadata() {
        // The header string is formatted with the search keyword; the list type ARTIST and the
        // SEARCH_ARTIST selection code match those used for single-artist navigation.
        ListMetadataJson listMetadata = new ListMetadataJson("artist_results",
                getString(R.string.artistResultsHeader, keyword),
                ListMetadataJson.ListType.ARTIST.toString(),
                ListMetadataJson.DisplayType.VERTICAL.toString(),
                SelectionCode.SEARCH_ARTIST.getId(),
                true, true, false, false,true, true,
                3000);

        return listMetadata;
    }

    private ArtistSearchResultAdapter getNewArtistSearchResultAdapter() {
        ArtistSearchResultAdapter adapter = new ArtistSearchResultAdapter(false, 5, new CustomListAdapter.CustomListAdapterListener() {
            @Override
            public void onItemSelected(Object itemSelected) {
                // The adapter is only given ArtistJson items, so the cast holds for rows from this
                // list.
                onArtistSelected((ArtistJson) itemSelected);
            }

            @Override
            public void onLoadMore(int currentPage, int totalResultsCount) {

            }
        });

        return adapter;
    }

    public void onArtistSelected(ArtistJson artist) {
        RewriteArtistFragment artistFragment = RewriteArtistFragment.newInstance(artist, SelectionCode.SEARCH_ARTIST.getId());
        Util.navigateTo(getActivity(), artistFragment, "RewriteArtistSearchResultsFragment.onArtistSelected", RewriteActivity.LOCATION_TAB);
    }


}
