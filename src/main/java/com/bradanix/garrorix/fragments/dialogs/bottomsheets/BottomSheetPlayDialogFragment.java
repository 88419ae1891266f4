/*
 * Shows a bottom-sheet dialog for one song, with its details, play buttons priced in credits, a
 * favorite toggle, add-to-playlist and a view-artist link. setupDialog reads the arguments, binds
 * the views and wires the static click handlers, and refreshView then rebuilds the play area from
 * the checked-in device, location and user balance stored in SharedPrefManager. Network replies
 * arrive as local broadcasts on the receiver registered in onResume; onReceivedBundle sends each
 * one to its handler, and most handlers end by calling refreshView again. Play, scan and dismiss
 * go through the pressedPlay, pressedScan and dialogDismissed hooks.
 */
package com.bradanix.GarroRix.fragments.dialogs.bottomsheets;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.activities.RewriteCustomPlaylistActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.model.json.PromoCodeJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.model.json.ValidationInstructionsJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.IBaseFragmentListener;
import com.bradanix.GarroRix.fragments.RewriteArtistFragment;
import com.bradanix.GarroRix.fragments.RewriteCustomPlaylistContainerFragment;
import com.bradanix.GarroRix.fragments.RewritePlaylistContainerFragment;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetPlayDialogFragment extends BottomSheetDialogFragment {

    // Members
    public TextView mTextViewSongName;
    public TextView mTextViewArtistName;
    public TextView mTextViewAlbumName;
    public ImageView mExplicitImage;
    public TextView mTextViewUnavailable;
    public TextView mTextViewPlayOptionText;
    public TextView mTextViewPlayPriorityOptionText;
    public TextView mTextViewPlayVideoOptionText;
    public TextView mTextViewPlayVideoPriorityOptionText;
    public AsyncImageView mAlbumImage;
    public TextView mTextViewViewArtist;
    public LinearLayout mLinearLayoutPlay;
    public LinearLayout mLinearLayoutPlayPriority;
    public LinearLayout mLinearLayoutPlayVideo;
    public LinearLayout mLinearLayoutPlayVideoPriority;
    public TextView mTextViewPlayCredits;
    public TextView mTextViewPlayPriorityCredits;
    public TextView mTextViewPlayVideoCredits;
    public TextView mTextViewPlayVideoPriorityCredits;
    public LinearLayout mLinearLayoutZeroCredits;
    public LinearLayout mLinearLayoutPlayOptions;
    public LinearLayout mLinearLayoutUnavailable;
    public LinearLayout mLinearLayoutAddToPlaylist;
    public View mDividerSongInfo;
    public View mDividerPlayOptions;
    public View mDividerUnavailableLayout;
    public TextView mTextViewFavoriteOption;
    public LinearLayout mLinearLayoutFavoriteOption;
    public TextView mTextViewAddToPlaylist;
    public SongJson mSongSelected;
    public int mSelectionCode;
    public boolean mIsFavorite = false;
    public boolean dismissForFavoriteSelection;
    public String mPromoCode;
    public boolean mShowViewArtist;
    public LinearLayout mLinearLayoutViewArtist;
    public DeviceJson mDevice;
    public LocationJson mLocation;
    public ValidationInstructionsJson.GetValidationInstructionsAction mGetValidationInstructionsAction;
    public boolean mShowPlayOptions;
    public int playPennies;
    public int playVideoPennies;
    public int playPriorityPennies;
    public int playVideoPriorityPennies;

    /**
     * Set in onAttach from the host context; every request callback and the add-funds path go
     * through it, so it must be set before any broadcast arrives.
     */
    protected IBaseFragmentListener mFragmentListener;

    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

// to allow for access to IBaseFragment methods
    @Override
    public void onAttach(Context context) {
        // The cast makes the host activity a required IBaseFragmentListener; any other host fails
        // at attach time with a message naming the context, not later on a null listener.
        super.onAttach(context);

        try {
            mFragmentListener = (IBaseFragmentListener) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(context.toString() + " must implement IBaseFragmentListener");
        }
    }

    // Listen for broadcast messages
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();

            if (data != null) {
                onReceivedBundle(data);
            }
        }
    };

    protected void onReceivedBundle(Bundle data) {
        // Dispatches on the "requestCode" extra by enum identity; replies for any other request
        // code are ignored, so unrelated traffic on the same action does no harm here.
        if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.CHECK_FAVORITES) {
            onCheckFavoritesComplete(data);
        } else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.CHECK_OUT_PROMO_CODE) {
            onCheckoutPromoCode(data);
        } else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_LOCATION_INFO) {
            onGetLocationInfo(data);
        } else if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_VALIDATION_INSTRUCTIONS) {
            onGetValidationInstructionsComplete(data);
        }
    }

    private void onGetValidationInstructionsComplete(Bundle data) {
        // The listener turns the reply bundle into a result code; the instructions themselves are
        // not read here, and a success only triggers a redraw.
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(data, false, false);

        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            refreshView();
        }
    }

    public void onGetLocationInfo(Bundle data) {
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(data, false, false);

        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            // The location comes from the Response parcelable under "result"; it is stored here so
            // that refreshView's bonus balance and onActivityResult's location id use the fresh
            // copy.
            mLocation = (LocationJson) ((Response) data.getParcelable("result")).getResult();

            if (mDevice == null) {
                // Falls back to the stored device so the loop below has an id to match against.
                mDevice = SharedPrefManager.getCheckedInDevice(getContext());
            }

            SharedPrefManager.setCheckedInLocation(mLocation);

            // Replaces the stored checked-in device with the matching entry from the fresh
            // location, so refreshView, which re-reads the device from prefs, sees its updated
            // prices and flags; when no id matches, the stored device is left as it was.
            for (DeviceJson d : mLocation.devices) {
                if (d.deviceId == mDevice.deviceId) {
                    SharedPrefManager.setCheckedInDevice(d);
                }
            }

            refreshView();
        }
    }

    public void onCheckoutPromoCode(Bundle data) {
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(data, false, false);

        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {

            // The code is kept in mPromoCode, which every later pressedPlay call also passes on.
            mPromoCode = ((PromoCodeJson) ((Response) data.getParcelable("result")).getResult()).promoCode;

            // Continue with playing the song via scan
            pressedScan(mGetValidationInstructionsAction, mPromoCode);

            dismiss();
        }
    }

    public void onCheckFavoritesComplete(Bundle data) {

        // Unlike the other handlers, this one reads "resultCode" straight from the bundle and does
        // not pass the reply to the fragment listener.
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) data.getSerializable("resultCode");
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            int[] favoritesIds = ((MediaJson) ((Response) data.getParcelable("result")).getResult()).favorites;
            // Set the favorite song state
            if (mSongSelected != null) {
                // Favorite state is membership of the song id in the returned array; with no song
                // selected the flag keeps its value, but the view is still redrawn.
                mIsFavorite = Util.contains(favoritesIds, mSongSelected.songId);
            }
            refreshView();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered before the request below is sent, so its reply cannot arrive while no
        // receiver is listening.
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mReceiver, new IntentFilter("com.bradanix.GarroRix.data.service.notification.VOLLEY"));

        // Each resume asks for validation instructions again; the reply comes back as
        // GET_VALIDATION_INSTRUCTIONS and redraws the sheet.
        RequestDispatcher.getValidationInstructions(getActivity(), false);

        refreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Runs when the dialog is built, before onResume, so every view field and mSongSelected
        // are set by the time refreshView or a broadcast handler runs.
        super.setupDialog(dialog, style);
        // Set the bottom sheet content as specified in the xml
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sheet_play, null);
        dialog.setContentView(contentView);
        // Get the behavior of the bottom sheet container
        View view = (View) contentView.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        // Arguments must exist and hold a "song" parcelable; the song is dereferenced a few lines
        // below with no null check.
        Bundle args = getArguments();

        mSongSelected = args.getParcelable("song");

        // whether to show the artist view
        mShowViewArtist = args.getBoolean("showViewArtist", false);

        // Play options default to shown; only a caller passing false hides them, and that is
        // checked only after the free-play and blocked cases.
        mShowPlayOptions = args.getBoolean("showPlayOptions", true);

        mSelectionCode = args.getInt("selectionCode", 0);

        mGetValidationInstructionsAction = (ValidationInstructionsJson.GetValidationInstructionsAction) args.getSerializable("validationAction");

        mDevice = SharedPrefManager.getCheckedInDevice();

        mLocation = SharedPrefManager.getCheckedInLocation();

        mAlbumImage = (AsyncImageView) contentView.findViewById(R.id.aiv_bottom_sheet_song_info);

        mExplicitImage = (ImageView) contentView.findViewById(R.id.iv_song_list_item_explicit);
        mTextViewArtistName = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_artist);
        mTextViewSongName = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_song);
        mTextViewAlbumName = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_album);

        mAlbumImage.fetchImage(mSongSelected.imageUrl);
        mTextViewArtistName.setText(mSongSelected.artistName);
        mTextViewSongName.setText(mSongSelected.songTitle);
        mTextViewAlbumName.setText(mSongSelected.albumName);

        mLinearLayoutPlayOptions = (LinearLayout) contentView.findViewById(R.id.ll_bottom_sheet_play_options);
        mLinearLayoutZeroCredits = (LinearLayout) contentView.findViewById(R.id.ll_bottom_sheet_zero_credits);
        mLinearLayoutUnavailable = (LinearLayout) contentView.findViewById(R.id.ll_bottom_sheet_unavailable_for_play);
        mDividerSongInfo = contentView.findViewById(R.id.view_bs_divider_1);
        mDividerPlayOptions = contentView.findViewById(R.id.view_bs_divider_2);
        mDividerUnavailableLayout = contentView.findViewById(R.id.view_bs_divider_3);

        mTextViewUnavailable = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_unavailable_text);

        mLinearLayoutPlay = (LinearLayout) contentView.findViewById(R.id.ll_bottom_sheet_play_song_button);
        mLinearLayoutPlayPriority = (LinearLayout) contentView.findViewById(R.id.ll_bottom_sheet_play_song_priority_button);
        mLinearLayoutPlayVideo = (LinearLayout) contentView.findViewById(R.id.ll_bottom_sheet_play_video_button);
        mLinearLayoutPlayVideoPriority = (LinearLayout) contentView.findViewById(R.id.ll_bottom_sheet_play_video_priority_button);

        mTextViewPlayCredits = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_play_song_credits);
        mTextViewPlayPriorityCredits = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_play_song_priority_credits);
        mTextViewPlayVideoCredits = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_play_video_credits);
        mTextViewPlayVideoPriorityCredits = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_play_video_priority_credits);

        mTextViewPlayOptionText = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_play_song_text);
        mTextViewPlayPriorityOptionText = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_play_song_priority_text);
        mTextViewPlayVideoOptionText = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_play_video_text);
        mTextViewPlayVideoPriorityOptionText = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_play_video_priority_text);

        // Setup view of artist text
        mTextViewViewArtist = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_view_artist);

        mLinearLayoutViewArtist = (LinearLayout) contentView.findViewById(R.id.ll_bottom_sheet_view_artist);
        mLinearLayoutViewArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id and name are copied into the ArtistJson handed to the artist screen.
                ArtistJson artist = new ArtistJson();
                artist.artistId = mSongSelected.artistId;
                artist.artistName = mSongSelected.artistName;

                RewriteArtistFragment nextFragment =
                        RewriteArtistFragment.newInstance(artist, SelectionCode.SEARCH_ARTIST.getId());

                FragmentTransaction ft = null;

                // The transaction targets a container that depends on the host: inside
                // RewriteActivity it is the current tab's child manager, with a container chosen
                // by the tab type, and inside RewriteCustomPlaylistActivity it is this fragment's
                // own manager.
                if (getActivity() instanceof RewriteActivity) {
                    RewriteActivity rewriteActivity = (RewriteActivity) getActivity();
                    ft = rewriteActivity.currentTab.getChildFragmentManager().beginTransaction();

                    if (rewriteActivity.currentTab instanceof RewritePlaylistContainerFragment) {
                        ft.replace(R.id.fl_playlist_container, nextFragment);
                    } else {
                        ft.replace(R.id.ll_play_music_container, nextFragment);
                    }

                } else if (getActivity() instanceof RewriteCustomPlaylistActivity) {
                    ft = BottomSheetPlayDialogFragment.this.getFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment_rewrite_custom_playlist_container, nextFragment);

                }

                // Added to the back stack so Back returns from the artist screen to the list that
                // opened this sheet.
                ft.addToBackStack("RewriteArtistFragment.viewThisArtist");
                ft.commit();

                // The sheet closes after the commit, whichever host branch ran.
                dismiss();
            }
        });

        mTextViewFavoriteOption = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_add_to_favorites);

        dismissForFavoriteSelection = args.getBoolean("showFromFavorites", false);

        // A sheet opened from the favorites list starts with the song marked as a favorite;
        // otherwise it starts false until the CHECK_FAVORITES reply sets it.
        mIsFavorite = dismissForFavoriteSelection;

        mLinearLayoutFavoriteOption = (LinearLayout) contentView.findViewById(R.id.ll_bottom_sheet_add_to_favorites);
        mLinearLayoutFavoriteOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request asks for the opposite of the current state, and the local flag flips
                // at once without waiting for a reply; the server answer is not checked here.
                RequestDispatcher.setFavoriteSong(getActivity(), mSongSelected.songId, !mIsFavorite);

                // Set the favorite song state
                mIsFavorite = !mIsFavorite;

                // if it came from active bar display, tells them to reload their favorites list
                if (getActivity() instanceof RewriteActivity) {
                    RewriteActivity rewriteActivity = (RewriteActivity) getActivity();
                    // Only a playlist container tab is asked to reload, so its favorites list
                    // reflects the change.
                    if (rewriteActivity.currentTab instanceof RewritePlaylistContainerFragment) {
                        ((RewritePlaylistContainerFragment)rewriteActivity.currentTab).reloadLists();
                    }
                }

                if (mIsFavorite) {
                    // Analytics only fire when adding; the favorites count is the stored pref plus
                    // one, so with 4 saved favorites the event reports 5.
                    BarLinkEventUtil.sendAddSongToMyMusicEvent(Applic.getContext(),
                            mSongSelected,
                            "Favorite",
                            SelectionCode.getFromId(mSelectionCode),
                            (int) SharedPrefManager.getInt(Applic.getContext(),
                                    "numberOfPlaylists", 0),
                            (int) SharedPrefManager.getInt(Applic.getContext(),
                                    "numberOfFavoriteSongs", 0) + 1
                    ); // + 1 because adding
                }

                // A sheet opened from favorites closes after the toggle; any other sheet stays
                // open and redraws its favorite label.
                if (dismissForFavoriteSelection) {
                    dismiss();
                } else {
                    refreshView();
                }
            }
        });

        mTextViewAddToPlaylist = (TextView) contentView.findViewById(R.id.tv_bottom_sheet_add_to_playlist);

        mLinearLayoutAddToPlaylist = (LinearLayout) contentView.findViewById(R.id.ll_bottom_sheet_add_to_playlist);
        mLinearLayoutAddToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the playlist picker; see onAddToPlaylistSelected for how the dialog
                // survives it.
                onAddToPlaylistSelected();
            }
        });

        // First draw uses the device and location read from prefs above; onResume draws again with
        // the same data.
        refreshView();

        // Peek height 2000 px opens the sheet all the way up at once, and the callback turns a
        // swipe to hidden into a real dismiss.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior) behavior).setPeekHeight(2000);
        }

    }

    /**
     * Rebuilds the play area each time it runs and re-reads the device from prefs, so it takes in
     * any device stored by onGetLocationInfo. Cases in order: no device means "not checked in"; a
     * free-play device with an unblocked song shows free buttons and returns early; a blocked song
     * shows the unavailable panel; showPlayOptions false hides all play UI; otherwise it prices
     * the four buttons.
     */
    private void refreshView() {
        mDevice = SharedPrefManager.getCheckedInDevice();

        if (mShowViewArtist) {
            mLinearLayoutViewArtist.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutViewArtist.setVisibility(View.GONE);
        }

        if (mDevice != null) {
            // Stays 0 with no signed-in user, so every paid button then leads to the add-funds
            // dialog.
            int userCredits = 0;

            if (SharedPrefManager.getUser() != null) {
                // Balance in the device currency plus the location bonus, both in pennies,
                // converted to credits by the device.
                userCredits = mDevice.convertPenniesToCredits(SharedPrefManager.getUser().getBalance(mDevice.currency) + mLocation.getBonusBalance());
            }

            // A credit count of -Integer.MAX_VALUE is read as the unlimited marker; it hides the
            // priority button and makes normal play free and always allowed.
            boolean unlimited = (userCredits == -Integer.MAX_VALUE);

            if (mDevice.isFreeplay && !mSongSelected.blocked) {
                mTextViewPlayCredits.setText(getString(R.string.bottomSheetFree));
                mTextViewPlayCredits.setTextSize(15);
                mLinearLayoutPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Inside this branch isFreeplay is already true, so the type resolves to
                        // FREE_PLAY unless the device changes before the click, because the field
                        // is read at click time.
                        pressedPlay(mDevice.isFreeplay?SongJson.SongPurchaseType.FREE_PLAY:SongJson.SongPurchaseType.NORMAL, 0, mPromoCode, mSelectionCode);
                        dismiss();
                    }
                });
                // Free play offers no priority buttons, audio or video.
                mLinearLayoutPlayPriority.setVisibility(View.GONE);

                if (mDevice != null && mDevice.canPlayVideo && mSongSelected.video != null && !mSongSelected.video.blocked) {
                    mLinearLayoutPlayVideo.setVisibility(View.VISIBLE);
                    mTextViewPlayVideoCredits.setText(getString(R.string.bottomSheetFree));
                    mTextViewPlayVideoCredits.setTextSize(15);
                    mLinearLayoutPlayVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pressedPlay(SongJson.SongPurchaseType.VIDEO_FREE_PLAY, 0, mPromoCode, mSelectionCode);
                            dismiss();
                        }
                    });
                } else {
                    mLinearLayoutPlayVideo.setVisibility(View.GONE);
                }
                mLinearLayoutPlayVideoPriority.setVisibility(View.GONE);

                // The early return skips the shared tail, so favorite and explicit state are
                // updated here too.
                updateFavoriteState();
                updateExplicitState();
                return;
            }

            if (mSongSelected.blocked) {
                // A blocked song hides every play section and shows the unavailable panel; its
                // text is not set here, so it keeps whatever it last held.
                mDividerSongInfo.setVisibility(View.GONE);

                mLinearLayoutZeroCredits.setVisibility(View.GONE);
                mLinearLayoutPlayOptions.setVisibility(View.GONE);
                mDividerPlayOptions.setVisibility(View.GONE);

                mLinearLayoutUnavailable.setVisibility(View.VISIBLE);
                mDividerUnavailableLayout.setVisibility(View.VISIBLE);

            } else if (!mShowPlayOptions) {
                mDividerSongInfo.setVisibility(View.VISIBLE);

                mLinearLayoutZeroCredits.setVisibility(View.GONE);
                mLinearLayoutPlayOptions.setVisibility(View.GONE);
                mDividerPlayOptions.setVisibility(View.GONE);

                mLinearLayoutUnavailable.setVisibility(View.GONE);
                mDividerUnavailableLayout.setVisibility(View.GONE);
            } else {
                // play video priority credits
                playVideoPriorityPennies = mDevice.getPriceInPennies(mSongSelected.local, true, true);
                int playVideoPriorityCredits = mDevice.convertPenniesToCredits(playVideoPriorityPennies);
                String bottomSheetVideoPriorityPlayString = String.format(Constant.LOCALE, getString(R.string.creditsSmall),
                        playVideoPriorityCredits);
                mTextViewPlayVideoPriorityCredits.setText(bottomSheetVideoPriorityPlayString);

                // The video priority button needs video support, an unblocked video and a
                // priority-enabled device; the price text is set even when the button stays
                // hidden.
                if (mDevice.canPlayVideo && mSongSelected.video != null && !mSongSelected.video.blocked && mDevice.priority) {
                    mLinearLayoutPlayVideoPriority.setVisibility(View.VISIBLE);
                } else {
                    mLinearLayoutPlayVideoPriority.setVisibility(View.GONE);
                }

                // play video priority action
                if (playVideoPriorityCredits > userCredits) {
                    mLinearLayoutPlayVideoPriority.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAddFundsSelected();
                            dismiss();
                        }
                    });
                } else {
                    mLinearLayoutPlayVideoPriority.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pressedPlay(SongJson.SongPurchaseType.VIDEO_PRIORITY, playVideoPriorityPennies, mPromoCode, mSelectionCode);

                            dismiss();
                        }
                    });
                }

                // play song video
                playVideoPennies = mDevice.getPriceInPennies(mSongSelected.local, false, true);
                int playVideoCredits = mDevice.convertPenniesToCredits(playVideoPennies);

                String bottomSheetVideoPlayString = String.format(Constant.LOCALE, getString(R.string.creditsSmall),
                        playVideoCredits);
                mTextViewPlayVideoCredits.setText(bottomSheetVideoPlayString);

                // Doesn't support video, or song doesn't have video, or is blocked, so hide
                if (mDevice.canPlayVideo && mSongSelected.video != null && !mSongSelected.video.blocked) {
                    mLinearLayoutPlayVideo.setVisibility(View.VISIBLE);
                } else {
                    mLinearLayoutPlayVideo.setVisibility(View.GONE);
                }

                // play video credits
                if (playVideoCredits > userCredits) {
                    mLinearLayoutPlayVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAddFundsSelected();
                            dismiss();
                        }
                    });
                } else {
                    mLinearLayoutPlayVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pressedPlay(SongJson.SongPurchaseType.VIDEO, playVideoPennies, mPromoCode, mSelectionCode);

                            dismiss();
                        }
                    });
                }

                // play priority pennies
                playPriorityPennies = mDevice.getPriceInPennies(mSongSelected.local, true);
                int playPriorityCredits = mDevice.convertPenniesToCredits(playPriorityPennies);
                String bottomSheetPriorityPlayString = String.format(Constant.LOCALE, getString(R.string.creditsSmall),
                        playPriorityCredits);
                mTextViewPlayPriorityCredits.setText(bottomSheetPriorityPlayString);

                // Unlimited users never see priority, so it can't be bought on top of free play.
                if (mDevice.priority && !unlimited) {
                    mLinearLayoutPlayPriority.setVisibility(View.VISIBLE);
                } else {
                    mLinearLayoutPlayPriority.setVisibility(View.GONE);
                }

                if (playPriorityCredits > userCredits) {
                    mLinearLayoutPlayPriority.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAddFundsSelected();
                            dismiss();
                        }
                    });
                } else {
                    mLinearLayoutPlayPriority.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pressedPlay(SongJson.SongPurchaseType.PRIORITY, playPriorityPennies, mPromoCode, mSelectionCode);

                            dismiss();
                        }
                    });
                }

                // play normal pennies
                playPennies = mDevice.getPriceInPennies(mSongSelected.local, false);
                int playCredits = mDevice.convertPenniesToCredits(playPennies);
                String bottomSheetPlayString = String.format(Constant.LOCALE, getString(R.string.creditsSmall),
                        playCredits);

                // Unlimited users see the free label in place of a credit count, but pressedPlay
                // still receives the computed playPennies.
                if (unlimited) {
                    bottomSheetPlayString = getString(R.string.bottomSheetFree);
                }

                mTextViewPlayCredits.setText(bottomSheetPlayString);

                // With the unlimited marker set, the check always falls through to play, since
                // -Integer.MAX_VALUE is below any credit price.
                if (playCredits > userCredits && !unlimited) {
                    mLinearLayoutPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAddFundsSelected();
                            dismiss();
                        }
                    });
                } else {
                    mLinearLayoutPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pressedPlay(SongJson.SongPurchaseType.NORMAL, playPennies, mPromoCode, mSelectionCode);

                            dismiss();
                        }
                    });
                }

            }

        } else {
            // No checked-in device, so every play section is hidden and the unavailable panel
            // explains why.
            mDividerSongInfo.setVisibility(View.GONE);

            mLinearLayoutZeroCredits.setVisibility(View.GONE);
            mLinearLayoutPlayOptions.setVisibility(View.GONE);
            mDividerPlayOptions.setVisibility(View.GONE);

            mLinearLayoutUnavailable.setVisibility(View.VISIBLE);
            mTextViewUnavailable.setText(R.string.playOptionsInfoNotCheckedIn);
            mDividerUnavailableLayout.setVisibility(View.VISIBLE);
        }

        // Run on every path that does not return early, including the blocked and hidden-options
        // cases.
        updateFavoriteState();

        updateExplicitState();
    }

    /**
     * Red "remove" styling when the song is a favorite, primary "add" styling otherwise; called
     * after every toggle, reply and refresh.
     */
    private void updateFavoriteState() {
        if (mIsFavorite) {
            TextViewCompat.setTextAppearance(mTextViewFavoriteOption, R.style.TextNegative);
            mTextViewFavoriteOption.setText(getString(R.string.bottomSheetRemoveFromFavorites));
        } else {
            TextViewCompat.setTextAppearance(mTextViewFavoriteOption, R.style.TextPrimary);
            mTextViewFavoriteOption.setText(getString(R.string.bottomSheetAddToFavorites));
        }
    }

    /**
     * The explicit icon follows the song's own flag and does not depend on the device.
     */
    private void updateExplicitState() {
        if (mSongSelected.explicit) {
            mExplicitImage.setVisibility(View.VISIBLE);
        } else {
            mExplicitImage.setVisibility(View.GONE);
        }
    }

    /**
     * Every unaffordable button ends here, and the caller dismisses the sheet right after.
     */
    private void onAddFundsSelected() {
        getFragmentListener().showButtonDialog(DialogConfig.DIALOG_INSUFFICIENT_BALANCE);
    }

    public void onAddToPlaylistSelected() {
        Intent intent = new Intent(getActivity(), RewriteCustomPlaylistActivity.class);
        // Passes the song id, the song itself and its selection code, and asks the playlist screen
        // to open in select-playlist mode.
        intent.putExtra("playlistsSongId", mSongSelected.id);
        intent.putExtra("playlistsSong", mSongSelected);
        intent.putExtra("songSelectionCode", SelectionCode.getFromId(mSelectionCode));
        intent.putExtra(RewriteCustomPlaylistContainerFragment.KEY_CUSTOMPLAYLIST_VIEW_TYPE, RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType.SELECT_PLAYLIST.getId());
        startActivityForResult(intent, 0);
        // The dialog is only hidden, not dismissed, so the fragment stays attached and still
        // receives onActivityResult when the picker closes.
        getDialog().hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, the location is reloaded; its reply reaches onGetLocationInfo
        // through the receiver and redraws the sheet. mLocation must be non-null here.
        RequestDispatcher.getLocationInfo(getContext(), mLocation.id);
    }

    @Override
    public void dismiss() {
        // The hook runs before super.dismiss, while the fragment is still attached.
        dialogDismissed();

        super.dismiss();
    }

    /**
     * No-op in this class; it is public and non-final, so a subclass can override it to run code
     * on every dismiss path, including the swipe-to-hide callback.
     */
    public void dialogDismissed() {

    }

    /**
     * No-op in this class; onCheckoutPromoCode calls it with the stored validation action and the
     * promo code it just received.
     */
    public void pressedScan(ValidationInstructionsJson.GetValidationInstructionsAction validationInstructionsAction, String code) {

    }

    public void pressedPlay(SongJson.SongPurchaseType songPurchaseType, int sentPennies, String code, int selectionCode) {
        // Only an AblActivity host can start a play; under any other host the button just closes
        // the sheet through the caller's dismiss.
        if (getActivity() instanceof AblActivity) {
            ((AblActivity)getActivity()).showAlertForPlay(mSongSelected, songPurchaseType, sentPennies, code, SelectionCode.getFromId(selectionCode));
        }
    }

    /**
     * Drag offsets are ignored; only the hidden state matters.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View view, float v) {
            // not used
        }

        @Override
        public void onStateChanged(@NonNull View view, int state) {
            // A swipe down to hidden runs the overridden dismiss, so dialogDismissed fires just as
            // it does for a button press.
            if (state == BottomSheetBehavior.STATE_HIDDEN) {
                BottomSheetPlayDialogFragment.this.dismiss();
            }
        }
    };

}
