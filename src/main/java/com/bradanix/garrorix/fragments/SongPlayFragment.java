/*
 * Shows the play options for one song, and for its linked video, at the checked-in location and
 * device, and passes the user's choice to the host activity through SongPlayFragmentListener.
 * setSong stores the song and an optional promo code, then calls refreshData. refreshData checks
 * sign-in and check-in, requests location info and, in DETAILS mode, either releases a held promo
 * code or asks for validation instructions. Replies come back through onReceivedBundle, routed by
 * request code, and update mGetValidationInstructionsAction or mPromoCode before leading to
 * refreshView, which rebuilds every button from that shared state. Once the user is signed in and
 * checked in, refreshView reads mSong, so setSong must run first.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.PromoCodeJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.model.json.ValidationInstructionsJson;
import com.bradanix.GarroRix.data.model.json.ValidationInstructionsJson.GetValidationInstructionsAction;
import com.bradanix.GarroRix.data.model.json.VideoJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService.ResultCode;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

public class SongPlayFragment extends AblFragment
{
	/**
	 * Callbacks the host activity must implement; onAttach enforces this with a cast. Each
	 * pressed* method hands the chosen action, plus the current mPromoCode (which may be null), to
	 * the activity, which carries out the play, scan, login or navigation.
	 */
	public interface SongPlayFragmentListener extends IBaseFragmentListener
	{
		void pressedScan(GetValidationInstructionsAction action, String promoCode);
		void pressedPlay(SongJson.SongPurchaseType type, String promoCode);
		void pressedAddCredits();
		void pressedFindLocation();
		void pressedLogIn();
		void scrollToVideo();
	}

    /**
     * Mode the fragment runs in. In DETAILS mode refreshData fetches validation instructions and
     * the scan button can appear. In CONFIRMATION_SUCCESS mode a confirmation suggestion is sent
     * once, and a held promo code turns the first button into a redeem button. getNumericType
     * returns 0 for DETAILS and 1 for CONFIRMATION_SUCCESS.
     */
    public enum SongPlayContainerActivity
	{
		DETAILS(0), CONFIRMATION_SUCCESS(1);

		private int type;

		private SongPlayContainerActivity(int type)
		{
			this.type = type;
		}

		public int getNumericType()
		{
			return type;
		}
	}

    /**
     * onAttach has already checked that the activity implements the interface, so this cast holds
     * once the fragment is attached.
     */
    private SongPlayFragmentListener getFragmentListener()
    {
        return (SongPlayFragmentListener) mFragmentListener;
    }

	// Data
	private SongPlayContainerActivity mContainerActivity;
	/**
	 * Set only by setSong. refreshView reads its blocked, local and video fields once the user is
	 * signed in and checked in.
	 */
	private SongJson mSong;
    /**
     * Promo code currently held. It is non-null after setSong with a code or after a successful
     * checkout, and onReleasePromoCode clears it. Every play and scan callback sends it along.
     */
    private String mPromoCode;
    /**
     * Starts as NO_VALIDATION_REQUIRED, so the scan button stays hidden until
     * onGetValidationInstructions replaces this with the server's action.
     */
    private GetValidationInstructionsAction mGetValidationInstructionsAction = GetValidationInstructionsAction.NO_VALIDATION_REQUIRED;
    /**
     * Limits the scrollToVideo request to one per fragment instance, even though refreshView runs
     * on every refresh.
     */
    private boolean mScrolledToBottom = false;

    /**
     * Guards the one-time confirmation suggestion in refreshData's CONFIRMATION_SUCCESS branch, so
     * later refreshes do not send it again.
     */
    private boolean mLocationConfirmedFlagSent = false;

    /**
     * Public fields with the prices, in pennies, that refreshView last computed for normal and
     * priority audio and for normal and priority video. They change only when the paid audio
     * branch or the visible video section is built.
     */
    public int playPennies;
    public int playPriorityPennies;
    public int playVideoPennies;
    public int playVideoPriorityPennies;

	// View Objects
    private CustomLoadingView mCustomLoadingView;

    private Button mSongPlay1Button;
    private View mSongButtonDivider1View;
    private Button mSongPlay2Button;
    private View mSongButtonDivider2View;
    private Button mSongPlay3Button;

	private LinearLayout mVideoBodyLinearLayout;
	private Button mVideoPlay1Button;
	private View mVideoButtonDivider1View;
	private Button mVideoPlay2Button;
	private TextView mVideoTitleTextView;
	private TextView mVideoArtistTextView;
	private ImageView mVideoExplicitImageView;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Reset to CONFIRMATION_SUCCESS on every attach, before any refresh can read the mode.
		mContainerActivity = SongPlayContainerActivity.CONFIRMATION_SUCCESS;

        // Rethrows with a message that names the activity, so a host without the interface fails
        // at attach rather than at the first button press.
        try
        {
            mFragmentListener = (SongPlayFragmentListener) activity;
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement SongPlayFragmentListener");
        }
	}

    @Override
    public void onReceivedBundle(Bundle data)
    {
        // Routes each request result by the "requestCode" extra in the bundle. Codes not handled
        // here go to the base class.
        if(data.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_VALIDATION_INSTRUCTIONS)
            onGetValidationInstructions(data);
        else if(data.getSerializable("requestCode") == RequestDispatcher.RequestCode.CHECK_OUT_PROMO_CODE)
            onCheckoutPromoCode(data);
        else if(data.getSerializable("requestCode") == RequestDispatcher.RequestCode.RELEASE_PROMO_CODE)
            onReleasePromoCode();
        else
            super.onReceivedBundle(data);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_song_play, container, false);

        mCustomLoadingView = (CustomLoadingView) view.findViewById(R.id.clv_song_container);

		mSongPlay1Button = (Button) view.findViewById(R.id.btn_song_play1);
        mSongPlay2Button = (Button) view.findViewById(R.id.btn_song_play2);
        mSongPlay3Button = (Button) view.findViewById(R.id.btn_song_play3);
        mSongButtonDivider1View = view.findViewById(R.id.vw_song_buttondivider1);
        mSongButtonDivider2View = view.findViewById(R.id.vw_song_buttondivider2);

		mVideoBodyLinearLayout = (LinearLayout) view.findViewById(R.id.ll_song_video);
		mVideoPlay1Button = (Button) view.findViewById(R.id.btn_song_video_play1);
		mVideoPlay2Button = (Button) view.findViewById(R.id.btn_song_video_play2);
		mVideoButtonDivider1View = view.findViewById(R.id.vw_song_video_buttondivider1);
		mVideoTitleTextView = (TextView) view.findViewById(R.id.tv_song_video_title);
        mVideoArtistTextView = (TextView) view.findViewById(R.id.tv_song_video_artist);
        mVideoExplicitImageView = (ImageView) view.findViewById(R.id.iv_song_video_explicit);

        // The loading view wraps ll_song_body, so its loading, info and retry states can hide or
        // show the play content. Its retry button runs refreshData again.
        LinearLayout loadingContentView = (LinearLayout) view.findViewById(R.id.ll_song_body);
        mCustomLoadingView.setContentView(loadingContentView);
		mCustomLoadingView.setRetryOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refreshData();
			}
		});

		return view;
	}

    @Override
    public void refreshData()
    {
        // Signed-out users get no requests and go straight to refreshView, which shows the sign-in
        // prompt.
        if (!SharedPrefManager.isAuthenticated())
            refreshView();
        else
        {
            LocationJson location = SharedPrefManager.getCheckedInLocation();
            DeviceJson device = SharedPrefManager.getCheckedInDevice();

            if (location != null)
            {
                // Location info is requested on every refresh while checked in, in either mode.
                RequestDispatcher.getLocationInfo(getActivity(), location.id);

                if (mContainerActivity == SongPlayContainerActivity.DETAILS)
                {
                    if (device != null)
                    {
                        // Content stays hidden while the request is pending.
                        // onGetValidationInstructions later restores it through refreshView or
                        // switches to RETRY.
                        mCustomLoadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
                        // A code still held from an earlier checkout is released first.
                        // onReleasePromoCode then clears it and requests validation instructions,
                        // so both branches end in onGetValidationInstructions.
                        if(mPromoCode != null)
                        {
                            getFragmentListener().showProgressDialog(getString(R.string.requestReleasePromoCodeOverridePreparing));
                            RequestDispatcher.releasePromoCode(getActivity(), mPromoCode);
                        }
                        else
                            RequestDispatcher.getValidationInstructions(getActivity(), true);
                    }
                    else
                        refreshView();
                }
                else
                {
                    // Without a device refreshView is called directly, and it shows either the
                    // blocked-song lock or the jukebox-unavailable prompt.
                    if(device == null)
                        refreshView();
                    else if(!mLocationConfirmedFlagSent)
                    {
                        mLocationConfirmedFlagSent = true;
                        // The flag is set before the request, so the suggestion, tied to this
                        // location id and the device's id and type, goes out once per fragment
                        // instance.
                        RequestDispatcher.suggestLocation(getActivity(), -Integer.MAX_VALUE, null, null, null, null, null, null, null, "DeviceScanned_Confirmed", location.id, device.deviceId, device.deviceType, true);
                        refreshView();
                    }
                }
            }
            else
                refreshView();
        }
    }

	@Override
	public void refreshView()
	{
        // Resets the loading view before choosing a state. The checks below run in priority order:
        // signed out, not checked in, song blocked, device missing or inactive, then the full
        // button layout.
        mCustomLoadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);

        if (!SharedPrefManager.isAuthenticated())
        {
            // Signed-out prompt whose button calls pressedLogIn on the listener.
            mCustomLoadingView.setInfo(getString(R.string.songNotSignedIn));
            mCustomLoadingView.setInfoButtonText(getString(R.string.signIn));
            mCustomLoadingView.setInfoOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentListener().pressedLogIn();
                }
            });

            mCustomLoadingView.setState(CustomLoadingView.LoadingViewState.INFO_BUTTON);
        }
        else if(SharedPrefManager.getCheckedInLocation() == null)
        {
            // Signed in but not checked in: the prompt's button goes through onFindLocationClicked
            // to pressedFindLocation.
            mCustomLoadingView.setInfo(getString(R.string.songNotCheckedIn));
            mCustomLoadingView.setInfoButtonText(getString(R.string.songFindLocation));
            mCustomLoadingView.setInfoOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFindLocationClicked();
                }
            });

            mCustomLoadingView.setState(CustomLoadingView.LoadingViewState.INFO_BUTTON);
        }
        else if(mSong.blocked)
        {
            // A blocked song shows a lock with no button. This check comes before the device
            // check, so it overrides all pricing.
            mCustomLoadingView.setInfo(getString(R.string.songBlockedTitle));
            mCustomLoadingView.setState(CustomLoadingView.LoadingViewState.INFO_LOCK);
        }
        else
        {
            LocationJson location = SharedPrefManager.getCheckedInLocation();
            DeviceJson device = SharedPrefManager.getCheckedInDevice();

            // Only a device that exists and passes DeviceJson.isActive gets play buttons.
            // Otherwise the branch at the end offers another location.
            if (device != null && DeviceJson.isActive(device))
            {
                mCustomLoadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);

                // Free path: a held promo code in CONFIRMATION_SUCCESS mode, or a freeplay device.
                // The click checks the same mode-and-code condition again, so a held code sends
                // REDEEM and otherwise FREE_PLAY is sent.
                if ((mContainerActivity == SongPlayContainerActivity.CONFIRMATION_SUCCESS && mPromoCode != null) || device.isFreeplay)
                {
                    mSongPlay1Button.setText(getString(R.string.freePlay));
                    mSongPlay1Button.setTextColor(getResources().getColor(R.color.amiHighlight));
                    mSongPlay1Button.setCompoundDrawablesWithIntrinsicBounds(null, Util.getDrawable(getResources(), R.drawable.play_free), null, null);
                    mSongPlay1Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            if(mContainerActivity == SongPlayContainerActivity.CONFIRMATION_SUCCESS && mPromoCode != null)
                                getFragmentListener().pressedPlay(SongJson.SongPurchaseType.REDEEM, mPromoCode);
                            else
                                getFragmentListener().pressedPlay(SongJson.SongPurchaseType.FREE_PLAY, mPromoCode);
                        }
                    });
                    // With a single free button, the priority button and the divider before it are
                    // removed from the layout.
                    mSongPlay2Button.setVisibility(View.GONE);
                    mSongButtonDivider1View.setVisibility(View.GONE);
                }
                else
                {
                    int credits;

                    // Available credits are the user's balance in the device's currency plus the
                    // location bonus, converted in one step. With no stored user, credits are 0,
                    // so every paid button shows the add-credits state.
                    if (SharedPrefManager.getUser() != null)
                        credits = device.convertPenniesToCredits(SharedPrefManager.getUser().getBalance(device.currency) + location.getBonusBalance());
                    else
                        credits = 0;

                    // Example: if balance plus bonus converts to 3 credits, the normal price to 2
                    // and the priority price to 4, the play button is enabled and the priority
                    // button turns grey and opens add credits. The test is a strict greater-than,
                    // so a price equal to the credits can still be played.
                    this.playPennies = device.getPriceInPennies(mSong.local, false);
                    int normalSongCredits = device.convertPenniesToCredits(playPennies);

                    this.playPriorityPennies = device.getPriceInPennies(mSong.local, true);
                    int prioritySongCredits = device.convertPenniesToCredits(playPriorityPennies);

                    String normalSongCreditsStr = String.format(Constant.LOCALE, getString(R.string.credits), normalSongCredits);
                    String prioritySongCreditsStr = String.format(Constant.LOCALE, getString(R.string.credits), prioritySongCredits);

                    if (normalSongCredits > credits)
                    {
                        // Three styled lines (label, price and an add-credits prompt). The click
                        // calls onAddFundsClicked instead of playing.
                        mSongPlay1Button.setText(Html.fromHtml("<font color=#2B2B2B>" + getString(R.string.songPlay) + "</font><br /><font color=#2B2B2B>" + normalSongCreditsStr + "</font><br /><font color=#F78E1E>" + getString(R.string.songAddCredits) +
                                "</font>"));
                        mSongPlay1Button.setTextColor(getResources().getColor(R.color.disabledText));
                        mSongPlay1Button.setCompoundDrawablesWithIntrinsicBounds(null, Util.getDrawable(getResources(), R.drawable.play_grey), null, null);
                        mSongPlay1Button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                onAddFundsClicked();
                            }
                        });
                    }
                    else
                    {
                        mSongPlay1Button.setText(String.format(Constant.LOCALE, "%s\n%s", getString(R.string.songPlay), normalSongCreditsStr));
                        mSongPlay1Button.setTextColor(getResources().getColor(R.color.amiHighlight));
                        mSongPlay1Button.setCompoundDrawablesWithIntrinsicBounds(null, Util.getDrawable(getResources(), R.drawable.play), null, null);
                        mSongPlay1Button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                getFragmentListener().pressedPlay(SongJson.SongPurchaseType.NORMAL, mPromoCode);
                            }
                        });
                    }

                    // The priority button appears only when the device supports priority, and its
                    // divider follows its visibility.
                    if (device.priority)
                    {
                        mSongPlay2Button.setVisibility(View.VISIBLE);
                        mSongButtonDivider1View.setVisibility(View.VISIBLE);

                        if (prioritySongCredits > credits)
                        {
                            mSongPlay2Button.setText(Html.fromHtml("<font color=#2B2B2B>" + getString(R.string.songPlayPriority) + "</font><br /><font color=#2B2B2B>" + prioritySongCreditsStr + "</font><br /><font color=#F78E1E>" + getString(R.string.songAddCredits)
                                    + "</font>"));
                            mSongPlay2Button.setCompoundDrawablesWithIntrinsicBounds(null, Util.getDrawable(getResources(), R.drawable.play_priority_grey), null, null);
                            mSongPlay2Button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    onAddFundsClicked();
                                }
                            });
                        }
                        else
                        {
                            mSongPlay2Button.setText(String.format(Constant.LOCALE, "%s\n%s", getString(R.string.songPlayPriority), prioritySongCreditsStr));
                            mSongPlay2Button.setTextColor(getResources().getColor(R.color.amiHighlight));
                            mSongPlay2Button.setCompoundDrawablesWithIntrinsicBounds(null, Util.getDrawable(getResources(), R.drawable.play_priority), null, null);

                            mSongPlay2Button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    getFragmentListener().pressedPlay(SongJson.SongPurchaseType.PRIORITY, mPromoCode);
                                }
                            });
                        }
                    }
                    else
                    {
                        mSongPlay2Button.setVisibility(View.GONE);
                        mSongButtonDivider1View.setVisibility(View.GONE);
                    }
                }

                // The extra scan or free-code button appears only in DETAILS mode, once the
                // validation action is something other than NO_VALIDATION_REQUIRED.
                if (mContainerActivity == SongPlayContainerActivity.DETAILS && mGetValidationInstructionsAction != GetValidationInstructionsAction.NO_VALIDATION_REQUIRED)
                {
                    mSongPlay3Button.setVisibility(View.VISIBLE);
                    mSongButtonDivider2View.setVisibility(View.VISIBLE);

                    // When validation is required, both paid buttons and both dividers are hidden,
                    // leaving this button as the only play option.
                    if (mGetValidationInstructionsAction.require())
                    {
                        mSongPlay1Button.setVisibility(View.GONE);
                        mSongButtonDivider1View.setVisibility(View.GONE);
                        mSongPlay2Button.setVisibility(View.GONE);
                        mSongButtonDivider2View.setVisibility(View.GONE);
                    }

                    // free() is checked before scan(). The free button checks out a promo code,
                    // and that reply reaches onCheckoutPromoCode, which calls pressedScan with the
                    // new code.
                    if (mGetValidationInstructionsAction.free())
                    {
                        String str = String.format(Constant.LOCALE, "%s\n%s", getString(R.string.songSuggestFree1), getString(R.string.songSuggestFree2));
                        mSongPlay3Button.setText(str);
                        mSongPlay3Button.setTextColor(getResources().getColor(R.color.amiHighlight));
                        mSongPlay3Button.setCompoundDrawablesWithIntrinsicBounds(null, Util.getDrawable(getResources(), R.drawable.play_free), null, null);
                        mSongPlay3Button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                getFragmentListener().showProgressDialog(getString(R.string.requestCheckOutPromoCode));
                                RequestDispatcher.checkOutPromoCode(getActivity());
                            }
                        });
                    } else if (mGetValidationInstructionsAction.scan())
                    {
                        // The text depends on require(): a required scan and an optional one show
                        // different labels with the same scan icon.
                        String str = getString(mGetValidationInstructionsAction.require() ? R.string.songRequire : R.string.songSuggest);
                        mSongPlay3Button.setText(str);
                        mSongPlay3Button.setTextColor(getResources().getColor(R.color.amiHighlight));
                        mSongPlay3Button.setCompoundDrawablesWithIntrinsicBounds(null, Util.getDrawable(getResources(), R.drawable.play_scan), null, null);
                        mSongPlay3Button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                getFragmentListener().pressedScan(mGetValidationInstructionsAction, mPromoCode);
                            }
                        });
                    }
                }
                else
                {
                    mSongPlay3Button.setVisibility(View.GONE);
                    mSongButtonDivider2View.setVisibility(View.GONE);
                }

                // The video section is hidden while a promo code is being redeemed in
                // CONFIRMATION_SUCCESS mode, when the song has no video or the video is blocked,
                // or when validation is required.
                if ((mContainerActivity == SongPlayContainerActivity.CONFIRMATION_SUCCESS && mPromoCode != null) || mSong.video == null || mSong.video.blocked || mGetValidationInstructionsAction.require())
                    mVideoBodyLinearLayout.setVisibility(View.GONE);
                else
                {
                    VideoJson video = mSong.video;
                    mVideoBodyLinearLayout.setVisibility(View.VISIBLE);

                    mVideoTitleTextView.setText(video.title);
                    mVideoArtistTextView.setText(video.artistName);

                    mVideoExplicitImageView.setVisibility(video.explicit ? View.VISIBLE : View.GONE);

					// This recomputes credits the same way as the audio buttons, with the same
					// null check on SharedPrefManager.getUser().
					int credits = SharedPrefManager.getUser() != null ? device.convertPenniesToCredits(SharedPrefManager.getUser().getBalance(device.currency) + location.getBonusBalance()) : 0;

					// Video prices use the three-argument getPriceInPennies with the last flag
					// true. They are compared against the same credits value as the audio buttons.
					this.playVideoPennies = device.getPriceInPennies(mSong.local, false, true);
					int normalSongCredits = device.convertPenniesToCredits(playVideoPennies);

                    this.playVideoPriorityPennies = device.getPriceInPennies(mSong.local, true, true);
                    int prioritySongCredits = device.convertPenniesToCredits(playVideoPriorityPennies);

					String normalVideoCreditsStr = String.format(Constant.LOCALE, getString(R.string.credits), normalSongCredits);
					String priorityVideoCreditsStr = String.format(Constant.LOCALE, getString(R.string.credits), prioritySongCredits);

					// On a freeplay device the video gets a single free button and no priority
					// option. Unlike the audio path, this check ignores the promo code.
					if (device.isFreeplay)
					{
						mVideoPlay1Button.setText(getString(R.string.freePlay));
						mVideoPlay1Button.setTextColor(getResources().getColor(R.color.amiHighlight));
						mVideoPlay1Button.setCompoundDrawablesWithIntrinsicBounds(null, Util.getDrawable(getResources(), R.drawable.play_free), null, null);
						mVideoPlay1Button.setOnClickListener(new View.OnClickListener()
                        {
							@Override
							public void onClick(View v)
							{
								getFragmentListener().pressedPlay(SongJson.SongPurchaseType.VIDEO_FREE_PLAY, mPromoCode);
							}
						});
                        mVideoPlay2Button.setVisibility(View.GONE);
                        mVideoButtonDivider1View.setVisibility(View.GONE);
					}
					else
                    {
						// Same strict comparison as for audio: only a video price above the
						// available credits turns the button grey and routes it to add credits.
						if (normalSongCredits > credits)
						{
							mVideoPlay1Button.setText(Html.fromHtml("<font color=#2B2B2B>" + getString(R.string.songVideoPlay) + "</font><br /><font color=#2B2B2B>" + normalVideoCreditsStr + "</font><br /><font color=#F78E1E>" + getString(R.string.songAddCredits) + "</font>"));
							mVideoPlay1Button.setCompoundDrawablesWithIntrinsicBounds(null, Util.getDrawable(getResources(), R.drawable.play_grey), null, null);
							mVideoPlay1Button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v)
								{
									onAddFundsClicked();
								}
							});
						}
						else
						{
							mVideoPlay1Button.setText(String.format(Constant.LOCALE, "%s\n%s", getString(R.string.songVideoPlay), normalVideoCreditsStr));
							mVideoPlay1Button.setTextColor(getResources().getColor(R.color.amiHighlight));
							mVideoPlay1Button.setCompoundDrawablesWithIntrinsicBounds(null, Util.getDrawable(getResources(), R.drawable.play), null, null);
							mVideoPlay1Button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v)
								{
									getFragmentListener().pressedPlay(SongJson.SongPurchaseType.VIDEO, mPromoCode);
								}
							});
						}

                        if (device.priority)
                        {
                            mVideoPlay2Button.setVisibility(View.VISIBLE);
                            mVideoButtonDivider1View.setVisibility(View.VISIBLE);

                            if (prioritySongCredits > credits)
                            {
                                mVideoPlay2Button.setText(Html.fromHtml("<font color=#2B2B2B>" + getString(R.string.songPlayPriority) + "</font><br /><font color=#2B2B2B>" + priorityVideoCreditsStr + "</font><br /><font color=#F78E1E>" + getString(R.string.songAddCredits)
                                        + "</font>"));
                                mVideoPlay2Button.setCompoundDrawablesWithIntrinsicBounds(null, Util.getDrawable(getResources(), R.drawable.play_priority_grey), null, null);
                                mVideoPlay2Button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onAddFundsClicked();
                                    }
                                });
                            }
                            else
                            {
                                mVideoPlay2Button.setText(String.format(Constant.LOCALE, "%s\n%s", getString(R.string.songPlayPriority), priorityVideoCreditsStr));
                                mVideoPlay2Button.setTextColor(getResources().getColor(R.color.amiHighlight));
                                mVideoPlay2Button.setCompoundDrawablesWithIntrinsicBounds(null, Util.getDrawable(getResources(), R.drawable.play_priority), null, null);
                                mVideoPlay2Button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getFragmentListener().pressedPlay(SongJson.SongPurchaseType.VIDEO_PRIORITY, mPromoCode);
                                    }
                                });
                            }
                        }
                        else
                        {
                            mVideoPlay2Button.setVisibility(View.GONE);
                            mVideoButtonDivider1View.setVisibility(View.GONE);
                        }
					}
                }
            }
            else
            {
                // Device missing or not active: the prompt's button goes through
                // onFindLocationClicked to pressedFindLocation.
                mCustomLoadingView.setInfo(getString(R.string.songJukeboxNotAvailable));
                mCustomLoadingView.setInfoButtonText(getString(R.string.songFindAnotherLocation));
                mCustomLoadingView.setInfoOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFindLocationClicked();
                    }
                });

                mCustomLoadingView.setState(CustomLoadingView.LoadingViewState.INFO_BUTTON);
            }
        }

        // Runs after every branch above. Once the action is known, not required, and the video
        // section is visible, it asks the host to scroll to the video, only the first time.
        if(mGetValidationInstructionsAction != GetValidationInstructionsAction.UNKNOWN && !mGetValidationInstructionsAction.require() && mVideoBodyLinearLayout.getVisibility() == View.VISIBLE && !mScrolledToBottom)
        {
            mScrolledToBottom = true;
            getFragmentListener().scrollToVideo();
        }
	}

	/**
	 * Overload that sets the song with no promo code.
	 */
	public void setSong(SongJson item)
    {
        setSong(item, null);
	}

    /**
     * Stores the song and code, then starts the request chain through refreshData. This is what
     * loads the fragment's data.
     */
    public void setSong(SongJson item, String promoCode)
    {
        mSong = item;
        mPromoCode = promoCode;

        refreshData();
    }

	/**
	 * Forwards to pressedAddCredits; used by every grey paid button.
	 */
	public void onAddFundsClicked()
	{
        getFragmentListener().pressedAddCredits();
	}

	/**
	 * Forwards to pressedFindLocation; used by the not-checked-in and jukebox-unavailable prompts.
	 */
	public void onFindLocationClicked()
	{
        getFragmentListener().pressedFindLocation();
	}

    public void onGetValidationInstructions(Bundle data)
    {
        // The listener evaluates the result bundle first. On anything other than SUCCESS the
        // loading view shows RETRY, whose button runs refreshData again.
        ResultCode resultCode = getFragmentListener().onCallComplete(data, true, true);

        if(resultCode == ResultCode.SUCCESS)
        {
            Response response = (Response) data.getParcelable("result");
            ValidationInstructionsJson validationInstructions = (ValidationInstructionsJson) response.getResult();

            // Maps the server's action id to the enum that refreshView uses to place the scan
            // button and the video section.
            mGetValidationInstructionsAction = GetValidationInstructionsAction.getFromId(validationInstructions.action);

            refreshView();
        }
        else
            mCustomLoadingView.setState(CustomLoadingView.LoadingViewState.RETRY);
    }

    public void onCheckoutPromoCode(Bundle data)
    {
        // Only SUCCESS is handled; on any other result this method does nothing more.
        ResultCode resultCode = getFragmentListener().onCallComplete(data, false, false);

        if(resultCode == ResultCode.SUCCESS)
        {
            Response response = (Response) data.getParcelable("result");
            PromoCodeJson promoCode = (PromoCodeJson) response.getResult();

            // The checked-out code replaces any held one and goes straight to pressedScan with the
            // current validation action.
            mPromoCode = promoCode.promoCode;
            getFragmentListener().pressedScan(mGetValidationInstructionsAction, mPromoCode);
            getFragmentListener().hideProgressDialog();
        }
    }

    public void onReleasePromoCode()
    {
        // The bundle is not checked, so the held code is cleared whatever the release result.
        // Fresh validation instructions are then requested, and their reply reaches
        // onGetValidationInstructions and refreshView.
        mPromoCode = null;

        RequestDispatcher.getValidationInstructions(getActivity(), true);
        getFragmentListener().hideProgressDialog();
    }
}
