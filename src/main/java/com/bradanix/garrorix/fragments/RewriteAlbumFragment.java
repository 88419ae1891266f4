/*
 * Shows one album: a header with the album name, artist and image, above a pull-to-refresh list of
 * its tracks. An AlbumSongListManager fetches the songs. The fragment forwards every received
 * service bundle to it, and the manager reports back through loadingStateUpdate and
 * receivedMoreSongs, which set the list view's state and append rows to the SongAdapter. The album
 * and manager are set in newInstance and restored from saved state in onCreate, so
 * onSaveInstanceState must keep writing both keys. Tapping a track starts playback selection with
 * the manager's selection code.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.SongAdapter;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.components.songlistmanagers.AblSongListManager;
import com.bradanix.GarroRix.components.songlistmanagers.AlbumSongListManager;
import com.bradanix.GarroRix.components.songlistmanagers.ISongListManagerListener;
import com.bradanix.GarroRix.data.model.json.AlbumJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteAlbumFragment extends AblFragment
        implements SwipeRefreshLayout.OnRefreshListener, ISongListManagerListener {
    private AsyncImageView albumImage;
    private TextView listAction, albumName, artistName;
    private CustomListView albumListView;
    private SongAdapter songAdapter;
    private AlbumSongListManager albumSongListManager;
    private AlbumJson album;

    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The type is checked before the cast, so a host activity that lacks IBaseFragmentListener
        // fails here instead of later when getFragmentListener is used.
        if (!(activity instanceof IBaseFragmentListener)) {
            throw new ClassCastException(activity.toString() + " must implement IBaseFragmentListener");
        }
        mFragmentListener = ((IBaseFragmentListener)activity);
    }

    public static RewriteAlbumFragment newInstance (AlbumJson album, int selectionId) {
        RewriteAlbumFragment fragment = new RewriteAlbumFragment();
        // The fragment is passed in as the manager's listener. These fields are not stored in
        // fragment arguments, so after recreation they come back only through the saved instance
        // state.
        fragment.albumSongListManager = new AlbumSongListManager(fragment, album, SelectionCode.getFromId(selectionId));
        fragment.album = album;
        return fragment;
    }

    /*-------------------------------------------------------------------------*
      service related methods
     *-------------------------------------------------------------------------*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            album = (AlbumJson) savedInstanceState.getParcelable("albumAlbum");
            albumSongListManager = (AlbumSongListManager) savedInstanceState.getParcelable(AblSongListManager.KEY_SONG_LIST_MANAGER);
            // Points the restored manager's callbacks at this new fragment instance; without it,
            // loading and song results would not reach the list.
            albumSongListManager.setSongListManagerListener(this);
        }

        // The adapter is built in onCreate, before any view exists, so onCreateView can attach it
        // to the list straight away.
        songAdapter = getNewSongAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rewrite_fragment_album, container, false);

        albumName = (TextView) view.findViewById(R.id.tv_album_name);
        artistName = (TextView) view.findViewById(R.id.tv_album_artist);
        albumImage = (AsyncImageView) view.findViewById(R.id.aiv_album_album);

        // When album is null, the header views keep their layout defaults.
        if (album != null) {
            albumName.setText(album.albumName);
            artistName.setText(album.artistName);
            albumImage.fetchImage(album.imageUrl);
        }

        albumListView = (CustomListView)view.findViewById(R.id.lv_album_tracks);
        albumListView.setAdapter(songAdapter);
        Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(),
                albumListView, 51, R.attr.themeColorDivider, 4);
        albumListView.setOnRefreshListener(this);

        listAction = (TextView)view.findViewById(R.id.tv_list_action);
        // The multi-select action works on the manager's songs and returns with
        // RETURN_TO_PLAY_MUSIC.
        listAction.setOnClickListener(SongMultiSelectFragment.getMultiSelectClickListener(getTabActivity(), albumSongListManager, ActivityRequestCode.RETURN_TO_PLAY_MUSIC));
        SongMultiSelectFragment.updateMultiSelectButton(getContext(), listAction, songAdapter);

        // Runs every time the view is created, so a recreated view refetches the list from the
        // first page.
        refreshData();

        return view;
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("albumAlbum", album);
        outState.putParcelable(AblSongListManager.KEY_SONG_LIST_MANAGER, albumSongListManager);
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // All bundles go only to the manager and are not passed to super.onReceivedBundle.
        if (albumSongListManager != null) {
            albumSongListManager.onReceivedBundle(bundle);
        }
    }

    /**
     * Fetch data and reset list
     */
    @Override
    public void refreshData () {
        // Clearing the adapter first keeps old rows from staying next to the fresh first page.
        songAdapter.resetAdapter();
        // Requests page 1 with 40 songs per page, while the adapter was built with
        // mResultsPerPage.
        albumSongListManager.getData(getContext(), null, null, 1, 40);
    }

    private SongAdapter getNewSongAdapter() {
        SongAdapter adapter = new SongAdapter(false, mResultsPerPage, new CustomListAdapter.CustomListAdapterListener() {
            @Override
            public void onLoadMore(int totalObjCount, int objPerPage) {
            }

            @Override
            public void onItemSelected(Object itemSelected) {
                // The selected item is cast to SongJson, and the manager's current selection code
                // id is passed along with it.
                onSongSelected ((SongJson)itemSelected, true, false, albumSongListManager.getSelectionCode().getId());
            }
        });

        // display the list as album tracks
        adapter.setShowAlbumTracks(true);

        return adapter;
    }

    /**
     * @see androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Refresh the nav bar
     */
    @Override
    public void refreshView() {
        refreshNavBar();
    }

    @Override
    public void refreshNavBar() {
        ((RewriteActivity) getActivity()).displayVenueCredits();
    }

    /**
     * Set loading view state
     * @param state
     */
    @Override
    public void loadingStateUpdate(CustomLoadingView.LoadingViewState state) {
        albumListView.setState(state);
    }

    /**
     * @see com.bradanix.GarroRix.components.songlistmanagers.ISongListManagerListener#receivedMoreSongs(ArrayList)
     * Handler for when more songs are received for the list to display
     * @param songs
     */
    @Override
    public void receivedMoreSongs(ArrayList<SongJson> songs) {
        songAdapter.addItems(songs);
        // The adapter is notified after appending so the new rows show up in the list.
        songAdapter.notifyDataSetChanged();
    }
}
