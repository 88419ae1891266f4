/*
 * Shows a bottom sheet of actions for one song, passed in the arguments under "song": album art
 * and names, opening the artist page, toggling favorite, and adding to a custom playlist.
 * setupDialog reads the song and requests its favorite status. The answer arrives as a local
 * broadcast that is only received between onResume and onPause, and goes through onReceivedBundle
 * to onCheckFavoritesComplete. That method sets mIsFavorite and redraws the favorite row. Favorite
 * and playlist actions require a signed-in user; otherwise the host activity's sign-in dialog is
 * shown.
 */
package com.bradanix.GarroRix.fragments.dialogs.bottomsheets;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.activities.RewriteCustomPlaylistActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.IBaseFragmentListener;
import com.bradanix.GarroRix.fragments.RewriteArtistFragment;
import com.bradanix.GarroRix.fragments.RewriteCustomPlaylistContainerFragment;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetNowPlayingDialogFragment extends BottomSheetDialogFragment {

    public TextView mTextViewFavoriteOption;
    public LinearLayout mLinearLayoutAddToPlaylist;
    public LinearLayout mLinearLayoutFavoriteOption;

    /**
     * Starts false, so the row reads "add" until the favorites check answers or the user toggles
     * it.
     */
    public boolean mIsFavorite = false;
    private SongJson mSongSelected;
    public AsyncImageView mAlbumImage;
    public TextView mTextViewArtistName;
    public TextView mTextViewSongName;
    public TextView mTextViewAlbumName;
    public TextView mTextViewViewArtist;
    public LinearLayout mLinearLayoutViewArtist;
    public LinearLayout mLinearLayoutViewQueue;
    public TextView mTextViewAddToPlaylist;

    protected IBaseFragmentListener mFragmentListener;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            mFragmentListener = (IBaseFragmentListener) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(context.toString() + " must implement BottomSheetNowPlayingDialogListener");
        }
    }

    /**
     * Other broadcasts on the same action are ignored; only the CHECK_FAVORITES request code is
     * handled.
     */
    protected void onReceivedBundle(Bundle receivedBundle) {

        if (RequestDispatcher.RequestCode.CHECK_FAVORITES == receivedBundle.getSerializable("requestCode")) {

            onCheckFavoritesComplete(receivedBundle);
        }
    }

    /**
     * Non-success results leave mIsFavorite untouched. On success the returned favorites array is
     * searched for this song's id. For example, favorites {12, 40} and songId 40 set it true.
     */
    public void onCheckFavoritesComplete(Bundle receivedBundle) {
        VolleyIntentService.ResultCode result = (VolleyIntentService.ResultCode) receivedBundle.getSerializable("resultCode");
        if (result == VolleyIntentService.ResultCode.SUCCESS) {
            Response favoriteResult = receivedBundle.getParcelable("result");
            MediaJson favoriteJson = (MediaJson) favoriteResult.getResult();

            int[] favorites = favoriteJson.favorites;
            if (mSongSelected != null) {
                // If the song is not yet set, the flag keeps its value but the view is still
                // redrawn.
                mIsFavorite = Util.contains(favorites, mSongSelected.songId);
            }
            refreshView();
        }
    }

    /**
     * Maps mIsFavorite to label and style: negative "remove" text when favorite, primary "add"
     * text otherwise.
     */
    private void refreshView() {
        if (mIsFavorite) {
            TextViewCompat.setTextAppearance(mTextViewFavoriteOption, R.style.TextNegative);
            mTextViewFavoriteOption.setText(getString(R.string.bottomSheetRemoveFromFavorites));
        } else {
            TextViewCompat.setTextAppearance(mTextViewFavoriteOption, R.style.TextPrimary);

            mTextViewFavoriteOption.setText(getString(R.string.bottomSheetAddToFavorites));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while resumed, so a favorites answer that arrives while
        // paused is missed and the earlier state stays shown.
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mReceiver, new IntentFilter("com.bradanix.GarroRix.data.service.notification.VOLLEY"));
        refreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The arguments must hold a SongJson under "song". The favorites check is sent for this
        // single id before the views are bound, and its answer comes back asynchronously through
        // mReceiver.
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sheet_now_playing, null);
        dialog.setContentView(contentView);

        // The cast relies on the content's parent being the bottom-sheet frame inside the dialog's
        // CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) (((View) contentView.getParent())).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        mSongSelected = (SongJson) getArguments().getParcelable("song");
        int id = mSongSelected.songId;

        RequestDispatcher.checkFavorites(getActivity(), new int[]{id});

        mAlbumImage = contentView.findViewById(R.id.aiv_bottom_sheet_song_info);
        mTextViewArtistName = contentView.findViewById(R.id.tv_bottom_sheet_artist);
        mTextViewSongName = contentView.findViewById(R.id.tv_bottom_sheet_song);
        mTextViewAlbumName = contentView.findViewById(R.id.tv_bottom_sheet_album);

        mAlbumImage.fetchImage(mSongSelected.imageUrl);
        mTextViewArtistName.setText(mSongSelected.artistName);
        mTextViewSongName.setText(mSongSelected.songTitle);
        mTextViewAlbumName.setText(mSongSelected.albumName);


        mTextViewViewArtist = contentView.findViewById(R.id.tv_bottom_sheet_view_artist);
        mLinearLayoutViewArtist = contentView.findViewById(R.id.ll_bottom_sheet_view_artist);
        // Opens the artist page from only the id and name copied from the song. It replaces the
        // music container in the parent fragment's manager and adds to the back stack so Back
        // returns here. This requires the sheet to be shown from a parent fragment.
        mLinearLayoutViewArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArtistJson artist = new ArtistJson();
                artist.artistId = mSongSelected.artistId;
                artist.artistName = mSongSelected.artistName;

                RewriteArtistFragment newFrag = RewriteArtistFragment.newInstance(artist, SelectionCode.SEARCH_ARTIST.getId());

                FragmentManager fm = getParentFragment().getFragmentManager();

                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.ll_play_music_container, newFrag);

                ft.addToBackStack(null);
                ft.commit();

            }
        });
        mLinearLayoutViewQueue = contentView.findViewById(R.id.ll_bottom_sheet_view_queue);
        // The queue option is always hidden in this sheet.
        mLinearLayoutViewQueue.setVisibility(View.GONE);

        mTextViewFavoriteOption = contentView.findViewById(R.id.tv_bottom_sheet_add_to_favorites);
        mLinearLayoutFavoriteOption = contentView.findViewById(R.id.ll_bottom_sheet_add_to_favorites);
        // Signed-out users get the sign-in prompt instead of a favorites change.
        mLinearLayoutFavoriteOption.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                if (SharedPrefManager.isAuthenticated()) {
                    onAddToFavoritesSelected();
                } else {
                    showSignInDialog();
                }
            }

        });


        mTextViewAddToPlaylist = contentView.findViewById(R.id.tv_bottom_sheet_add_to_playlist);
        mLinearLayoutAddToPlaylist = contentView.findViewById(R.id.ll_bottom_sheet_add_to_playlist);
        mLinearLayoutAddToPlaylist.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                if (SharedPrefManager.isAuthenticated()) {
                    onAddToPlaylistSelected();
                } else {
                    showSignInDialog();
                }
            }

        });

        refreshView();

        // A peek height of 2000 px makes the sheet open at or near full height.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior) behavior).setPeekHeight(2000);
        }
    }

    /**
     * Only STATE_HIDDEN acts: swiping the sheet away dismisses the fragment.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            break;
                        case BottomSheetBehavior.STATE_HIDDEN:
                            dismiss();
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            break;
                        case BottomSheetBehavior.STATE_DRAGGING:
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    /**
     * Sends the desired new state and flips the local flag at once, without waiting for a
     * response. The analytics event fires only when adding. It reports the stored favorite count
     * plus one, because the stored number does not yet include this song: a stored 3 is reported
     * as 4.
     */
    private void onAddToFavoritesSelected() {

        int id = mSongSelected.songId;
        RequestDispatcher.setFavoriteSong(getActivity(), id, !mIsFavorite);
        mIsFavorite = !mIsFavorite;
        if (mIsFavorite) {
            BarLinkEventUtil.sendAddSongToMyMusicEvent(Applic.getContext(), mSongSelected, "Favorite", SelectionCode.NOW_PLAYING,
                    SharedPrefManager.getInt(Applic.getContext(), "numberOfPlaylists", 0),
                    SharedPrefManager.getInt(Applic.getContext(), "numberOfFavoriteSongs", 0) + 1);
        }
        refreshView();
    }


    /**
     * Intents without extras are dropped; all others go to onReceivedBundle.
     */
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                onReceivedBundle(extras);
            }
        }
    };

    private void onAddToPlaylistSelected() {

        Intent intent = new Intent(getActivity(), RewriteCustomPlaylistActivity.class);

        // Pass the song to be added to a Playlist.
        intent.putExtra("playlistsSongId", mSongSelected.id);
        intent.putExtra("playlistsSong", mSongSelected);
        intent.putExtra("songSelectionCode", SelectionCode.NOW_PLAYING);

        // Navigate straight to the Select Playlist view of the Custom Playlists Container Fragment.
        intent.putExtra(RewriteCustomPlaylistContainerFragment.KEY_CUSTOMPLAYLIST_VIEW_TYPE, RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType.SELECT_PLAYLIST.getId());
        // Request code 0 is used and this sheet closes right away, so any result goes to this
        // fragment after it is dismissed.
        startActivityForResult(intent, 0);

        dismiss();
    }

    /**
     * Assumes the host is a RewriteActivity; when the fragment is detached and getActivity returns
     * null, nothing is shown.
     */
    private void showSignInDialog() {
        RewriteActivity activity = (RewriteActivity) getActivity();
        if (activity != null) {
            activity.showSignInDialog(true);
        }
    }
}
