/*
 * Shows location songs as a horizontally scrolling row in a card, fed by a
 * LocationMetadataListManager. Unlike the chart fragment, newInstance builds the manager and sets
 * listMetadata directly on the instance without an arguments bundle. onCreate registers this
 * fragment as the manager's listener only when restoring from saved state. Songs arrive through
 * receivedMoreSongs, which replaces the adapter's whole list, and loadingStateUpdate toggles the
 * card and reports to the parent listener.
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
import com.bradanix.GarroRix.adapter.HorizontalSongAdapter;
import com.bradanix.GarroRix.components.TextViewCustom;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.components.songlistmanagers.ISongListManagerListener;
import com.bradanix.GarroRix.components.songlistmanagers.LocationMetadataListManager;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.fragments.RewriteSongListFragment;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteLocationSongHorizontalFragment extends LocationSongListFragment implements ISongListManagerListener {

    private HorizontalSongAdapter songAdapter;
    private TextViewCustom listName;
    private CardView cardView;
    private RecyclerView recyclerView;
    private TextView viewAllButton;

    public static RewriteLocationSongHorizontalFragment newInstance(ListMetadataJson listMetadataJson, int locationId,
                                                                    int deviceId, int deviceType) {
        RewriteLocationSongHorizontalFragment fragment = new RewriteLocationSongHorizontalFragment();

        // The manager and metadata live only in fields; no arguments bundle carries them.
        fragment.songListManager = new LocationMetadataListManager(fragment, listMetadataJson, locationId, deviceId, deviceType);
        fragment.listMetadata = listMetadataJson;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is set here only when savedInstanceState is non-null and the manager field
        // is still set; on a fresh create nothing is registered in this method.
        if (savedInstanceState != null && songListManager != null) {
            songListManager.setSongListManagerListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_landing_page_song_horiz_list, container, false);

        cardView = (CardView) v.findViewById(R.id.card_view);

        // get a reference to the recyclerView that hosts the list of songs
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_song_list);

        // set up the adapter to manage all the songs
        songAdapter = getNewSongAdapter();

        // set the adapter to the songlist on the recyclerView
        recyclerView.setAdapter(songAdapter);

        // set the layout manager to horizontal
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
                // Passes the same manager, so the full list continues from the songs already
                // loaded here.
                RewriteSongListFragment fragment = RewriteSongListFragment.newInstance(songListManager);
                fragment.forArtist = false;
                String backEntry = String.format("%s.%s", RewriteLocationSongHorizontalFragment.this.getClass().getSimpleName(), "viewAll");
                Util.navigateTo(getActivity(), fragment, backEntry, RewriteActivity.LOCATION_TAB);
            }
        });

        return v;
    }

    private HorizontalSongAdapter getNewSongAdapter() {
        return new HorizontalSongAdapter(getActivity(), new HorizontalSongAdapter.HorizontalSongAdapterListener() {
            @Override
            public void onItemSelected(Object object) {
                // Casts the selected item to SongJson and passes this list's selection code with
                // it.
                onSongSelected((SongJson) object, true, true, listMetadata.getSelectionCode());
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {}
        });
    }

    @Override
    public int getMediaCount() {
        // Reports the manager's total song count; the adapter count is used only when there is no
        // manager.
        return (songListManager == null) ? songAdapter.getItemCount() : songListManager.getSongs().size();
    }

    @Override
    public void loadingStateUpdate(CustomLoadingView.LoadingViewState newState) {

        if (newState == CustomLoadingView.LoadingViewState.DEFAULT) {
            // In the DEFAULT state an empty adapter hides the whole card; any songs show it.
            if (songAdapter.getSongs().isEmpty()) {
                cardView.setVisibility(View.GONE);
            } else {
                cardView.setVisibility(View.VISIBLE);
            }
        }

        // Every state except the two loading states tells the parent this list is loaded, whether
        // or not it has songs.
        if (newState != CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT &&
                newState != CustomLoadingView.LoadingViewState.LOADING) {
            listener.locationListLoaded();
        }
    }

    @Override
    public void receivedMoreSongs(ArrayList<SongJson> newSongs) {
        // Replaces the adapter's songs with the full received list; unlike the chart fragment,
        // there is no five-song cap.
        songAdapter.setSongs(newSongs);
        songAdapter.notifyDataSetChanged();
    }
}
