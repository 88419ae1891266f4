/*
 * Shows one artist in one of two layouts: a tabbed pager backed by ArtistPagerAdapter, or, when
 * the checked-in device is a TV device, a single song list. The artist and selection code come
 * from the arguments on first creation, and from the saved state, together with the cached stats,
 * after recreation. onCreate must set isMediaPlayer before onCreateView, because that flag picks
 * the layout and whether a song adapter exists. Network results arrive through onReceivedBundle,
 * which forwards them to the pager adapter and, for media requests, fills the song list and the
 * title and count lines. The count line combines artist stats, the video count reported back by
 * the pager, and whether the checked-in device has albums.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.activities.RewriteCustomPlaylistActivity;
import com.bradanix.GarroRix.adapter.ArtistPagerAdapter;
import com.bradanix.GarroRix.adapter.SongAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.ArtistStatsJson;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Represents an artist and metadata about that artist.
 */
public class RewriteArtistFragment extends AblFragment implements ArtistPagerAdapter.ArtistPagerAdapterListener {

    /**
     * Built only in the normal layout and only when null, so it outlives view recreation; in media
     * player mode it stays null.
     */
    private ArtistPagerAdapter mPagerAdapter;
    private TextView artistTextView;
    private TextView artistCountTextView;

    /**
     * Its artistName may be filled in later by onArtistStatsReceived when it arrives null.
     */
    private ArtistJson artist;
    /**
     * Defaults to the SEARCH_ARTIST id when no value was stored, and is passed on to the pager
     * adapter and to song selection.
     */
    private int selectionCode;

    private ViewPager mViewPager;
    private TabLayout tabLayout;

    /**
     * Reported by the pager adapter through updateVideoCount; it is added to the count line only
     * when above zero and video is enabled.
     */
    private int videoCount = 0;

