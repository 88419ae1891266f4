/*
 * Shows a bar telling the checked-in user how many more credits earn the next bonus, and opens or
 * closes a drop-down popup with base pricing and a nested progress fragment when tapped.
 * refreshView reads the checked-in location and device from SharedPrefManager and hides the whole
 * root view unless the user is authenticated on a device that has pricing and is not freeplay. A
 * tap calls loadPopupView to refill the popup before showing it. animateBonus sweeps two colored
 * bars across with a bonus message, and after two seconds sweeps them off again and calls
 * refreshView so the bar text matches the new state.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.JukeboxPricingJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.util.BonusProgressTracker;
import com.bradanix.GarroRix.util.SharedPrefManager;

import java.util.ArrayList;

public class BonusCreditsBarFragment extends AblFragment implements View.OnClickListener {

    private View mRootView;
    public LinearLayout mBonusCreditsBarLayout;
    public ImageView mBonusCreditsBarButton;
    public TextView mBonusCreditsBarTextView;

    /**
     * Created once, not focusable, and reused on every tap; whether it is showing decides which
     * branch onClick takes.
     */
    public PopupWindow mPopup;
    public BonusProgressFragment mBonusProgressFragment;
    public TextView mBasePricingTextView;
    public TextView mBonusCreditsPopupInfoTextView;

    public View.OnClickListener mPopupShowListener;
    public View.OnClickListener mPopupDismissListener;

    public View mDivider;

    public View mBonusBarWhite;
    public View mBonusBarOrange;
    public TextView mBonusAchievedText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_bonus_credits_bar, container, false);

        mBonusCreditsBarLayout = (LinearLayout)mRootView.findViewById(R.id.ll_bonus_credits_bar);
        mBonusCreditsBarTextView = (TextView)mRootView.findViewById(R.id.tv_bonus_credits_bar);
        mBonusCreditsBarButton = (ImageView)mRootView.findViewById(R.id.ib_bonus_credits_caret);
        mDivider = mRootView.findViewById(R.id.view_bcb_divider);
        mBonusBarWhite = mRootView.findViewById(R.id.view_animation_white);
        mBonusBarOrange = mRootView.findViewById(R.id.view_animation_orange);
        mBonusAchievedText = (TextView)mRootView.findViewById(R.id.tv_bonus_achieved);

        mBonusCreditsBarLayout.setOnClickListener(this);

        View popupView = inflater.inflate(R.layout.view_bonus_credits_popup, container, false);
        // Full width and wrap-content height; the popup content is inflated only here, and its
        // text views are refilled each time it opens.
        mPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // Found through the child fragment manager; loadPopupView gives it a new tracker every
        // time the popup opens.
        mBonusProgressFragment = (BonusProgressFragment) getChildFragmentManager().findFragmentById(R.id.bcb_bonus_progress_fragment );

        mBasePricingTextView = (TextView)popupView.findViewById( R.id.tv_base_pricing );
        mBonusCreditsPopupInfoTextView = (TextView)popupView.findViewById( R.id.tv_bonus_credits_popup_info );

        return mRootView;
    }

    @Override
    public void onClick(View v) {
        // When open, closes the popup and shows the divider again. When closed, refills the
        // content first so it matches the current check-in, then drops it below the bar and hides
        // the divider.
        if ( mPopup.isShowing() ) {
            mPopup.dismiss();
            mDivider.setVisibility(View.VISIBLE);
            mBonusCreditsBarButton.setImageDrawable( getResources().getDrawable(R.drawable.expand_opened) );
        } else {
            loadPopupView();
            mPopup.showAsDropDown(mBonusCreditsBarLayout, 0, 0);
            mDivider.setVisibility(View.INVISIBLE);
            mBonusCreditsBarButton.setImageDrawable( getResources().getDrawable(R.drawable.expand_closed) );
        }
    }

    @Override
    public void refreshView(){
        LocationJson checkedInLocation = SharedPrefManager.getCheckedInLocation();
        DeviceJson checkedInDevice = SharedPrefManager.getCheckedInDevice();

        boolean shouldShow = false;
        // If any check fails, shouldShow stays false and the root view ends up GONE.
        if ( SharedPrefManager.isAuthenticated() &&
                checkedInLocation != null &&
                checkedInDevice != null &&
                checkedInDevice.pricing != null &&
                !checkedInDevice.pricing.isEmpty()) {
            checkedInLocation.getSessionProgress();
            if (!checkedInDevice.isFreeplay) {
                // With session progress, the location builds the remaining-credits text. Without
                // it, the text lists the credit thresholds of up to three bonus levels above the
                // base.
                if (checkedInLocation.getSessionProgress() > 0) {
                    mBonusCreditsBarTextView.setText(checkedInLocation.getCreditsToSpendForNextReward(checkedInDevice));
                    shouldShow = true;
                } else {
                    //for pricing levels
                    if (checkedInDevice.pricing.size() >= 4) {
                        mBonusCreditsBarTextView.setText(getString(R.string.bonusInfoMessageThreeLevelsNoProgress,
                                checkedInDevice.pricing.get(1 ).getPrice() / checkedInDevice.pricing.get(0).getPrice() * checkedInDevice.pricing.get(0).getCredits(),
                                checkedInDevice.pricing.get(2 ).getPrice() / checkedInDevice.pricing.get(0).getPrice() * checkedInDevice.pricing.get(0).getCredits(),
                                checkedInDevice.pricing.get(3 ).getPrice() / checkedInDevice.pricing.get(0).getPrice() * checkedInDevice.pricing.get(0).getCredits()));
                        shouldShow = true;
                    } else if (checkedInDevice.pricing.size() == 3) {
                        mBonusCreditsBarTextView.setText(
                                getString(R.string.bonusInfoMessageTwoLevelsNoProgress,
                                        checkedInDevice.pricing.get(1 ).getPrice() / checkedInDevice.pricing.get(0).getPrice() * checkedInDevice.pricing.get(0).getCredits(),
                                        checkedInDevice.pricing.get(2 ).getPrice() / checkedInDevice.pricing.get(0).getPrice() * checkedInDevice.pricing.get(0).getCredits()));
                        shouldShow = true;
                    } else if (checkedInDevice.pricing.size() == 2) {
                        mBonusCreditsBarTextView.setText(
                                getString(R.string.bonusInfoMessageOneLevelNoProgress,
                                        checkedInDevice.pricing.get(1 ).getPrice() / checkedInDevice.pricing.get(0).getPrice() * checkedInDevice.pricing.get(0).getCredits()));
                        shouldShow = true;
                    }
                }
            }
        }
        // GONE rather than INVISIBLE, so a hidden bar takes no space.
        mRootView.setVisibility( shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Assumes a checked-in location and a device with at least one pricing entry. refreshView
     * requires the same state before it makes the bar visible.
     */
    private void loadPopupView(){
        LocationJson checkedInLocation = SharedPrefManager.getCheckedInLocation();
        DeviceJson checkedInDevice = SharedPrefManager.getCheckedInDevice();

        // Passing false makes the progress fragment rebuild its segments for this tracker.
        mBonusProgressFragment.setBonusProgressTracker(new BonusProgressTracker(checkedInLocation, checkedInDevice), false);

        JukeboxPricingJson baseJukeboxPricing = checkedInDevice.pricing.get( 0 );
        // Shows the base level's credits and its price divided by 100.
        mBasePricingTextView.setText( getString( R.string.bonusBaselinePricing, baseJukeboxPricing.getCredits(), baseJukeboxPricing.getPrice() / 100 ));
        mBonusCreditsPopupInfoTextView.setText(getString(R.string.bonusCreditsPopupInfo, checkedInLocation.name));
    }

    /**
     * Returns the level just after the highest level whose price the progress has reached,
     * stopping at the last entry. With prices 100, 500, 1000, 2000 and progress 600, index 2 is
     * chosen because 600 >= 500. Index 3 is not chosen because 600 < 1000. So the 1000 level is
     * returned. The list needs at least two entries, or get(1) throws.
     */
    public JukeboxPricingJson getCurrentBonusLevel( int progress, ArrayList<JukeboxPricingJson> pricing ) {
        JukeboxPricingJson nextLevel = pricing.get( 1 );

        for( int i = 2; i < pricing.size(); i++ ) {
            if( progress >= pricing.get(i - 1).getPrice() ) {
                nextLevel = pricing.get( i );
            }
        }

        return nextLevel;
    }

    /**
     * Price of the last, highest level; an empty list makes get(-1) throw.
     */
    public int getFinalPricingPrice( ArrayList<JukeboxPricingJson> pricing) {
        return pricing.get(pricing.size() - 1).getPrice();
    }

    public void animateBonus(int bonusAmt) {


        String bonusAchievedText;
        // Uses the singular message when the amount is exactly one credit, and the plural string
        // otherwise.
        if (bonusAmt == 1) {
            bonusAchievedText = getString(R.string.bonusCreditMessage, bonusAmt);
        } else {
            bonusAchievedText = getString(R.string.bonusCreditsMessage, bonusAmt);
        }
        mBonusAchievedText.setText(bonusAchievedText);

        // Held as final so the finishing slide, two seconds later, moves the bars by the same
        // width they started from.
        final int viewWidth = getView().getWidth();

        // Timeline from here: bar text and caret fade out over 100 ms, and both bars start one
        // view-width to the left. White slides in over 300 ms, and orange over 400 ms after a 300
        // ms delay. The message starts fading in at about 400 ms, and the finish begins at 2000
        // ms.
        mBonusCreditsBarTextView.animate().setDuration( 100 ).alpha(0);
        mBonusCreditsBarButton.animate().setDuration(100).alpha(0);

        mBonusBarWhite.setX(-viewWidth);
        mBonusBarOrange.setX(-viewWidth);
        mBonusBarOrange.setAlpha(1);
        mBonusBarWhite.setAlpha(1);

        showBonusAchievedTextDelayed();

        mBonusBarWhite.animate().setDuration(300).x(0);
        mBonusBarOrange.animate().setDuration(400).setStartDelay(300).x(0);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped once the screen is left; refreshView's getString needs it added.
                if (isAdded()) {
                    finishBonusAnimation(viewWidth);
                }
            }
        }, 2000);
    }

    private void finishBonusAnimation(int viewWidth) {
        // Both bars slide off to the right by the captured width, orange at once and white after
        // 300 ms. Meanwhile the message fades out, and the bar text and caret fade back in after
        // 600 ms.
        mBonusBarOrange.animate().setDuration(500).x(viewWidth);
        mBonusBarWhite.animate().setDuration(400).setStartDelay(300).x(viewWidth);

        mBonusAchievedText.animate().setDuration(200).setStartDelay(100).alpha(0);
        mBonusCreditsBarTextView.animate().setDuration( 200 ).alpha(1).setStartDelay(600);
        mBonusCreditsBarButton.animate().setDuration(200).alpha(1).setStartDelay(600);

        // Runs at once, so the new bar text is already set while it fades back in.
        refreshView();
    }

    private void showBonusAchievedTextDelayed() {
        // Waits 300 ms, until the white bar's 300 ms slide has ended, before fading in the
        // message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBonusAchievedText.animate().setDuration(200).alpha(1).setStartDelay(100);
            }
        }, 300);

    }

}
