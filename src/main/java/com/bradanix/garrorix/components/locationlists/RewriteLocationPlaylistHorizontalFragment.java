/*
 * Shows one location list as a horizontally scrolling row of featured playlists inside a card.
 * Each time the fragment resumes it asks RequestDispatcher for the list data of this location,
 * device and list identifier. The answer arrives asynchronously through onReceivedBundle, which
 * passes GET_LOCATION_LIST_DATA results to onGetLocationListData. That method parses the JSON,
 * keeps it only when its identifier matches this fragment's list metadata, sorts the playlists by
 * sequence and hands them to the adapter, hiding the card when the list is empty or the request
 * failed. Tapping a playlist or the view-all label pushes a new fragment onto the location tab.
 */
package com.bradanix.GarroRix.components.locationlists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.HorizontalFeaturedPlaylistAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.RewriteLocationListFragment;
import com.bradanix.GarroRix.components.TextViewCustom;
import com.bradanix.GarroRix.data.model.json.FeaturedPlaylistJson;
import com.bradanix.GarroRix.data.model.json.ListDataJson;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.RewriteFeaturedPlaylistFragment;
import com.bradanix.GarroRix.fragments.RewriteFeaturedPlaylistListFragment;
import com.bradanix.GarroRix.util.LogConfig;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

public class RewriteLocationPlaylistHorizontalFragment extends RewriteLocationListFragment {

    private HorizontalFeaturedPlaylistAdapter featuredPlaylistAdapter;
    private TextViewCustom listName;
    /**
     * Last sorted list from a matching response; it stays null until one arrives, so a view-all
     * tap before then passes null on.
     */
    ArrayList<FeaturedPlaylistJson> featuredPlaylists;
    private CardView cardView;
    private RecyclerView recyclerView;
    private TextView viewAllButton;

    /**
     * Packs the list metadata and the three ids into the arguments bundle under fixed keys; the
     * chart fragment in this package reads the same keys back in its onCreate.
     */
    public static RewriteLocationPlaylistHorizontalFragment newInstance(ListMetadataJson listMetadataJson, int locationId,
                                                           int deviceId, int deviceType) {
        RewriteLocationPlaylistHorizontalFragment fragment = new RewriteLocationPlaylistHorizontalFragment();
        Bundle args = new Bundle();
        args.putParcelable("listMetadataJson", listMetadataJson);
        args.putInt("locationId", locationId);
        args.putInt("deviceId", deviceId);
        args.putInt("deviceType", deviceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the same horizontal layout and rv_song_list RecyclerView as the horizontal song
        // fragment, with playlists in place of songs.
        View v = inflater.inflate(R.layout.fragment_landing_page_song_horiz_list, container, false);

        cardView = (CardView) v.findViewById(R.id.card_view);

        // get a reference to the RecyclerView that hosts the list of featured playlists
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_song_list);

        // set up the adapter to manage all the featured playlists
        featuredPlaylistAdapter = getNewFeaturedPlaylistAdapter();

        // set the adapter to the list of featured playlists on the recycler view
        recyclerView.setAdapter(featuredPlaylistAdapter);

        //set the layout manager to horizontal
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // set the string for the title of the list from the listmetadata
        listName = (TextViewCustom) v.findViewById(R.id.tv_list_name);
        listName.setText(getDisplayTitle());

        // set the view all button
        viewAllButton = (TextView) v.findViewById(R.id.tv_view_all);
        viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the current featuredPlaylists reference, so the full list shows
                // whatever the last matching response held.
                RewriteFeaturedPlaylistListFragment fragment = RewriteFeaturedPlaylistListFragment.newInstance(listMetadata, featuredPlaylists);
                // Builds the back stack name from the runtime class, e.g.
                // "RewriteLocationPlaylistHorizontalFragment.viewAll".
                String backEntry = String.format("%s.%s", RewriteLocationPlaylistHorizontalFragment.this.getClass().getSimpleName(), "viewAll");
                Util.navigateTo(getActivity(), fragment, backEntry, RewriteActivity.LOCATION_TAB);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The request is sent on every resume, so coming back from a playlist screen reloads the
        // row; nothing is drawn until the response reaches onReceivedBundle.
        RequestDispatcher.getLocationListsData(Applic.getContext(), locationId, deviceId, deviceType, listMetadata.getIdentifier());
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        super.onReceivedBundle(bundle);

        Object requestCode = bundle.getSerializable("requestCode");

        // Only list-data results are handled here; any other request code is left to the base
        // class call above.
        if (requestCode == RequestDispatcher.RequestCode.GET_LOCATION_LIST_DATA) {
            onGetLocationListData(bundle);
        }
    }

