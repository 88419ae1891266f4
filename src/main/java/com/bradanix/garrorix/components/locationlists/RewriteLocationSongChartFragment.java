/*
 * Shows a location song chart as a vertical list of at most five songs inside a card. onCreate
 * rebuilds a LocationMetadataListManager from the arguments and registers this fragment as its
 * ISongListManagerListener. Songs then arrive in receivedMoreSongs and are trimmed to five for the
 * adapter, while loadingStateUpdate follows the loading progress. When loading settles, the card
 * is shown or hidden, and the ListView height is recomputed after the next layout pass so it fits
 * up to five rows. The parent listener is then told the list is loaded. View all opens a full song
 * list that shares the same manager.
 */
package com.bradanix.GarroRix.components.locationlists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.SongAdapter;
import com.bradanix.GarroRix.components.TextViewCustom;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.components.songlistmanagers.ISongListManagerListener;
import com.bradanix.GarroRix.components.songlistmanagers.LocationMetadataListManager;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.fragments.RewriteSongListFragment;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteLocationSongChartFragment extends LocationSongListFragment implements ISongListManagerListener {

    private SongAdapter songAdapter;
    private TextViewCustom listName;
    private CardView cardView;
    private ListView listView;
    private TextView viewAllButton;

    public static RewriteLocationSongChartFragment newInstance(ListMetadataJson listMetadataJson, int locationId,
                                                               int deviceId, int deviceType) {
        RewriteLocationSongChartFragment fragment = new RewriteLocationSongChartFragment();

        Bundle args = new Bundle();
        args.putParcelable("listMetadataJson", listMetadataJson);
        args.putInt("locationId", locationId);
        args.putInt("deviceId", deviceId);
        args.putInt("deviceType", deviceType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle args = getArguments();
        // The ids are read into locals and used only to build the manager; they are not kept on
        // this fragment.
        int locationId = args.getInt("locationId");
        int deviceId = args.getInt("deviceId");
        int deviceType = args.getInt("deviceType");
        // listMetadata must be set before the manager is built, since it is passed to the
        // constructor and later used for the title and selection code.
        this.listMetadata = args.getParcelable("listMetadataJson");

        // A new manager is built on every onCreate, including after recreation, so its state
        // always comes from the arguments.
        songListManager = new LocationMetadataListManager(this, listMetadata, locationId, deviceId, deviceType);


        songListManager.setSongListManagerListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_landing_page_song_chart_list, container, false);

        cardView = (CardView) v.findViewById(R.id.card_view);

        listView = (ListView) v.findViewById(R.id.lv_song_list);
        // set drawable divider and height
        Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(), listView, 72, R.attr.themeColorDivider, 4);

        songAdapter = getNewSongAdapter();
        listView.setAdapter(songAdapter);
        listView.setVerticalScrollBarEnabled(false);

        // set the string for the title of the list from the listmetadata
        listName = (TextViewCustom) v.findViewById(R.id.tv_landing_page_list_name);
        listName.setText(getDisplayTitle());

        // set the view all button
        viewAllButton = (TextView) v.findViewById(R.id.tv_view_all);
        viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same manager, so the full list works on the songs already loaded here
                // instead of starting over.
                RewriteSongListFragment fragment = RewriteSongListFragment.newInstance(songListManager);
                fragment.forArtist = false;
                String backEntry = String.format("%s.%s", RewriteLocationSongChartFragment.this.getClass().getSimpleName(), "viewAll");
                Util.navigateTo(getActivity(), fragment, backEntry, RewriteActivity.LOCATION_TAB);
            }
        });
        return v;
    }

    @Override
    public int getLayoutHeight() {

        // Default row height of 60dp, used until a real row has been measured.
        int height = Util.dpToPx(60.0F);
        int size = (songListManager.getSongs() != null) ? songListManager.getSongs().size() : 0;

        if (size > 0) {
            // getChildAt(0) is null until the ListView has laid out a row, in which case the 60dp
            // default stays.
            View view = listView.getChildAt(0);
            if (view != null) {
                height = view.getHeight();
            }
        }

        // Caps rows at five: 8 songs with a 150px first row give 5 * 150 = 750px; 3 songs before
        // layout give 3 * dpToPx(60); no songs give 0.
        size = (size >= 5) ? 5 : size;


        return (size * height);
    }

    @Override
    public void redrawHeight() {
        ViewGroup.LayoutParams lvlp = listView.getLayoutParams();
        // Sets an explicit pixel height from getLayoutHeight so the list is sized to its rows
        // rather than to the layout file.
        lvlp.height = getLayoutHeight();
        listView.setLayoutParams(lvlp);
        listView.requestLayout();
    }

    /**
     * Returns a new list of the first maxNumTracks items when there are more (12 songs with a max
     * of 5 give 5); otherwise the same list instance.
     */
    private ArrayList<SongJson> reduceToMaxNumTracks(ArrayList<SongJson> songs, int maxNumTracks) {

        if (songs.size() > maxNumTracks) {
            return new ArrayList<>(songs.subList(0, maxNumTracks));
        }

        return songs;
    }

    private SongAdapter getNewSongAdapter() {
        SongAdapter songAdapter = new SongAdapter(false, 5,
                new CustomListAdapter.CustomListAdapterListener() {
                    @Override
                    public void onItemSelected(Object object) {
                        // Passes this list's selection code along with the chosen song.
                        onSongSelected((SongJson) object, true, true, listMetadata.getSelectionCode());
                    }

                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                    }
                });
        songAdapter.setShow(true, false, true, false, false, true);
        songAdapter.setShowPrice(false);
        return songAdapter;
    }

    @Override
    public int getMediaCount() {
        // Reports the manager's total song count, which may exceed the five rows shown; the
        // adapter count is used only when there is no manager.
        return (songListManager == null) ? songAdapter.getCount() : songListManager.getSongs().size();
    }

    @Override
    public void loadingStateUpdate(CustomLoadingView.LoadingViewState newState) {


        // Visibility is settled only in the DEFAULT state, judged by what the adapter holds after
        // trimming.
        if (newState == CustomLoadingView.LoadingViewState.DEFAULT) {
            if (songAdapter.getItems().isEmpty()) {
                cardView.setVisibility(View.GONE);
            } else {
                cardView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                // adjust the size of the list view
                listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        listView.removeOnLayoutChangeListener(this);
                        redrawHeight();
                    }
                });
            }
        }


        // Every state except the two loading states reports loaded, including DEFAULT with an
        // empty list.
        if (newState != CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT &&
                newState != CustomLoadingView.LoadingViewState.LOADING) {
            listener.locationListLoaded();

        }
    }

    @Override
    public void receivedMoreSongs(ArrayList<SongJson> newSongs) {
        // Only the first five songs reach the adapter, matching the five-row cap in
        // getLayoutHeight.
        songAdapter.setItems(reduceToMaxNumTracks(newSongs, 5));
        songAdapter.notifyDataSetChanged();
    }
}
