/*
 * Shows a location's jukebox state (unavailable, playing a known track, waiting for track details,
 * or idle), along with the user's credits and a favorite toggle for the current song.
 * refreshDataForLocation stores the location and takes the song from the jukebox's embedded info,
 * or asks for it with getSong. onReceivedBundle routes server replies to callbacks that update
 * mNowPlaying. Every state change ends in refreshView, which derives all visibility from
 * mLocation, mNowPlaying and mIsFavorite. Clicks go out through the host activity, which must
 * implement NowPlayingLegacyFragmentListener.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.SharedPrefManager;

public class NowPlayingLegacyFragment extends AblFragment {

    /**
     * Casts the inherited listener that onAttach assigns, so it is only valid after onAttach has
     * run.
     */
    private NowPlayingLegacyFragmentListener getFragmentListener() {
        return ((NowPlayingLegacyFragmentListener) mFragmentListener);
    }

    private LinearLayout mLinearLayoutJukebox;
    private LinearLayout mLinearLayoutJukeboxPlay;
    private LinearLayout mLinearLayoutJukeboxBlank;
    private LinearLayout mLinearLayoutJukeboxUnavailable;
    private LinearLayout mLinearLayoutJukeboxNowPlaying;
    private LinearLayout mLinearLayoutJukeboxNoTracksPlaying;
    private TextView mTextViewCredits;
    private TextView mTextViewBonusCredits;
    private AsyncImageView mAsyncImageViewNowPlaying;
    private LinearLayout mLinearLayoutFavorite;
    private ImageView mImageViewFavoriteYes;
    private ImageView mImageViewFavoriteNo;
    private ImageView mImageViewVideo;
    private TextView mTextViewArtistName;
    private TextView mTextViewSongName;
    /**
     * Only refreshDataForLocation sets this; while it is null, refreshView hides the whole jukebox
     * block.
     */
    private LocationJson mLocation;
    /**
     * The song on screen; it is null when no track is playing and also while a getSong request is
     * still pending.
     */
    private SongJson mNowPlaying;
    /**
     * Local favorite mark for mNowPlaying: a click flips it at once, and refreshView(SongJson)
     * resets it when the song changes. No server reply handled here sets it to true.
     */
    private boolean mIsFavorite = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Failing here exposes a host activity without the listener at attach time, instead of
            // at the first click or callback.
            mFragmentListener = (NowPlayingLegacyFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NowPlayingLegacyFragmentListener");
        }
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Dispatches on the request code stored in the bundle; codes this fragment does not own
        // fall through to the base class.
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_SONG) {
            this.onGetSongComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_FAVORITE_SONGS) {
            this.onGetFavoriteSongsComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.SET_FAVORITE_SONG) {
            this.onSetFavoriteSongComplete(bundle);
        } else {
            super.onReceivedBundle(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_now_playing_legacy, container, false);

        mAsyncImageViewNowPlaying = (AsyncImageView) rootView.findViewById(R.id.aiv_location_details_nowplaying);

        mTextViewArtistName = (TextView) rootView.findViewById(R.id.tv_location_details_artistname);
        mTextViewSongName = (TextView) rootView.findViewById(R.id.tv_location_details_songname);

        mLinearLayoutJukebox = (LinearLayout) rootView.findViewById(R.id.ll_location_details_jukebox);
        mLinearLayoutJukeboxPlay = (LinearLayout) rootView.findViewById(R.id.ll_location_details_playjukebox);
        mLinearLayoutJukeboxUnavailable = (LinearLayout) rootView.findViewById(R.id.ll_location_details_jukeboxunavailable);
        mLinearLayoutJukeboxNowPlaying = (LinearLayout) rootView.findViewById(R.id.ll_location_details_nowplaying);
        mLinearLayoutJukeboxNoTracksPlaying = (LinearLayout) rootView.findViewById(R.id.ll_location_details_notracksplaying);
        mLinearLayoutJukeboxBlank = (LinearLayout) rootView.findViewById(R.id.ll_location_details_jukeboxblank);

        mTextViewCredits = (TextView) rootView.findViewById(R.id.tv_location_details_credits);
        mTextViewBonusCredits = (TextView) rootView.findViewById(R.id.tv_location_details_bonus_credits);
        mImageViewVideo = (ImageView) rootView.findViewById(R.id.iv_location_details_video);

        mLinearLayoutFavorite = (LinearLayout) rootView.findViewById(R.id.ll_location_details_favorite);
        mImageViewFavoriteYes = (ImageView) rootView.findViewById(R.id.iv_song_favorite_yes);
        mImageViewFavoriteNo = (ImageView) rootView.findViewById(R.id.iv_song_favorite_no);

        // A tap on the artwork is routed by whichever panel is visible, so it acts like a tap on
        // that panel.
        mAsyncImageViewNowPlaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNowPlayingImageClicked();
            }
        });

        mLinearLayoutJukeboxPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayJukeboxClicked();
            }
        });

        mLinearLayoutJukeboxNowPlaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNowPlayingClicked();
            }
        });

        mImageViewFavoriteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFavoriteClicked();
            }
        });

        mImageViewFavoriteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFavoriteClicked();
            }
        });

        // No location has arrived yet, so this first pass hides the jukebox block because
        // mLocation is still null.
        this.refreshView();
        return rootView;
    }

    /**
     * This replaces the song and clears mIsFavorite when a different song is passed.
     */
    public void refreshView(SongJson nowPlaying)
    {
        // Passing a song with the same id keeps the current favorite mark. Passing null, or any
        // song while none was shown, clears it.
        if (nowPlaying == null || mNowPlaying == null || nowPlaying.id != mNowPlaying.id) {
            mIsFavorite = false;
        }
        mNowPlaying = nowPlaying;

        this.refreshView();
    }

    @Override
    public void refreshView()
    {
        // jukebox stays null until a location is set, and a null jukebox sends control to the
        // branch that hides the whole block.
        DeviceJson jukebox = null;
        if (mLocation != null) {
            jukebox = mLocation.getJukebox();
        }
        if (jukebox != null)
        {
            // For an inactive device only the unavailable panel stays visible. The credit lines
            // are left as they were, because the credit block below also requires an active
            // device.
            if (!DeviceJson.isActive(jukebox)) {
                mAsyncImageViewNowPlaying.setVisibility(View.GONE);
                mLinearLayoutJukeboxPlay.setVisibility(View.GONE);
                mLinearLayoutJukeboxUnavailable.setVisibility(View.VISIBLE);
                mLinearLayoutJukeboxNowPlaying.setVisibility(View.GONE);
                mLinearLayoutJukeboxNoTracksPlaying.setVisibility(View.GONE);
                mLinearLayoutJukeboxBlank.setVisibility(View.GONE);
                mLinearLayoutFavorite.setVisibility(View.GONE);
            } else {
                // An active jukebox has three cases: a known song, a track id without details yet
                // (loading text and a downloading image), or no track at all (default image and
                // the no-tracks panel).
                if (mNowPlaying != null) {
                    mAsyncImageViewNowPlaying.fetchImage(mNowPlaying.imageUrl);

                    mAsyncImageViewNowPlaying.setVisibility(View.VISIBLE);
                    mLinearLayoutJukeboxPlay.setVisibility(View.VISIBLE);
                    mLinearLayoutJukeboxUnavailable.setVisibility(View.GONE);
                    mLinearLayoutJukeboxNowPlaying.setVisibility(View.VISIBLE);
                    mLinearLayoutJukeboxNoTracksPlaying.setVisibility(View.GONE);
                    mLinearLayoutJukeboxBlank.setVisibility(View.GONE);
                    // Video metadata is used only when the jukebox reports the video type and the
                    // song has a video object. For example, a video type with video == null still
                    // shows artistName and songName.
                    if (jukebox.nowPlayingType == DeviceJson.NowPlayingType.VIDEO.getId() && mNowPlaying.video != null) {
                        mImageViewVideo.setVisibility(View.VISIBLE);
                        mTextViewArtistName.setText(mNowPlaying.video.artistName);
                        mTextViewSongName.setText(mNowPlaying.video.title);
                    } else {
                        mImageViewVideo.setVisibility(View.GONE);
                        mTextViewArtistName.setText(mNowPlaying.artistName);
                        mTextViewSongName.setText(mNowPlaying.songName);
                    }
                    // Signed-in users see the favorite toggle, with exactly one of the yes/no
                    // icons visible according to mIsFavorite; signed-out users do not see it.
                    if (SharedPrefManager.isAuthenticated()) {
                        if (!mIsFavorite) {
                            mImageViewFavoriteYes.setVisibility(View.GONE);
                            mImageViewFavoriteNo.setVisibility(View.VISIBLE);
                        } else {
                            mImageViewFavoriteYes.setVisibility(View.VISIBLE);
                            mImageViewFavoriteNo.setVisibility(View.GONE);
                        }
                        mLinearLayoutFavorite.setVisibility(View.VISIBLE);
                    } else {
                        mLinearLayoutFavorite.setVisibility(View.GONE);
                    }
                } else if (!Constant.NULL_NUMBER_CHECK(jukebox.nowPlaying)) {
                    // Reached when there is no song object but NULL_NUMBER_CHECK does not flag
                    // jukebox.nowPlaying, the same test refreshDataForLocation uses before sending
                    // getSong. The favorite toggle stays hidden because there is no song id to
                    // send yet.
                    mAsyncImageViewNowPlaying.setDownloadingImage();

                    mAsyncImageViewNowPlaying.setVisibility(View.VISIBLE);
                    mLinearLayoutJukeboxPlay.setVisibility(View.VISIBLE);
                    mLinearLayoutJukeboxUnavailable.setVisibility(View.GONE);
                    mLinearLayoutJukeboxNowPlaying.setVisibility(View.VISIBLE);
                    mLinearLayoutJukeboxNoTracksPlaying.setVisibility(View.GONE);
                    mLinearLayoutJukeboxBlank.setVisibility(View.GONE);
                    mLinearLayoutFavorite.setVisibility(View.GONE);

                    mImageViewVideo.setVisibility(View.GONE);
                    mTextViewArtistName.setText(R.string.locationDetailsNowPlayingLoading);
                    mTextViewSongName.setText("");
                } else {
                    // With no track, the now-playing panel is swapped for the no-tracks panel, and
                    // the play panel stays so the jukebox can still be started.
                    mAsyncImageViewNowPlaying.setDefaultImage();

                    mAsyncImageViewNowPlaying.setVisibility(View.VISIBLE);
                    mLinearLayoutJukeboxPlay.setVisibility(View.VISIBLE);
                    mLinearLayoutJukeboxUnavailable.setVisibility(View.GONE);
                    mLinearLayoutJukeboxNowPlaying.setVisibility(View.GONE);
                    mLinearLayoutJukeboxNoTracksPlaying.setVisibility(View.VISIBLE);
                    mLinearLayoutJukeboxBlank.setVisibility(View.GONE);

                    mImageViewVideo.setVisibility(View.GONE);
                    mLinearLayoutFavorite.setVisibility(View.GONE);
                }
            }

            if (DeviceJson.isActive(jukebox)) {
                // Free play overrides any balance. For paid play, the user's balance and the
                // location's bonus are both converted by the jukebox's own rate, and a bonus of 0
                // credits shows empty text. Signed-out users get blank credit lines.
                if (jukebox.isFreeplay) {
                    mTextViewCredits.setText(R.string.freePlay);
                    mTextViewBonusCredits.setText("");
                } else if (SharedPrefManager.isAuthenticated()) {
                    // The balance is looked up by the jukebox's currency and is passed in as
                    // pennies.
                    int credits = jukebox.convertPenniesToCredits(SharedPrefManager.getUser().getBalance(jukebox.currency));
                    mTextViewCredits.setText(getString(R.string.creditsFull, credits));
                    int bonusCredits = jukebox.convertPenniesToCredits(mLocation.getBonusBalance());
                    if (bonusCredits > 0) {
                        mTextViewBonusCredits.setText(getString(R.string.bonusCreditsFull, bonusCredits));
                    } else {
                        mTextViewBonusCredits.setText("");
                    }
                } else {
                    mTextViewCredits.setText("");
                    mTextViewBonusCredits.setText("");
                }
            }

            mLinearLayoutJukebox.setVisibility(View.VISIBLE);
        } else
        {
            mLinearLayoutJukebox.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a non-null location, because getJukebox is called on it directly. The song comes
     * from the embedded nowPlayingSongInfo when present; otherwise, if a track id is set,
     * mNowPlaying is cleared and getSong is sent. Unlike refreshView(SongJson), this does not
     * reset mIsFavorite.
     */
    public void refreshDataForLocation(LocationJson location)
    {
        // Store reference
        mLocation = location;

        DeviceJson jukebox = mLocation.getJukebox();
        if (jukebox != null) {
            if (jukebox.nowPlayingSongInfo != null) {
                // Populate now playing song object
                mNowPlaying = jukebox.nowPlayingSongInfo;
            } else if (!Constant.NULL_NUMBER_CHECK(jukebox.nowPlaying)) {
                mNowPlaying = null;
                // The request is asynchronous: refreshView below runs first and shows the loading
                // state, and onGetSongComplete fills mNowPlaying later.
                RequestDispatcher.getSong(getActivity(), jukebox.nowPlaying, jukebox.deviceId, jukebox.deviceType);
            } else {
                mNowPlaying = null;
            }
        }
        else
        {
            mNowPlaying = null;
        }

        // Make call to refresh view
        this.refreshView();
    }

    private void onNowPlayingImageClicked()
    {
        // The now-playing panel is checked first, so when both panels are visible the song action
        // wins. When neither is visible, the click does nothing.
        if (mLinearLayoutJukeboxNowPlaying.getVisibility() == View.VISIBLE)
        {
            this.onNowPlayingClicked();
        }
        else if (mLinearLayoutJukeboxPlay.getVisibility() == View.VISIBLE)
        {
            this.onPlayJukeboxClicked();
        }
    }

    private void onPlayJukeboxClicked()
    {
        // Stores the location as checked in through SharedPrefManager before notifying the host.
        SharedPrefManager.setCheckedInLocation(mLocation);
        getFragmentListener().pressedPlayJukebox();
    }

    public void onNowPlayingClicked()
    {
        // Builds an ArtistJson holding only the song's artist id and name. With no song, it falls
        // back to the play-jukebox action.
        if (mNowPlaying != null) {
            ArtistJson artist = new ArtistJson();
            artist.artistId = mNowPlaying.artistId;
            artist.artistName = mNowPlaying.artistName;
            getFragmentListener().pressedNowPlaying(artist);
        }
        else
        {
            this.onPlayJukeboxClicked();
        }
    }

    public void onFavoriteClicked()
    {
        // The icon flips before the request is sent, so the view updates at once; nothing in
        // onSetFavoriteSongComplete changes mIsFavorite afterwards.
        mIsFavorite = !mIsFavorite;
        this.refreshView();

        // Reads mNowPlaying.id, so it relies on refreshView showing the toggle only while a song
        // is set.
        RequestDispatcher.setFavoriteSong(getActivity(), mNowPlaying.id, mIsFavorite);
    }

    // Callbacks for server calls

    private void onGetSongComplete(Bundle bundle)
    {
        // The host inspects the bundle and returns a result code; state changes here only on
        // SUCCESS.
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(bundle, false, false);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS)
        {
            Response response = bundle.getParcelable("result");
            MediaJson media = (MediaJson) response.getResult();

            // The first song in the reply becomes the current one, and mIsFavorite is not reset.
            // An empty reply clears mNowPlaying and overwrites the jukebox's now-playing fields on
            // the shared location object, so a later refreshDataForLocation with this object finds
            // no nowPlayingSongInfo. This path reads mLocation directly.
            if (media.songs != null && media.songs.size() != 0)
            {
                // Populate now playing song object
                mNowPlaying = media.songs.get(0);
            }
            else
            {
                DeviceJson jukebox = mLocation.getJukebox();
                if (jukebox != null) {
                    // Clear now playing state
                    mNowPlaying = null;
                    jukebox.nowPlaying = Integer.MIN_VALUE + 1;
                    jukebox.nowPlayingType = Integer.MIN_VALUE + 1;
                    jukebox.nowPlayingSongInfo = null;
                }
            }
            this.refreshView();
        }
    }

    private void onSetFavoriteSongComplete(Bundle bundle)
    {
        // Passes true, true to the host and ignores the returned code, so mIsFavorite keeps the
        // value set at click time.
        getFragmentListener().onCallComplete(bundle, true, true);
    }

    private void onGetFavoriteSongsComplete(Bundle bundle)
    {
        // On SUCCESS the view is redrawn from the current fields; mIsFavorite is not set from the
        // reply.
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(bundle, false, false);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS)
        {
            Response response = bundle.getParcelable("result");
            MediaJson media = (MediaJson) response.getResult();

            this.refreshView();
        }
    }

    /**
     * pressedNowPlaying receives an ArtistJson with only the artist id and name.
     * pressedPlayJukebox fires after the location has been saved as checked in.
     */
    public interface NowPlayingLegacyFragmentListener extends IBaseFragmentListener
    {
        void pressedNowPlaying(ArtistJson artist);
        void pressedPlayJukebox();
    }
}
