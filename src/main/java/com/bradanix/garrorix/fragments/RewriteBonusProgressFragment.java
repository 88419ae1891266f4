/*
 * Draws a bonus progress bar of five segments, each filling in steps of 20 points of the tracker's
 * progress within its current pricing level. The tracker comes from the saved state if there is
 * one, otherwise from the arguments. Segment sizes depend on the layout's width, so drawing waits
 * for a global layout pass that reports a nonzero width, and setProgress redraws only after that.
 * setBonusProgressTracker swaps the tracker later and can rebuild the segment views; it needs
 * onCreateView to have run first.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.RewriteBonusProgressView;
import com.bradanix.GarroRix.data.model.json.JukeboxPricingJson;
import com.bradanix.GarroRix.util.BonusProgressTracker;

import java.util.ArrayList;

public class RewriteBonusProgressFragment extends DialogFragment {
    /**
     * Each segment covers 100 / NUM_SEGMENTS = 20 points, which matches the literal 20 used in
     * updateInfo.
     */
    public static final int NUM_SEGMENTS = 5;

    private LinearLayout mBonusProgressLinearLayout;
    private ArrayList<RewriteBonusProgressView> mProgressViews =
            new ArrayList<>();
    private BonusProgressTracker mBonusProgressTracker;

    private int mProgress = 0;
    /**
     * Set once the layout first reports a nonzero width; until then setProgress stores its value
     * but does not draw.
     */
    private boolean mFoundWidth = false;

    public RewriteBonusProgressFragment() {
        // The instance survives configuration changes, so fields such as mProgressViews keep their
        // contents when the view is rebuilt.
        setRetainInstance(true);
    }

    public static RewriteBonusProgressFragment newInstance(BonusProgressTracker bonusProgressTracker) {
        RewriteBonusProgressFragment bonusProgressFragment = new RewriteBonusProgressFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("purchaseSuccessBonusProgressTracker", bonusProgressTracker);
        bonusProgressFragment.setArguments(bundle);

        return bonusProgressFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rewrite_fragment_bonus_progress,
                container, false);
        // Restore bonus progress tracker info passed in
        if (savedInstanceState != null) {
            mBonusProgressTracker = savedInstanceState.getParcelable("purchaseSuccessBonusProgressTracker");
        } else {
            mBonusProgressTracker = getArguments().getParcelable("purchaseSuccessBonusProgressTracker");
        }

        if (v != null) {
            mBonusProgressLinearLayout = v.findViewById(R.id.ll_bonus_progress);
            // Because the instance is retained, views from an earlier layout would still be in the
            // list; it and the width flag are reset for the new view.
            mProgressViews.clear();
            mFoundWidth = false;
            // Segments are only created when there is a container and the tracker shows a bonus;
            // otherwise updateInfo finds no views to fill.
            if (container != null && mBonusProgressTracker != null && mBonusProgressTracker.showBonus()) {
                for (int i = 0; i< NUM_SEGMENTS; i++) {
                    RewriteBonusProgressView bonusProgressView = new RewriteBonusProgressView(container.getContext());
                    mProgressViews.add(bonusProgressView);
                    mBonusProgressLinearLayout.addView(bonusProgressView);
                }
                // At this point the width is not known yet, so this only clamps and stores the
                // value; the first draw comes from the listener below.
                setProgress(mBonusProgressTracker.getProgressEnd());
            }

            mBonusProgressLinearLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int width = mBonusProgressLinearLayout.getWidth();

                            // The listener stays registered and fires on every layout pass, and
                            // the flag limits the call to the first pass that has a real width.
                            if (width > 0 && !mFoundWidth) {
                                mFoundWidth = true;
                                updateInfo(width);
                            }
                        }
                    });
        }

        return v;
    }

    public void updateInfo(int totalLinearLayoutWidth) {
        if (mBonusProgressTracker != null && mBonusProgressTracker.getJukebox() != null) {
            ArrayList<JukeboxPricingJson> jukeboxPricingJsonList = mBonusProgressTracker
                    .getJukebox().
                    getPricing();
            JukeboxPricingJson min = jukeboxPricingJsonList.get(0);
            JukeboxPricingJson max = jukeboxPricingJsonList
                    .get(jukeboxPricingJsonList.size() - 1);

            mBonusProgressTracker.getCurrentPricing();
            // The segment fill below is based on this value. For example, 47 fills segments 0 and
            // 1 to 100, fills segment 2 to 47 % 20 * 5 = 35, and leaves segments 3 and 4 at 0.
            int currentProgressToNextLevel = mBonusProgressTracker.getProgressWithinPricingLevel();

            // Integer division: a 503 px layout gives 100 px segments, and the 3 px remainder is
            // left unused.
            int segmentWidth = mBonusProgressLinearLayout.getWidth() / NUM_SEGMENTS;

            // One LayoutParams object is shared by all segments, so they all get the same width.
            LinearLayout.LayoutParams segmentParams = new LinearLayout
                    .LayoutParams(segmentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            int i = 0;
            for (RewriteBonusProgressView progressView : mProgressViews) {
                if (currentProgressToNextLevel >= (i+1) * 20) { // entire block completed
                    progressView.setProgress(100);
                } else if (currentProgressToNextLevel <= i * 20) { // entire block not reached
                    progressView.setProgress(0);
                } else { // some block completed
                    progressView.setProgress(currentProgressToNextLevel % 20 * 5 );
                }
                progressView.setLayoutParams(segmentParams);
                i++;
            }
        }
    }

    public void setBonusProgressTracker(BonusProgressTracker bonusProgressTracker, boolean forceServerUpdate) {

        mBonusProgressTracker = bonusProgressTracker;

        // Assumes the tracker and its jukebox are non-null and that the view exists. When
        // forceServerUpdate is true or there is no pricing, only the tracker reference changes and
        // nothing is redrawn.
        if (!forceServerUpdate && !mBonusProgressTracker.getJukebox().getPricing().isEmpty()) {
            mBonusProgressLinearLayout.removeAllViews();
            mProgressViews.clear();
            for (int i = 0; i < mBonusProgressTracker.getJukebox().getPricing().size(); i++) {
                // Views are created only while the fragment has a view, since each one needs its
                // context.
                if (getView() != null) {
                    RewriteBonusProgressView bonusProgressView = new RewriteBonusProgressView(getView().getContext());
                    mProgressViews.add(bonusProgressView);
                    if (i != 0) {
                        mBonusProgressLinearLayout.addView(bonusProgressView);
                    }
                }
            }


            setProgress(mBonusProgressTracker.getProgressEnd());
        }
    }

    public void setProgress(int progress) {
        // Clamps the value to 0..100: -5 becomes 0 and 130 becomes 100.
        if (progress < 0) {
            mProgress = 0;
        } else if (progress > 100) {
            mProgress = 100;
        } else {
            mProgress = progress;
        }

        if (mFoundWidth) {
            int width = mBonusProgressLinearLayout.getWidth();
            updateInfo(width);
        }
    }
}
