/*
 * Shows a song's artwork, title, artist, album, explicit and video badges, plus favorite and
 * add-to-playlist controls, and keeps them in step with the server. A caller supplies the song
 * through setSong or setPurchase. setSong sends a favorites check and, when a device is checked
 * in, a song lookup for that device. Replies come back through onReceivedBundle and are routed by
 * request code to handlers that update the favorite flag or pass an updated song to the host
 * before calling refreshView. Tapping either favorite icon flips the local flag, redraws at once
 * and sends the change. The host activity must implement SongDetailsFragmentListener.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.model.json.PurchaseJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.io.Serializable;

/**
 * Fragment that handles song details
 */
public class SongDetailsFragment extends AblFragment {

    private AsyncImageView mAsyncImageViewAlbum;
    private ImageView mImageViewFavoriteYes;
    private ImageView mImageViewFavoriteNo;
    private ImageView mImageViewExplicit;
    private ImageView mImageViewPlaylist;
    private ImageView mImageViewVideo;
    private TextView mTextViewName;
    private TextView mTextViewArtist;
    private TextView mTextViewAlbum;
    private SongJson mSong;
    /**
     * Local favorite state: set from the favorites-check reply and toggled on each tap.
     * refreshView uses it to choose which of the two favorite icons is visible.
     */
    private boolean mIsFavorite = false;
    /**
     * Set only by setPurchase. When true, refreshView shows the video's title and artist and
     * leaves the album text as it was.
     */
    private boolean mShowVideoDetails = false;

