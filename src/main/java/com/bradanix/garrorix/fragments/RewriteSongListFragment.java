/*
 * Shows a list of songs from one of two sources: a fixed song list with metadata given to
 * newInstance, or an AblSongListManager that loads songs and reports back through the
 * ISongListManagerListener callbacks. onCreate restores the inputs from saved state or arguments
 * and builds the adapter, and onCreateView binds it to the list view. Incoming bundles are
 * forwarded to the manager, whose callbacks append songs and update the loading state. Selecting a
 * song passes a selection code taken from the metadata, or from the manager when there is no
 * metadata.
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
import com.bradanix.GarroRix.adapter.SongAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.components.songlistmanagers.AblSongListManager;
import com.bradanix.GarroRix.components.songlistmanagers.ISongListManagerListener;
import com.bradanix.GarroRix.components.songlistmanagers.LocationMetadataListManager;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteSongListFragment extends ListFragment implements ISongListManagerListener {

    TextView listTitle;
    TextView listAction;

    private CustomListView listView;

    /**
     * Shown only when no song list manager is present.
     */
    ArrayList<SongJson> songs;
    private SongAdapter songAdapter;

    public boolean forArtist = true;

    AblSongListManager songListManager;

    /**
     * The argument keys match those read back in onCreate and written in onSaveInstanceState.
     */
    public static RewriteSongListFragment newInstance(ListMetadataJson listMetadata, ArrayList<SongJson> songs) {
        RewriteSongListFragment fragment = new RewriteSongListFragment();
        Bundle args = new Bundle();
        args.putParcelable("listMetadataJson", listMetadata);
        args.putParcelableArrayList("songs", songs);
        fragment.setArguments(args);

        return fragment;
    }

    public static RewriteSongListFragment newInstance(AblSongListManager songListManager) {
        RewriteSongListFragment fragment = new RewriteSongListFragment();
        Bundle args = new Bundle();
        args.putParcelable(AblSongListManager.KEY_SONG_LIST_MANAGER, songListManager);
        fragment.setArguments(args);

        return fragment;
    }

    private IBaseFragmentListener getFragmentListener() {
        return (IBaseFragmentListener) mFragmentListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the saved state is used instead of the arguments; both use the same keys.
        if (savedInstanceState != null) {
            songs = savedInstanceState.getParcelableArrayList("songs");
            songListManager = savedInstanceState.getParcelable(AblSongListManager.KEY_SONG_LIST_MANAGER);
            listMetadata = savedInstanceState.getParcelable("listMetadataJson");
        } else {
            Bundle args = getArguments();
            listMetadata = args.getParcelable("listMetadataJson");
            songs = args.getParcelableArrayList("songs");
            songListManager = args.getParcelable(AblSongListManager.KEY_SONG_LIST_MANAGER);
        }

        // Without explicit metadata, a LocationMetadataListManager can supply it.
        if (listMetadata == null) {
            if (songListManager instanceof LocationMetadataListManager) {
                listMetadata = ((LocationMetadataListManager) songListManager).getListMetadata();
            }
        }

        // Built after the metadata is resolved, because the adapter's ranked display depends on
        // it; it exists before onCreateView binds it.
        songAdapter = getNewSongAdapter();

        // When a manager is present its songs are used and the songs list is ignored.
        if (songListManager != null) {
            songListManager.setSongListManagerListener(this);

            if (songListManager.getSongs() != null) {
                songAdapter.setItems(songListManager.getSongs());
            }
        } else {
            if (songs != null) {
                songAdapter.setItems(songs);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rewrite_fragment_song_list, container, false);

        listTitle = v.findViewById(R.id.tv_list_name);
        if (listMetadata != null) {
            listTitle.setText(listMetadata.getDisplayTitle());
        }

        listView = v.findViewById(R.id.lv_items);
        listView.setFooterText(getString(R.string.mediaListInfoText));
        listView.setSwipeRefreshEnabled(false);
        listView.setAdapter(songAdapter);
        Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(), listView, 72, R.attr.themeColorDivider, 4);
        listView.updateView();

        // The multi-select action is wired only for manager-backed lists, since it operates on the
        // manager.
        if (songListManager != null) {
            listAction = v.findViewById(R.id.tv_list_action);
            listAction.setOnClickListener(SongMultiSelectFragment.getMultiSelectClickListener(getTabActivity(), songListManager, ActivityRequestCode.RETURN_TO_PLAY_MUSIC));
            SongMultiSelectFragment.updateMultiSelectButton(getContext(), listAction, songAdapter);
        }

        ((RewriteActivity) getActivity()).displayVenueCredits();

        // After recreation, the list is fetched again from the manager; nothing happens for a
        // fixed list.
        if (savedInstanceState != null) {
            reloadData();
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Null values are skipped, so onCreate reads them back as null.
        if (listMetadata != null) {
            outState.putParcelable("listMetadataJson", listMetadata);
        }

        if (songListManager != null) {
            outState.putParcelable(AblSongListManager.KEY_SONG_LIST_MANAGER, songListManager);
        }

        if (songs != null) {
            outState.putParcelableArrayList("songs", songs);
        }
    }

    private SongAdapter getNewSongAdapter() {
        SongAdapter songAdapter = new SongAdapter(false, mResultsPerPage, new CustomListAdapter.CustomListAdapterListener() {
            @Override
            public void onItemSelected(Object item) {
                // Uses the metadata's selection code when there is metadata, otherwise the
                // manager's selection code id.
                onSongSelected((SongJson) item, true, true, listMetadata != null ? listMetadata.getSelectionCode() : songListManager.getSelectionCode().getId());
            }

            @Override
            public void onLoadMore(int loadedPageNumber, int resultsPerPage) {}
        });

        // Ranking is shown only when metadata exists and marks the list as ranked.
        songAdapter.setShow(true, true, listMetadata != null && listMetadata.isRanked(), false, false, true);

        return songAdapter;
    }


    @Override
    public void refreshView() {
        // Credits are refreshed only when the host is a RewriteActivity.
        if (getActivity() instanceof RewriteActivity) {
            ((RewriteActivity) getActivity()).displayVenueCredits();
        }
    }

    @Override
    public void onReceivedBundle(Bundle b) {
        // The base class handles the bundle first, then the manager also receives it.
        super.onReceivedBundle(b);
        if (songListManager != null) {
            songListManager.onReceivedBundle(b);
        }
    }

    // region SongListManager Delegate

    @Override
    public void receivedMoreSongs(ArrayList<SongJson> items) {
        // Songs are appended, not replaced, so reloadData must clear the adapter before fetching
        // again.
        songAdapter.addItems(items);
    }

    @Override
    public void loadingStateUpdate(CustomLoadingView.LoadingViewState state) {
        listView.setState(state);
    }

    // endregion

    public void reloadData() {
        if (songListManager != null) {
            songAdapter.removeAllItems();
            // Existing items are removed first so the refetched songs, appended through the
            // manager's callbacks, don't duplicate old ones.
            songListManager.getData(getContext(), null, null, 1, 40);
        }
    }
}
