/*
 * Supplies the tabs of an artist page to a view pager: a popular-songs tab, an albums tab and,
 * once videos are known, a videos tab. The adapter keeps its own references to the fragments it
 * creates, so later calls for a new bundle, a new selection code or a retry can reach them
 * directly. restoreAdapterFragments refills those references from a fragment manager after the
 * views are rebuilt. The songs tab reports the artist's videos back through updateVideos, which
 * stores them, may switch the count from two to three and forwards the list to the videos tab and
 * the outer listener.
 */
package com.bradanix.GarroRix.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.Request_Media;
import com.bradanix.GarroRix.fragments.AlbumSearchFragment;
import com.bradanix.GarroRix.fragments.SongSearchFragment;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class ArtistPagerAdapter extends FragmentStatePagerAdapter implements SongSearchFragment.VideoUpdateListener {

    private SongSearchFragment mTopSongsFragment;
    private SongSearchFragment mSongsAZFragment;
    private AlbumSearchFragment mAlbumsFragment;
    private SongSearchFragment mVideosFragment;
    /**
     * Selection code passed to the child fragments; refreshDataForArtistId replaces it, and later
     * getItem and retry calls use the new value.
     */
    private int mSelectionCode;
    private ArtistPagerAdapterListener pagerAdapterListener;
    /**
     * Set only by updateVideos; together with Util.isVideoEnabled it decides whether getCount
     * reports a third tab.
     */
    public boolean hasVideos = false;
    private ArtistJson artistJson;
    /**
     * Last list received through updateVideos, kept so a videos fragment created later in getItem
     * can be filled at once.
     */
    private ArrayList<SongJson> videos;

    public ArtistPagerAdapter(FragmentManager fragmentManager, ArtistJson artistJson,
                              ArtistPagerAdapterListener pagerAdapterListener,
                              int selectionCode) {
        super(fragmentManager);
        this.pagerAdapterListener = pagerAdapterListener;
        mSelectionCode = selectionCode;
        this.artistJson = artistJson;
    }

    /**
     * A cached fragment is reused when there is one, so the pager gets the same instance back for
     * a position; every position other than 0 and 1 yields the videos fragment.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (mTopSongsFragment == null) {
                mTopSongsFragment = SongSearchFragment.newInstance(artistJson, mSelectionCode,
                        Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_BY_POPULARITY);
            }
            // The popular-songs refresh runs on every getItem call, not only on creation, and the
            // adapter registers itself each time so video results come back here.
            mTopSongsFragment.refreshDataForArtist(Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_BY_POPULARITY);
            mTopSongsFragment.videoUpdateListener = this;
            mTopSongsFragment.forArtistPage = true;
            return mTopSongsFragment;
        } else if (position == 1) {
            if (mAlbumsFragment == null) {
                mAlbumsFragment = new AlbumSearchFragment();
            }
            // Albums are reloaded with the constructor's artist id and the current selection code
            // each time the pager asks for this page.
            mAlbumsFragment.refreshDataForArtistId(artistJson.artistId, mSelectionCode);
            return mAlbumsFragment;
        } else {
            if (mVideosFragment == null) {
                // The videos tab uses the same popularity query as the first tab; the forVideo
                // flag set below is what marks it as the videos view.
                mVideosFragment = SongSearchFragment.newInstance(artistJson, mSelectionCode,
                        Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_BY_POPULARITY);
            }
            mVideosFragment.forArtistPage = true;
            mVideosFragment.forVideo = true;
            mVideosFragment.videoUpdateListener = this;
            // Videos that arrived before this fragment existed are handed over here; otherwise a
            // newly created videos tab would start empty.
            if (videos != null) {
                mVideosFragment.receivedVideos(videos);
            }
            return mVideosFragment;
        }
    }

    @Override
    public int getCount() {
        // The third tab needs both the video feature and at least one video; for example, an empty
        // list from updateVideos gives a count of 2.
        if (Util.isVideoEnabled() && hasVideos) {
            return 3;
        }
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the application context, so no activity reference is needed; any
        // position past 1 gets the videos title.
        if (position == 0) {
            return Applic.getContext().getString(R.string.artistTopSongsTab);
        } else if (position == 1) {
            return Applic.getContext().getString(R.string.artistAlbumsTab);
        } else {
            return Applic.getContext().getString(R.string.artistVideosTab);
        }
    }

    /**
     * Forwards the extras only to fragments already created; the videos fragment does not receive
     * them.
     */
    public void onReceivedBundle(Bundle extras) {
        if (mAlbumsFragment != null) {
            mAlbumsFragment.onReceivedBundle(extras);
        }
        if (mTopSongsFragment != null) {
            mTopSongsFragment.onReceivedBundle(extras);
        }
        if (mSongsAZFragment != null) {
            mSongsAZFragment.onReceivedBundle(extras);
        }
    }

    /**
     * The albums fragment is created here if missing, but only when the checked-in device reports
     * albums; the songs fragment is refreshed only if it already exists. The artistJson field is
     * not replaced, so getItem and retryPressed keep using the artist given to the constructor.
     */
    public void refreshDataForArtistId(ArtistJson artistJson, int selectionCode) {
        mSelectionCode = selectionCode;
        if (isAlbumsTabEnabled()) {
            if (mAlbumsFragment == null) {
                mAlbumsFragment = new AlbumSearchFragment();
            }
            mAlbumsFragment.refreshDataForArtistId(artistJson.artistId, mSelectionCode);
        }
        if (mTopSongsFragment != null) {
            mTopSongsFragment.videoUpdateListener = this;
            mTopSongsFragment.refreshDataForArtist(Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_BY_POPULARITY);
        }
        if (mSongsAZFragment != null) {
            mSongsAZFragment.refreshDataForArtist(Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_ALPHABETICALLY);
        }
    }

    /**
     * Only fragments whose shouldRetry returns true reload, so tabs that loaded fine keep their
     * data.
     */
    public void retryPressed() {
        if (isAlbumsTabEnabled()) {
            if (mAlbumsFragment != null && mAlbumsFragment.shouldRetry()) {
                mAlbumsFragment.refreshDataForArtistId(artistJson.artistId, mSelectionCode);
            }
        }
        if (mTopSongsFragment != null && mTopSongsFragment.shouldRetry()) {
            mTopSongsFragment.refreshDataForArtist(Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_BY_POPULARITY);
        }
        if (mSongsAZFragment != null && mSongsAZFragment.shouldRetry()) {
            mSongsAZFragment.refreshDataForArtist(Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_ALPHABETICALLY);
        }
    }

    /**
     * Albums count as disabled when no checked-in device is stored.
     */
    private boolean isAlbumsTabEnabled() {
        if (SharedPrefManager.getCheckedInDevice() == null) {
            return false;
        }
        return SharedPrefManager.getCheckedInDevice().hasAlbums();
    }

    @Override
    public void updateVideos(ArrayList<SongJson> newVideos) {
        videos = newVideos;
        hasVideos = (newVideos.size() > 0);
        notifyDataSetChanged();
        if (mVideosFragment != null) {
            mVideosFragment.receivedVideos(newVideos);
        }
        if (pagerAdapterListener != null) {
            pagerAdapterListener.updateVideoCount(newVideos.size());
        }
    }

    /**
     * Receives the size of each video list passed to updateVideos.
     */
    public interface ArtistPagerAdapterListener {
        void updateVideoCount(int newVideoCount);
    }

    /**
     * Matches fragments by their index in the manager's list: index 0 becomes top songs if it is a
     * SongSearchFragment, index 1 albums if it is an AlbumSearchFragment, and any later
     * SongSearchFragment becomes the videos tab. Entries of the wrong type are skipped.
     */
    public void restoreAdapterFragments(FragmentManager fragmentManager) {
        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
            Fragment fragment = fragmentManager.getFragments().get(i);
            if (i == 0) {
                if (fragment instanceof SongSearchFragment) {
                    mTopSongsFragment = (SongSearchFragment) fragment;
                }
            } else if (i == 1) {
                if (fragment instanceof AlbumSearchFragment) {
                    mAlbumsFragment = (AlbumSearchFragment) fragment;
                }
            } else {
                if (fragment instanceof SongSearchFragment) {
                    mVideosFragment = (SongSearchFragment) fragment;
                }
            }
        }
    }
}
