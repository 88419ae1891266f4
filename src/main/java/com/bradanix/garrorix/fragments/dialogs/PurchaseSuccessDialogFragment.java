/*
 * Shows a receipt dialog after a song or video request, with the credits and bonus credits spent
 * or earned and the queue the request joined. onCreateView restores the song, tracker, bonus
 * amount and queue and video flags from saved state, else from arguments, else builds defaults,
 * then fills the texts and picks one of four bonus displays. onStart sizes the window and plays
 * the check mark animation. The host activity must implement SuccessDialogListener, which gets the
 * bonus amount when OK is pressed or when the slide-down dismiss animation ends. onCreateView
 * reads the public multi-select fields, so they must be set before the view is created.
 */
package com.bradanix.GarroRix.fragments.dialogs;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.RewriteBonusProgressBarFragment;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.util.BonusProgressTracker;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

/**
 * Fragment to show a success popup after submitting a song/video request.
 * Shows animated success dialog; success check mark.
 * Receives BonusProgressTracker as arg to support immediate bonus credit feedback...
 * ...receives <code>BonusProgressTracker</code> containing deductions from bonus credits
 * or any bonus credits earned from an affordable purchase.
 */
@SuppressWarnings("UnusedParameters")
public class PurchaseSuccessDialogFragment extends DialogFragment {

    /** flag for showing an ad in the purchase success dialog (disabled) */
    public static final boolean PURCHASE_SUCCESS_AD_ENABLED = false;

    /**
     * Interface needed by this fragment to communicate with its host activity
     */
    public interface SuccessDialogListener {
        /** needed by this fragment to communicate with its host activity */
        void onSuccessDismissed(int bonusSpent);
    }

    /**
     * Set in onAttach from the host context. The OK button and the end of dismissAnimationPartTwo
     * both call it, so it must be set before either runs.
     */
    private SuccessDialogListener mListener = null; /* listener to notify host activity */

    /**
     * These view references are bound in onCreateView. onStart and every animation method use
     * them, so none of those may run before the view exists.
     */
    TextView      mTextViewTitle;
    TextView      mTextViewSongTitle;
    TextView      mCreditsUsed;
    TextView      mBonusMessage;
    ImageView mImageViewSuccessCheck;
    FrameLayout mFrameLayoutContainer;
    LinearLayout mLinearLayoutDialogMessage;
    LinearLayout   mAdFragmentContainer;
    LinearLayout   mBonusContainer;
    LinearLayout   mBonusProgressContainer;

    Button        okButton;

    /**
     * Holds the credits spent, bonus credits spent and bonus credits earned. onCreateView reads it
     * both for the receipt message and to choose the bonus display.
     */
    BonusProgressTracker mBonusProgressTracker;

    SongJson mSong; // the artist & song title

    boolean mShowBonus = false; // flag to show bonus credit count
    /**
     * Read from the "purchaseSuccessBonusAmount" key and passed unchanged to the listener on
     * dismissal. mShowBonus is true only when this is positive.
     */
    int mBonusAmount = 0; // bonus amount passed back to the listener

    boolean mIsPriority = false; // priority or regular play queue
    boolean mIsVideo = false; // video or regular song

    // multi-select receipt variables
    public boolean forMultiSelect = false;
    /**
     * Song count for the multi-select title. This field and the two spend totals below are read
     * only when forMultiSelect is true, and only inside onCreateView.
     */
    public int multiSelectSongCount = 0;
    public int multiSelectBonusSpent = 0;
    public int multiSelectCreditsSpent = 0;

    //=============================================================================================//
    // constructors
    //=============================================================================================//

    /** public require no-arg constructor */
    public PurchaseSuccessDialogFragment() {
        // fragment should retain across config changes
        setRetainInstance( true );
    }

