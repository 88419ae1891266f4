/*
 * Shows a dialog the user cannot cancel, describing the song being queued: artwork, title, artist,
 * album and an explicit marker. onCreateView inflates dialog_play_all, keeps references to its
 * views and removes the window title. updateForSong stores the song and purchase type and fills
 * the views. onResume calls it again with the stored values, so a song passed before the views
 * existed is shown once they do. For a video, the title, artist and explicit flag come from the
 * song's video, and the album line is hidden.
 */
package com.bradanix.GarroRix.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.data.model.json.SongJson;

public class PlayAllDialogFragment extends DialogFragment {

    //**************************
    //Instance Vars
    //**************************

    private TextView mQueuingTextView;
    private TextView mTitleTextView;
    private TextView mArtistTextView;
    private TextView mAlbumTextView;
    private FrameLayout mExplicitImageView;
    private AsyncImageView mAlbumImageViewA;
    private SongJson mSong;
    /**
     * Kept with mSong so onResume can redraw the last song passed in.
     */
    private SongJson.SongPurchaseType mSongPurchaseType;

    //**************************
    //Overrides
    //**************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_play_all, container);
        mQueuingTextView = dialogView.findViewById(R.id.tv_playalldialog_queuing);
        mTitleTextView = dialogView.findViewById(R.id.tv_playalldialog_name);
        mArtistTextView = dialogView.findViewById(R.id.tv_playalldialog_artist);
        mAlbumTextView = dialogView.findViewById(R.id.tv_playalldialog_album);
        mAlbumImageViewA = dialogView.findViewById(R.id.aiv_playalldialog_albuma);
        mExplicitImageView = dialogView.findViewById(R.id.fl_playalldialog_explicit);

        // Make it not cancelable so the user can't dismiss
        setCancelable(false);
        // The dialog already exists when onCreateView runs, and the no-title feature has to be
        // requested before its content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialogView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateForSong(mSong, mSongPurchaseType);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message for a retained instance keeps the teardown of its dialog
        // from dismissing the retained fragment.
        if ((getDialog() != null) && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    public void updateForSong(SongJson song, SongJson.SongPurchaseType songPurchaseType) {
        mSong = song;
        mSongPurchaseType = songPurchaseType;
        // A null image view means onCreateView has not run yet, and a null song leaves the views
        // as they were. In both cases the values are only stored.
        if (mAlbumImageViewA != null && mSong != null) {
            mAlbumImageViewA.fetchImage(mSong.imageUrl);
            mAlbumImageViewA.setVisibility(View.VISIBLE);

            // A null purchase type is treated as a normal song.
            if (mSongPurchaseType != null && mSongPurchaseType.isVideo()) {
                mQueuingTextView.setText(R.string.multiSelectQueuingSong);
                mTitleTextView.setText(mSong.video.title);
                mArtistTextView.setText(mSong.video.artistName);
                mAlbumTextView.setVisibility(View.GONE);
                // For a video, the explicit marker follows the video's own flag rather than the
                // song's.
                mExplicitImageView.setVisibility(mSong.video.explicit ? View.VISIBLE : View.GONE);
            } else {
                mQueuingTextView.setText(R.string.multiSelectQueuingSong);
                mTitleTextView.setText(mSong.songTitle);
                mArtistTextView.setText(mSong.artistName);
                mAlbumTextView.setText(mSong.albumName);
                mAlbumTextView.setVisibility(View.VISIBLE);
                mExplicitImageView.setVisibility(mSong.explicit ? View.VISIBLE : View.GONE);
            }
        }
    }

}