    private SongDetailsFragmentListener getFragmentListener() {
        return (SongDetailsFragmentListener)mFragmentListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mFragmentListener = (SongDetailsFragmentListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SongDetailsFragmentListener");
        }
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Request codes are enum constants, so == identifies them. Unmatched codes fall through to
        // the superclass.
        Serializable requestCode = bundle.getSerializable("requestCode");

        if (requestCode == RequestDispatcher.RequestCode.SET_FAVORITE_SONG) {
            onSetFavoriteSongComplete(bundle);
        } else if (requestCode == RequestDispatcher.RequestCode.GET_SONG) {
            onGetSongComplete(bundle);
        } else if (requestCode == RequestDispatcher.RequestCode.CHECK_FAVORITES) {
            onCheckFavoritesComplete(bundle);
        }else {
            super.onReceivedBundle(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_song_details, container, false);

        mAsyncImageViewAlbum = (AsyncImageView)rootView.findViewById(R.id.aiv_song_album);
        mImageViewFavoriteYes = (ImageView)rootView.findViewById(R.id.iv_song_favorite_yes);
        mImageViewFavoriteNo = (ImageView)rootView.findViewById(R.id.iv_song_favorite_no);
        mImageViewExplicit = (ImageView)rootView.findViewById(R.id.iv_song_explicit);
        mImageViewPlaylist = (ImageView)rootView.findViewById(R.id.iv_song_playlist);
        mTextViewName = (TextView)rootView.findViewById(R.id.tv_song_name);
        mTextViewArtist = (TextView)rootView.findViewById(R.id.tv_song_artist);
        mTextViewAlbum = (TextView)rootView.findViewById(R.id.tv_song_album);
        mImageViewVideo = (ImageView) rootView.findViewById(R.id.iv_song_video);

        mTextViewName.setSelected(true);    //To enable marquee
        Util.setMarqueeSpeed(mTextViewName, 4.0f, false);
        mTextViewArtist.setSelected(true);
        Util.setMarqueeSpeed(mTextViewArtist, 4.0f, false);
        mTextViewAlbum.setSelected(true);
        Util.setMarqueeSpeed(mTextViewAlbum, 4.0f, false);

        // Both icons share one toggling handler, because refreshView shows at most one of them at
        // a time for an authenticated user.
        mImageViewFavoriteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavoriteClicked();
            }
        });

        mImageViewFavoriteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavoriteClicked();
            }
        });

        mImageViewPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentListener().onAddToPlaylistSelected(mSong.songId);
            }
        });

        return rootView;
    }

    @Override
    public void refreshView() {
        // Nothing is drawn until a song has been set, so the views keep their layout defaults.
        if (mSong != null) {
            mAsyncImageViewAlbum.fetchImage(mSong.imageUrl);

            // In video mode the album text is not written, so it keeps whatever it showed before.
            if (mShowVideoDetails) {
                mTextViewName.setText(mSong.video.title);
                mTextViewArtist.setText(mSong.video.artistName);
            } else {
                mTextViewName.setText(mSong.songTitle);
                mTextViewArtist.setText(mSong.artistName);
                mTextViewAlbum.setText(mSong.albumName);
            }

            mImageViewExplicit.setVisibility(mSong.explicit ? View.VISIBLE : View.INVISIBLE);

            //Video is available if it exists and both the song and video is not blocked
            if (mSong.video != null && !mSong.blocked && !mSong.video.blocked) {
                mImageViewVideo.setVisibility(View.VISIBLE);
            } else {
                mImageViewVideo.setVisibility(View.GONE);
            }

            if (SharedPrefManager.isAuthenticated()) {
                if (!mIsFavorite) {
                    mImageViewFavoriteYes.setVisibility(View.GONE);
                    mImageViewFavoriteNo.setVisibility(View.VISIBLE);
                } else {
                    mImageViewFavoriteYes.setVisibility(View.VISIBLE);
                    mImageViewFavoriteNo.setVisibility(View.GONE);
                }

                mImageViewPlaylist.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the favorite and playlist slots' layout space while signed out,
                // and GONE on the second favorite icon avoids reserving space twice.
                mImageViewFavoriteYes.setVisibility(View.INVISIBLE);
                mImageViewFavoriteNo.setVisibility(View.GONE);
                mImageViewPlaylist.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setPurchase(PurchaseJson item) {
        // Example: a purchase whose itemType equals the VIDEO id sets video mode; every other type
        // shows the song fields. It is set before setSong so the first redraw after the replies
        // already uses the right mode.
        mShowVideoDetails = (item.itemType == PurchaseJson.PurchaseType.VIDEO.getId());
        setSong(item.song);
    }

    /**
     * setSong does not redraw by itself; the view changes when a reply handler calls refreshView.
     * A null song sends no requests. Without a checked-in device only the favorites check is sent.
     */
    public void setSong(SongJson song) {
        mSong = song;

        if (mSong != null) {
            RequestDispatcher.checkFavorites(getActivity(), new int[]{mSong.id});
        }

        DeviceJson checkedInDevice = SharedPrefManager.getCheckedInDevice();

        if (checkedInDevice != null && mSong != null) {
            RequestDispatcher.getSong(getActivity(), mSong.id, checkedInDevice.deviceId, checkedInDevice.deviceType);
        }
    }

    /**
     * The flag is flipped and the UI redrawn before the request is sent. The reply handler only
     * passes the bundle to onCallComplete and leaves mIsFavorite as set here.
     */
    public void onFavoriteClicked() {
        mIsFavorite = !mIsFavorite;
        refreshView();
        RequestDispatcher.setFavoriteSong(getActivity(), mSong.id, mIsFavorite);
    }

    //region Callback Handlers
    private void onSetFavoriteSongComplete(Bundle bundle) {
        getFragmentListener().onCallComplete(bundle, true, true);
    }

    private void onGetSongComplete(Bundle bundle) {
        // Only a SUCCESS result goes on to read the reply; other results end here.
        VolleyIntentService.ResultCode result = getFragmentListener().onCallComplete(bundle, false, false);

        if (result == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = bundle.getParcelable("result");
            MediaJson media = (MediaJson)response.getResult();

            // A null or empty songs list is treated as the song being unavailable. Otherwise the
            // first entry is passed to the host, while mSong itself is not reassigned, so
            // refreshView redraws the same object.
            if (media.songs != null && media.songs.size() > 0) {
                SongJson updatedSong = media.songs.get(0);
                getFragmentListener().onGotUpdatedSong(updatedSong);
                refreshView();
            } else {
                //We couldn't update our current song.
                mSong.blocked = true;
                // Setting blocked first means the host receives the song already marked
                // unavailable, and the redraw below hides the video icon.
                getFragmentListener().onGotUpdatedSong(mSong);
                refreshView();
            }
        }
    }

    private void onCheckFavoritesComplete(Bundle bundle) {
        VolleyIntentService.ResultCode result = getFragmentListener().onCallComplete(bundle, false, false);

        if (result == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = bundle.getParcelable("result");
            MediaJson favorites = (MediaJson)response.getResult();

            // Example: favorites holding 12 and 40 with mSong.songId 40 sets mIsFavorite to true.
            // A null result or song keeps the current flag, but the view is still redrawn.
            if (favorites != null && mSong != null) {
                mIsFavorite = Util.contains(favorites.favorites, mSong.songId);
            }

            refreshView();
        }
    }
    //endregion

    public interface SongDetailsFragmentListener extends IBaseFragmentListener {
        /**
         * Receives either the first song from the lookup reply or the current song marked blocked
         * when the lookup returned none.
         */
        void onGotUpdatedSong(SongJson updatedSong);
        /**
         * Called with the current song's songId when the playlist icon is tapped.
         */
        void onAddToPlaylistSelected(int songId);
    }
}