    private void onGetLocationListData(Bundle bundle) {
        // Continues only when the listener reports SUCCESS for this bundle; every other result
        // code falls to the error branch.
        if (listener.onCallComplete(bundle, true, true) == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = bundle.getParcelable("result");
            ListDataJson listDataJson = (ListDataJson) response.getResult();

            JSONArray jsonArray = null;
            String identifier = null;
            try {
                // The list data is a JSON string; if parsing throws, jsonArray stays null and the
                // method ends without changing the card or calling locationListLoaded.
                jsonArray = new JSONArray(listDataJson.getListData());
                identifier = listDataJson.getListIdentifier();
            } catch (JSONException e) {
                LogConfig.d(LOG_TAG, "onGetLocationListData - error parsing list");
            }

            // check that the list data is the intended one by checking the UID
            if (jsonArray != null) {
                // A response whose identifier differs from this fragment's list is ignored
                // entirely, including the locationListLoaded call below.
                if (identifier != null && identifier.equals(listMetadata.getIdentifier())) {
                    if (jsonArray.length() != 0) {
                        cardView.setVisibility(View.VISIBLE);
                        WebJson webJson = new WebJson();
                        featuredPlaylists = webJson.extractList(FeaturedPlaylistJson.class, jsonArray);
                        // Sorts ascending by sequence: for sequences 3 and 1 the comparator
                        // returns 2, so the playlist with sequence 1 comes first.
                        Collections.sort(featuredPlaylists , new Comparator<FeaturedPlaylistJson>() {
                            @Override
                            public int compare(final FeaturedPlaylistJson object1, final FeaturedPlaylistJson object2) {
                                return object1.sequence - object2.sequence;
                            }
                        });
                        featuredPlaylistAdapter.setFeaturedPlaylists(featuredPlaylists);
                        featuredPlaylistAdapter.notifyDataSetChanged();
                    } else {
                        // An empty array for this list hides the card but still counts as loaded.
                        cardView.setVisibility(View.GONE);
                    }

                    // Reached for both empty and non-empty matching lists, so the parent is told
                    // once this list's data has been handled.
                    listener.locationListLoaded();
                }
            }

        } else {
            LogConfig.e(LOG_TAG, "onGetLocationListData - error loading list");
            // On a failed request the card is hidden, but locationListLoaded is not called on this
            // path.
            cardView.setVisibility(View.GONE);
        }
    }

    /**
     * onLoadMore is left empty, so the row never asks for further pages.
     */
    private HorizontalFeaturedPlaylistAdapter getNewFeaturedPlaylistAdapter() {
        return new HorizontalFeaturedPlaylistAdapter(getActivity(),
                new HorizontalFeaturedPlaylistAdapter.HorizontalFeaturedPlaylistAdapterListener() {
                    @Override
                    public void onItemSelected(Object object) {
                        onFeaturedPlaylistSelected(object);
                    }

                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {}
                });
    }

    private void onFeaturedPlaylistSelected(Object object) {
        // The adapter must pass FeaturedPlaylistJson items; any other type throws
        // ClassCastException here.
        FeaturedPlaylistJson featuredPlaylistJson = (FeaturedPlaylistJson) object;
        // navigate to RewriteFeaturedPlaylistFragment

        RewriteFeaturedPlaylistFragment fragment = RewriteFeaturedPlaylistFragment.newInstance(featuredPlaylistJson, locationId, deviceId,
                deviceType, listMetadata.getSelectionCode());

        // Back stack name, e.g.
        // "RewriteLocationPlaylistHorizontalFragment.onFeaturedPlaylistSelected".
        String backEntry = String.format("%s.%s", this.getClass().getSimpleName(), "onFeaturedPlaylistSelected");
        Util.navigateTo(getActivity(), fragment, backEntry, RewriteActivity.LOCATION_TAB);

    }

    @Override
    public int getMediaCount() {
        // Counts whatever the adapter currently holds, which is the list last set in
        // onGetLocationListData.
        return featuredPlaylistAdapter.getItemCount();
    }
}