    //Part of media player screen
    private CustomListView mediaPlayerListView;
    private SongAdapter songAdapter;
    /**
     * Survives recreation through onSaveInstanceState; on first creation it stays null until a
     * GET_MEDIA_FOR_ARTIST result arrives.
     */
    private ArtistStatsJson artistStats;
    private ImageView sortButton;
    /**
     * Read in onCreateView, onResume and the count methods, so it must be decided in onCreate
     * first.
     */
    private boolean isMediaPlayer = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement IBaseFragmentListener; a failed cast is rethrown
            // with a message naming the activity.
            mFragmentListener = (IBaseFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IBaseFragmentListener");
        }
    }

    public static RewriteArtistFragment newInstance(ArtistJson artist, int selectionCode) {
        RewriteArtistFragment fragment = new RewriteArtistFragment();

        // These keys must match the ones read in onCreate and written in onSaveInstanceState.
        Bundle args = new Bundle();
        args.putParcelable("artistArtist", artist);
        args.putInt("artistSelectionCode", selectionCode);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Unknown ids and menu items fall back to NETWORK_POPULARITY, so getFromId(7) gives
     * NETWORK_POPULARITY.
     */
    public enum ArtistSortType {
        NETWORK_POPULARITY (0),
        SONG_TITLE (1),
        RELEASE_YEAR (2),
        ALBUM_TITLE (3);

        private final int id;

        ArtistSortType(int id) { this.id = id; }

        public int getId() { return id; }

        /**
         * Popularity and song title sort ascending, while release year and album title sort
         * descending; the trailing return only satisfies the compiler, since the switch covers
         * every constant.
         */
        public String getSortOrder() {
            switch (this) {
                case NETWORK_POPULARITY:
                case SONG_TITLE:
                    return "ascending";
                case RELEASE_YEAR:
                case ALBUM_TITLE:
                    return "descending";
            }
            return "ascending";
        }

        public String getSortString() {
            switch (this) {
                case NETWORK_POPULARITY:
                    return "networkPopularity";
                case SONG_TITLE:
                    return "songTitle";
                case RELEASE_YEAR:
                    return "releaseYear";
                case ALBUM_TITLE:
                    return "albumTitle";
            }
            return "networkPopularity";
        }

        /**
         * SONG_TITLE and ALBUM_TITLE share the aToZ label, so the label alone does not tell the
         * two apart.
         */
        public String getDisplayString(Context context) {
            switch (this) {
                case NETWORK_POPULARITY:
                    return context.getString(R.string.mostPopular);
                case SONG_TITLE:
                case ALBUM_TITLE:
                    return context.getString(R.string.aToZ);
                case RELEASE_YEAR:
                    return context.getString(R.string.releaseYear);
            }
            return context.getString(R.string.mostPopular);
        }

        public static ArtistSortType getFromId(int id) {
            // Linear scan over the four constants, comparing their ids.
            for (ArtistSortType type : ArtistSortType.values()) {
                if (type.getId() == id) return type;
            }
            return NETWORK_POPULARITY;
        }

        public static ArtistSortType getFromMenuItem(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.sort_album_title: return ALBUM_TITLE;
                case R.id.sort_alpha: return SONG_TITLE;
                case R.id.sort_popularity: return NETWORK_POPULARITY;
                case R.id.sort_release_year: return RELEASE_YEAR;
            }
            return NETWORK_POPULARITY;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, and only saved state brings back artistStats.
        if (savedInstanceState != null) {
            artist = savedInstanceState.getParcelable("artistArtist");
            selectionCode = savedInstanceState.getInt("artistSelectionCode", SelectionCode.SEARCH_ARTIST.getId());
            artistStats = savedInstanceState.getParcelable("artistStats");

        } else {
            artist = getArguments().getParcelable("artistArtist");
            selectionCode = getArguments().getInt("artistSelectionCode", SelectionCode.SEARCH_ARTIST.getId());
        }


        // With no checked-in device the normal tabbed layout is used.
        DeviceJson device = SharedPrefManager.getCheckedInDevice();
        if (device != null) {
            isMediaPlayer = device.getDeviceType() == DeviceJson.DeviceType.TV_DEVICE;
        } else {
            isMediaPlayer = false;
        }

        if (isMediaPlayer) {
            // The song adapter exists only in media player mode, which createMediaPlayerView and
            // showResults both rely on.
            songAdapter = getNewSongAdapter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        if (isMediaPlayer) {
            // Early return, so the pager and tabs are never built and mPagerAdapter and tabLayout
            // stay null in this mode.
            return createMediaPlayerView(inflater, container, savedInstanceState);
        }

        View view = inflater.inflate(R.layout.fragment_rewrite_artist, container, false);

        artistTextView = (TextView) view.findViewById(R.id.tv_primary_field);
        artistCountTextView = (TextView) view.findViewById(R.id.tv_secondary_field);

        // Normal Player Setup //

        if (mPagerAdapter == null) mPagerAdapter = new ArtistPagerAdapter(getChildFragmentManager(), artist, this, selectionCode);
        // After recreation the adapter is handed the child fragment manager to restore its page
        // fragments.
        if (savedInstanceState != null) mPagerAdapter.restoreAdapterFragments(getChildFragmentManager());

        // Create ViewPager
        mViewPager = (ViewPager) view.findViewById(R.id.pager);

        // Set number of pages that will be retained to either side of current page in view hierarchy
        mViewPager.setOffscreenPageLimit(2);

        // Set the SectionsPagerAdapter onto the view pager
        mViewPager.setAdapter(mPagerAdapter);

        // Set the ViewPager onto the tabs
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        // The tabs and pager each get a listener for the other, so swiping and tapping stay in
        // step.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        return view;
    }

    /**
     * Create the media player view.
     */
    public View createMediaPlayerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewrite_artist_media_player, container, false);

        artistTextView = (TextView) view.findViewById(R.id.tv_primary_field);
        artistCountTextView = (TextView) view.findViewById(R.id.tv_secondary_field);
        mediaPlayerListView = (CustomListView) view.findViewById(R.id.lv_items);

        // Binds the adapter that onCreate built, so it is shared across view recreations.
        mediaPlayerListView.setAdapter(songAdapter);

        return view;
    }

    /**
     * Creates a new SongAdapter.
     *
     * @return a new SongAdapter
     */
    private SongAdapter getNewSongAdapter() {
        // onLoadMore does nothing, and showResults clears hasMoreItems, so the list never pages; a
        // tap opens the song through onSongSelected with this fragment's selection code.
        SongAdapter songAdapter = new SongAdapter(false, mResultsPerPage, new CustomListAdapter.CustomListAdapterListener() {
            @Override
            public void onItemSelected(Object item) {
                RewriteArtistFragment.this.onSongSelected((SongJson) item, true, false, selectionCode);
            }
            @Override
            public void onLoadMore(int page, int resultsPerPage) {
            }
        });
        songAdapter.setShow(true, false, false, false, false, false);

        return songAdapter;
    }


    /**
     * Shows the provided results in the media player list.
     *
     * @param songs array of song JSON objects to display.
     * @param loadMore when true and the list is empty, the list shows the retry state.
     */
    public void showResults(ArrayList<SongJson> songs, boolean loadMore) {
        ((RewriteActivity)getActivity()).displayVenueCredits();

        // The state is chosen before setItems, so getCount still counts the previous items. For
        // example, when loadMore is false and both songs and the adapter are empty, the state is
        // INFO; when loadMore is true and the adapter is empty, it is RETRY; otherwise it stays
        // DEFAULT.
        mediaPlayerListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
        if (loadMore && songAdapter.getCount() == 0) {
            mediaPlayerListView.setState(CustomLoadingView.LoadingViewState.RETRY);
        } else if (!loadMore) {
            if (songs.size() > 0) {
                mediaPlayerListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
            } else if (songAdapter.getCount() == 0) {
                mediaPlayerListView.setState(CustomLoadingView.LoadingViewState.INFO);
            }
        }

        songAdapter.setItems(songs);
        songAdapter.setHasMoreItems(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the pager is cleared of videos and reloaded, and the title and count
        // lines are redrawn from the cached stats, which may still be null.
        if (artist != null) {
        	if (!isMediaPlayer) {
        		mPagerAdapter.updateVideos(new ArrayList<>());
        		mPagerAdapter.refreshDataForArtistId(artist, selectionCode);
        	}
            onArtistStatsReceived(artistStats, artist.artistName);
            updateActionBar();
        }
    }

    //Don't need everything saved
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("artistArtist", artist);
        outState.putInt("artistSelectionCode", selectionCode);
        outState.putParcelable("artistStats", artistStats);
    }

    @Override
    public void onReceivedBundle(Bundle extras) {
        if (mPagerAdapter != null) mPagerAdapter.onReceivedBundle(extras);
        // The == comparison holds because an enum deserializes to its own constant; both media
        // request codes share one handler, while GET_USER_INFO only redraws the action bar.
        if (extras.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_MEDIA_FOR_ARTIST
                || extras.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_MEDIA_FOR_ARTIST_SONGS_AZ) {

            onGetMediaForArtistComplete(extras);

        } else if (extras.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_USER_INFO) {
            updateActionBar();
        }
    }

    /**
     * Method to handle a successful call to the MediaForArtist endpoint.
     *
     * @param extras
     */
    private void onGetMediaForArtistComplete(Bundle extras) {
        // Short-circuit order means onCallComplete runs only when a device is checked in; any
        // result other than SUCCESS is ignored.
        if (SharedPrefManager.getCheckedInDevice() != null && ((AblActivity) getActivity()).onCallComplete(extras, true, true) == VolleyIntentService.ResultCode.SUCCESS) {
            MediaJson result = (MediaJson) ((Response) extras.getParcelable("result")).getResult();


            if (isMediaPlayer) {
                showResults(result.songs, false);
            }


            // Only the full media request updates stats, while the A–Z request just refills the
            // song list.
            if (extras.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_MEDIA_FOR_ARTIST) {
                onArtistStatsReceived(result.artistStats, artist.artistName);
            }

        }
    }

    /**
     * With null stats, media player mode falls back to artist.songCount unless it is NULL_NUMBER,
     * while normal mode leaves the count line as it was. The title is always set to the given
     * name, even when it is null.
     */
    public void onArtistStatsReceived(ArtistStatsJson artistStats, String artistName) {
        this.artistStats = artistStats;
        if (artistStats != null) {
            updateCountString();
        } else if (isMediaPlayer && artist.songCount != Constant.NULL_NUMBER) {
            artistCountTextView.setText(String.format(Constant.LOCALE, "%d %s", artist.songCount, getString(R.string.songsAvailableOnDemand)));
        }
        if (this.artist.artistName == null && artistName != null) {
            this.artist.artistName = artistName;
        }
        artistTextView.setText(artistName);
    }

    /**
     * Update the song/album count string
     */
    private void updateCountString() {
        //If the checked-in device has albums, show the song and album counts
        if (SharedPrefManager.getCheckedInDevice() != null && SharedPrefManager.getCheckedInDevice().hasAlbums()) {
            // Devices with albums show songs and albums, e.g. 12 songs, 1 album and 3 videos gives
            // "12 <countSong>, 1 <album>, 3 <artistVideosTab>".
            String songAlbumCountString = getSongAlbumCountString();
            if (Util.isVideoEnabled() && videoCount > 0) {
                songAlbumCountString = String.format("%s, %s", songAlbumCountString, getVideoCountString());
            }
            artistCountTextView.setText(songAlbumCountString);
        } else if (isMediaPlayer) {
            // In media player mode without albums, the count comes from the artist itself rather
            // than from the stats.
            artistCountTextView.setText(String.format(Constant.LOCALE, "%d %s", artist.songCount, getString(R.string.songsAvailableOnDemand)));
        } else {
            String songCountString = getSongCountString();
            if (Util.isVideoEnabled() && videoCount > 0) {
                songCountString = String.format("%s, %s", songCountString, getVideoCountString());
            }
            artistCountTextView.setText(songCountString);
        }
    }

    private String getSongCountString() {
        // Missing stats count as zero, and only exactly one song picks the singular string, so
        // zero uses the plural form.
        int numSongs = (artistStats != null) ? artistStats.totalSongCount : 0;
        String songsString;
        if (isMediaPlayer) {
            songsString = getString(R.string.countSongMediaPlayer);
            if (numSongs == 1) {
                songsString = getString(R.string.countSongMediaPlayerSingle);
            }
        } else {
            songsString = getString(R.string.countSong);
            if (numSongs == 1) {
                songsString = getString(R.string.song);
            }
        }
        return String.format("%d %s", numSongs, songsString);
    }

    private String getSongAlbumCountString() {
        String songCountString = getSongCountString();
        // Same singular-only-at-one rule as the song count, for albums.
        int numAlbums = (artistStats != null) ? artistStats.totalAlbumCount : 0;
        String albumString = getString(R.string.countAlbum);
        if (numAlbums == 1) {
            albumString = getString(R.string.album);
        }
        return String.format(Constant.LOCALE, "%s, %d %s", songCountString, numAlbums, albumString);
    }

    private String getVideoCountString() {
        String videoString = getString(R.string.artistVideosTab);
        // A count of one picks the singular string; every other count, zero included, uses the tab
        // label.
        if (videoCount == 1) {
            videoString = getString(R.string.video);
        }
        return String.format("%d %s", videoCount, videoString);
    }

    @Override
    public void refreshView() {
        updateActionBar();
    }

    @Override
    public void refreshNavBar() {
        updateActionBar();
    }

    /**
     * Called back by the pager adapter; rerunning setupWithViewPager rebuilds the tabs after
     * notifyDataSetChanged, then the count line is redrawn. This relies on the normal layout,
     * where the adapter and tabs exist.
     */
    @Override
    public void updateVideoCount(int videoCount) {
        this.videoCount = videoCount;
        mPagerAdapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(mViewPager);
        updateCountString();
    }

    public void updateActionBar() {
        // Under RewriteActivity the bar is skipped when there is no current tab or the funds tab
        // is showing; under the playlist activity it goes through the container fragment and
        // resizes the toolbar; other hosts get nothing.
        if (getActivity() instanceof RewriteActivity) {
            RewriteActivity listener = (RewriteActivity) getActivity();
            if (listener.currentTab != null && listener.getCurrentTab() != RewriteActivity.FUNDS_TAB) {
                displayActionBar(listener.getActionBarVenueText(), null, Util.getActionBarCreditText(), true, false);
            }
        } else if (getActivity() instanceof RewriteCustomPlaylistActivity) {
            RewriteCustomPlaylistActivity playlistActivity = (RewriteCustomPlaylistActivity) getActivity();
            playlistActivity.playlistContainerFragment.displayActionBar(playlistActivity.getActionBarVenueText(), null, Util.getActionBarCreditText(), true, false);
            playlistActivity.updateToolbarHeight(true);
        }
    }

}