    /**
     * Binds the host as the listener. A host that does not implement SuccessDialogListener fails
     * here with a ClassCastException that names the host and the interface, instead of failing
     * later on dismissal.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mListener = (SuccessDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                + " must implement " + SuccessDialogListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style has to be set here, before the dialog is built. The theme resource id comes
        // from the activity's themeDialogStyle attribute.
        super.onCreate(savedInstanceState);

        // apply the dialog theme style
        setStyle( DialogFragment.STYLE_NO_TITLE, Util.fetchResourceIdFromAttribute(getActivity(), R.attr.themeDialogStyle) );
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When container is non-null, the two-argument inflate attaches the layout to it and
        // returns container. The findViewById lookups below search the returned view's subtree
        // either way.
        final View view = inflater.inflate( R.layout.dialog_purchase_success, container );

        // more dialog adjustments
        //noinspection ConstantConditions
        getDialog().requestWindowFeature( Window.FEATURE_NO_TITLE );

        // Back cancels only a multi-select receipt; a single-request receipt is not cancelable
        // this way.
        setCancelable(forMultiSelect);

        // retrieve passed args
        // first check savedInstanceState; if null, then check getArguments()

        if( savedInstanceState != null ) {

            // Saved state wins over arguments, and both paths use the same "purchaseSuccess" keys.
            // A missing key yields null, 0 or false.
            mBonusProgressTracker = (BonusProgressTracker) savedInstanceState.getParcelable("purchaseSuccessBonusProgressTracker");
            mSong = (SongJson) savedInstanceState.getParcelable("purchaseSuccessSong");
            mBonusAmount = savedInstanceState.getInt( "purchaseSuccessBonusAmount" );
            mIsPriority = savedInstanceState.getBoolean("purchaseSuccessPriority");
            mIsVideo = savedInstanceState.getBoolean("purchaseSuccessVideo");

        } else if( getArguments() != null ) {

            // extract tracker (may be null)
            mBonusProgressTracker = (BonusProgressTracker) getArguments().getParcelable("purchaseSuccessBonusProgressTracker");

            mSong = (SongJson) getArguments().getParcelable("purchaseSuccessSong");
            mBonusAmount = getArguments().getInt( "purchaseSuccessBonusAmount" );

            mIsPriority = getArguments().getBoolean("purchaseSuccessPriority");
            mIsVideo = getArguments().getBoolean("purchaseSuccessVideo");

        } else {

            // no tracker given so generate one
            mBonusProgressTracker = new BonusProgressTracker( SharedPrefManager.getCheckedInLocation(), SharedPrefManager.getCheckedInDevice() );
            // With no arguments, the tracker is built from the checked-in location and device. A
            // null song leaves the title at the layout's own text, because the title is replaced
            // only when mSong is non-null.
            mSong = null;
            mBonusAmount = 0;
            mIsPriority = false;
            mIsVideo = false;
        }
        mShowBonus = mBonusAmount > 0;

        mFrameLayoutContainer = (FrameLayout) view.findViewById(R.id.fl_success_container);
        mLinearLayoutDialogMessage = (LinearLayout) view.findViewById(R.id.ll_success_dialog);
        mImageViewSuccessCheck = (ImageView) view.findViewById(R.id.iv_success_check);
        mAdFragmentContainer = (LinearLayout) view.findViewById(R.id.ll_success_ad_container);
        mTextViewTitle = (TextView) view.findViewById(R.id.tv_success_dialog_title);

        // set title
        if( mSong != null ) mTextViewTitle.setText(getString(mIsVideo ? R.string.videoAdded : R.string.songAdded)); // set based on requested data type

        // set receipt
        mTextViewSongTitle = (TextView) view.findViewById(R.id.tv_success_dialog_message);
        // The receipt text comes from the tracker and queue flag. The multi-select branch below
        // overwrites it.
        mTextViewSongTitle.setText(generatePurchaseMessage(mBonusProgressTracker, mIsPriority));
        mCreditsUsed = (TextView) view.findViewById(R.id.tv_credits_used);
        mBonusMessage = (TextView) view.findViewById(R.id.tv_bonus_progress_info);
        mBonusContainer = (LinearLayout) view.findViewById(R.id.ll_bonus_container);
        mBonusProgressContainer = (LinearLayout) view.findViewById(R.id.ll_bonus_progress_container);

        // checked-in location and device
        LocationJson location = SharedPrefManager.getCheckedInLocation();
        DeviceJson device = SharedPrefManager.getCheckedInDevice();
        // Exactly one branch runs, in this order: multi-select, then bonus credits earned, then
        // any spending, then hide. Example: a multi-select receipt of 3 songs costing 4 credits
        // and 2 bonus credits gets a title formatted with 3 and the bonus variant of the message
        // with 4 and 2. With 0 bonus credits, the plain variant shows 4 alone. In both cases the
        // bonus area is hidden.
        if (forMultiSelect) {
            mTextViewTitle.setText(getString(R.string.multiSelectReceiptTitle, multiSelectSongCount));
            String creditString = getString(R.string.multiSelectReceiptMessage, multiSelectCreditsSpent);
            if (multiSelectBonusSpent > 0) {
                creditString = getString(R.string.multiSelectReceiptMessageBonus, multiSelectCreditsSpent, multiSelectBonusSpent);
            }
            mTextViewSongTitle.setText(creditString);
            mBonusContainer.setVisibility(View.GONE);
        } else if (mBonusProgressTracker.getBonusCreditsEarned() > 0) {
            // Example: with 3 earned, the plural string for 3 free bonus credits fills
            // mCreditsUsed in the highlight color, and a row of three coins goes into the progress
            // container. The separate progress message is hidden.
            mCreditsUsed.setText(getString(R.string.purchaseSuccessCreditsEarned,
                getResources().getQuantityString(R.plurals.numFreeBonusCredits,
                    mBonusProgressTracker.getBonusCreditsEarned(),
                    mBonusProgressTracker.getBonusCreditsEarned())));
            mCreditsUsed.setTextColor(getResources().getColor(R.color.highlightAlternate));
            mBonusProgressContainer.addView(generateBonusCreditsImage(mBonusProgressTracker.getBonusCreditsEarned()));
            mBonusMessage.setVisibility(View.GONE);
        } else if ( mBonusProgressTracker.getBonusCreditsSpent() > 0 || mBonusProgressTracker.getCreditsSpent() != 0) {
            if (!device.hasBonusStructure()) {
                // hide bonus message
                mBonusContainer.setVisibility(View.GONE);
            } else {
                // The count shown comes from the location's session progress for this device, not
                // from the tracker's spending totals.
                int creditsEarnedCount = location.getCreditsForSessionProgress(device);
                mCreditsUsed.setText(getString(R.string.purchaseSuccessCreditsUsed,
                    getResources().getQuantityString(R.plurals.numCredits, creditsEarnedCount, creditsEarnedCount)));
                // show bonus via inner fragment
                // but first, only if eligible
                if (device != null && device.getDeviceType() != DeviceJson.DeviceType.TV_DEVICE) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The progress bar lives in the child fragment manager, so it follows this
                    // dialog's lifecycle. replace swaps out any bar already in the container
                    // instead of stacking a second one.
                    fragmentTransaction.replace(R.id.ll_bonus_progress_container, RewriteBonusProgressBarFragment.newInstance(mBonusProgressTracker));
                    fragmentTransaction.commit();
                    mBonusMessage.setText(location.getCreditsToSpendForNextReward(device));
                }
            }
        } else {
            // hide bonus message
            mBonusContainer.setVisibility(View.GONE);
        }

        okButton = (Button) view.findViewById(R.id.button_ok);
        okButton.setText(getString(R.string.receiptButtonOk));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies with mBonusAmount, then dismisses, the same order used at the end of
                // dismissAnimationPartTwo.
                mListener.onSuccessDismissed( mBonusAmount );
                PurchaseSuccessDialogFragment.this.dismiss();
            }
        });


        return view;
    }

    /**
     * Builds a horizontal coin row with an 8dp top margin. Up to five credits draw one
     * left-aligned coin each, with an 8dp right margin. More than five draw a single centered coin
     * followed by the text " x N". Example: 3 gives three coins, and 7 gives one coin and " x 7".
     * Zero gives an empty row.
     */
    private LinearLayout generateBonusCreditsImage(int noOfCreditsEarned) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        LinearLayout coinLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Util.convertDpToPx(0, metrics), Util.convertDpToPx(8, metrics), Util.convertDpToPx(0, metrics), Util.convertDpToPx(0, metrics));
        coinLayout.setOrientation(LinearLayout.HORIZONTAL);
        coinLayout.setLayoutParams(layoutParams);
        if (noOfCreditsEarned <= 5) {
            coinLayout.setHorizontalGravity(Gravity.LEFT);
            for (int i = 0; i < noOfCreditsEarned; i++) {
                ImageView koiineImage = new ImageView(getContext()) ;
                koiineImage.setImageResource(R.drawable.coin_small);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(Util.convertDpToPx(0, metrics), Util.convertDpToPx(0, metrics), Util.convertDpToPx(8, metrics), Util.convertDpToPx(0, metrics));
                koiineImage.setLayoutParams(layoutParams1);
                koiineImage.setLayoutParams(layoutParams1);
                coinLayout.addView(koiineImage);
            }
            // The coin row takes the place of the progress text, so that text is hidden. The
            // caller hides it as well.
            mBonusMessage.setVisibility(View.GONE);
        } else {
            coinLayout.setHorizontalGravity(Gravity.CENTER);
            ImageView koiineImage = new ImageView(getContext()) ;
            koiineImage.setImageResource(R.drawable.coin_small);
            koiineImage.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView amount = new TextView(getContext());
            // Full height lets the vertical centering line the count up with the coin.
            amount.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            amount.setText(" x "+noOfCreditsEarned);
            amount.setGravity(Gravity.CENTER_VERTICAL);
            // The single-argument setTextSize takes scaled pixels.
            amount.setTextSize(17f);
            coinLayout.addView(koiineImage);
            coinLayout.addView(amount);
        }

        return coinLayout;
    }

    /**
     * Helper method to generate the detailed purchase message.
     * @param tracker with bonus usage/credits information
     * @param isPriority whether the request went to the priority queue
     * @return String: detailed message breakdown of the purchase
     */
    private String generatePurchaseMessage(BonusProgressTracker tracker, boolean isPriority) {
        // Both counts are formatted with their plural resources first. The template is then chosen
        // by which counts are positive. Example: 2 credits and 1 bonus credit give the "Both"
        // message with the queue, bonus text and credit text. 0 credits and 1 bonus credit give
        // the bonus-only message. 0 and 0 give the default message, which names only the queue.
        String credits, bonus;
        int n = tracker.getCreditsSpent();
        credits = getResources().getQuantityString(R.plurals.numCredits, n, n);
        n = tracker.getBonusCreditsSpent();
        bonus = getResources().getQuantityString(R.plurals.numBonusCredits, n, n);
        String playlist = getString(isPriority ? R.string.priorityQueue : R.string.queue);
        String res;

        if (tracker.getBonusCreditsSpent() > 0 && tracker.getCreditsSpent() > 0) {
            res = getString(R.string.purchaseSuccessMessageBoth, playlist, bonus, credits);
        } else if (tracker.getBonusCreditsSpent() > 0) {
            res = getString(R.string.purchaseSuccessMessageBonus, playlist, bonus);
        } else if ( tracker.getCreditsSpent() > 0) {
            res = getString(R.string.purchaseSuccessMessageRegular, playlist, credits);
        } else {
            res = getString(R.string.purchaseSuccessMessageDefault, playlist);
        }
        return res;
    }

    //=============================================================================================//
    // dialog start method
    //=============================================================================================//

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment is not shown as a dialog. Returning here skips
        // sizing, styling and the check mark animation.
        if( getDialog() == null ) return;

        Dialog dialog = getDialog();

        //noinspection ConstantConditions
        float density = getContext().getResources().getDisplayMetrics().density;

        // Converts 300 x 500 dp to pixels, rounding to the nearest pixel. At density 2.625, 787.5
        // + 0.5 truncates to 788 and 1312.5 + 0.5 truncates to 1313.
        int width = (int) ( 300 * density + 0.5f );
        int height = (int) ( 500 * density + 0.5f );

        // The window and the container (set next) get the same pixel size, so the content fills
        // the fixed window.
        dialog.getWindow().setLayout(width, height);

        // must also set containing layout size in density px
        mFrameLayoutContainer.setLayoutParams( new FrameLayout.LayoutParams(width, height) );

        dialog.setCanceledOnTouchOutside( true );

        //noinspection ConstantConditions
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // set bottom-sheet color from the theme
        mLinearLayoutDialogMessage.setBackgroundDrawable(new ColorDrawable( Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorBottomSheetBkgd) ));

        // show success check mark animation immediately
        animateCheckmark();
    }



    @Override
    public void onPause() {
        super.onPause();
        // Any pause dismisses the dialog without calling the listener, so this path never reports
        // mBonusAmount.
        this.dismiss();
    }

    /** slides the dialog sheet using the slide-down animation */
    private void animateSlideDown() {
        // Plays the slide-down view animation on the sheet that holds both the check mark and the
        // title. When it ends, onLayoutAnimationComplete reveals the ad container and replays the
        // check mark.
        Animation slideUpAnim = AnimationUtils.loadAnimation(getContext(), R.anim.translate_slide_down);

        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {} // nothing to do
            @Override
            public void onAnimationRepeat(Animation animation) {} // nothing to do
            @Override
            public void onAnimationEnd(Animation animation) {
                onLayoutAnimationComplete();
            }
        });
        // must use linear layout encompassing both image & title since title should
        // also disappear since remains above white bottom sheet
        mLinearLayoutDialogMessage.startAnimation( slideUpAnim );
    }

    /** Animation: after the sheet animation, show the ad container and do check mark animation. */
    private void onLayoutAnimationComplete() {

        // show ad container
        mAdFragmentContainer.setVisibility( View.VISIBLE );

        // show success check mark animation
        animateCheckmark();
    }

    /** fades in the check mark and scales it from 5x down to normal size with a bounce */
    private void animateCheckmark() {

        // Initial size set to 5
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(mImageViewSuccessCheck, "scaleX", 5f);
        // The zero-duration pair targets five times normal size, and the scale-up below then
        // targets normal size over 300ms.
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(mImageViewSuccessCheck, "scaleY", 5f);

        // 0 second duration
        scaleDownX.setDuration( 0 );
        scaleDownY.setDuration( 0 );

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play( scaleDownX ).with( scaleDownY );

        scaleDown.start();

        // fade in
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mImageViewSuccessCheck, "alpha", 0.3f, 1f);
        // Starts at 0.3 alpha rather than 0, and finishes 100ms before the 300ms scale-up.
        fadeIn.setDuration( 200 );
        fadeIn.start();

        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(mImageViewSuccessCheck, "scaleX", 1f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(mImageViewSuccessCheck, "scaleY", 1f);

        // 0.3 second each, run together
        scaleUpX.setDuration( 300 );
        scaleUpY.setDuration( 300 );

        // bounce
        scaleUpX.setInterpolator( new OvershootInterpolator(1.3f) );
        // An overshoot tension of 1.3 carries the scale past 1 before it settles at 1, which gives
        // the bounce.
        scaleUpY.setInterpolator( new OvershootInterpolator(1.3f) );

        AnimatorSet scaleUpItems = new AnimatorSet();
        scaleUpItems.play( scaleUpX ).with( scaleUpY );

        scaleUpItems.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        scaleUpItems.start();
    }

    /** moves the ad container by 300px with a bounce */
    private void showAd() {
        // Moves the ad container 300 pixels down from wherever it is, because yBy is relative;
        // each call moves it again.
        mAdFragmentContainer.animate()
                .setInterpolator( new OvershootInterpolator(1.3f) )
                .setDuration( 500 )
                .yBy( 300 );
    }

    /** dialgo puchase success dialog animation part1 (fade out title, message, and check mark) */
    private void dismissAnimationPartOne() {
        // scaledown & fade out title and messages
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(mImageViewSuccessCheck, "scaleY", 0f);
        // Only scaleY goes to 0, over 500ms, while the title and message fade out over the same
        // 500ms.
        scaleDown.setDuration( 500 );

        final ObjectAnimator fadeOutTitle = ObjectAnimator.ofFloat(mTextViewTitle, "alpha", 0f);
        final ObjectAnimator fadeOutText  = ObjectAnimator.ofFloat(mTextViewSongTitle, "alpha", 0f);

        fadeOutTitle.setDuration( 500 );
        fadeOutText.setDuration( 500 );

        AnimatorSet dismissAnimation = new AnimatorSet();
        dismissAnimation.play( scaleDown ).with( fadeOutTitle ).with( fadeOutText );

        dismissAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // The sheet starts sliding only after the fades finish, which chains the two
                // parts.
                dismissAnimationPartTwo();
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        dismissAnimation.start();
    }

    /** dialog puchase success dismiss animation part 2 (slide down main dialog sheet) */
    private void dismissAnimationPartTwo() {

        // yBy(3000) moves the sheet 3000 pixels down from its current position over 250ms, with
        // acceleration. The listener set here stays on the view's animator for any later animate()
        // call on the same view.
        mLinearLayoutDialogMessage.animate()
                .setInterpolator( new AccelerateInterpolator(1.3f) )
                .setDuration( 250 )
                .yBy( 3000 )
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {}

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Notifies with mBonusAmount before dismissing, matching the OK button.
                        mListener.onSuccessDismissed( mBonusAmount );
                        PurchaseSuccessDialogFragment.this.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {}

                    @Override
                    public void onAnimationRepeat(Animator animator) {}
                });
    }

}
