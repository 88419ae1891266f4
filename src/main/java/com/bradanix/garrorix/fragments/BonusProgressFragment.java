/*
 * Draws bonus progress as a row of segments, one BonusProgressView per pricing level. The base
 * level's view is kept in the list but never added to the layout. Segments are created in
 * onCreateView or setBonusProgressTracker, but their widths, thresholds, bonus amounts and fill
 * need the row's width, which a global layout listener detects once. setProgress stores a value
 * clamped to 0 to 100 and redraws through updateInfo only after that width is known. The instance
 * is retained, so the tracker and progress survive recreation of the view.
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
import com.bradanix.GarroRix.components.BonusProgressView;
import com.bradanix.GarroRix.data.model.json.JukeboxPricingJson;
import com.bradanix.GarroRix.util.BonusProgressTracker;

import java.util.ArrayList;

public class BonusProgressFragment extends DialogFragment {

    private LinearLayout mBonusProgressLinearLayout;
    private BonusProgressTracker mBonusProgressTracker;
    /**
     * Each index matches its pricing index. Entry 0 is the unattached base view, used only as the
     * previous segment for index 1.
     */
    private ArrayList<BonusProgressView> mProgressViews = new ArrayList<>();
    private int mProgress = 0;
    /**
     * Set once the row has a positive width; until then, updateInfo waits for the layout listener.
     */
    private boolean mFoundWidth = false;

    public BonusProgressFragment() {
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bonus_progress, container, false);

        if ( v != null ) {

            mBonusProgressLinearLayout = (LinearLayout) v.findViewById(R.id.ll_bonus_progress);
            // A retained instance gets a new view, so the old segment views and the width flag are
            // reset.
            mProgressViews.clear();
            mFoundWidth = false;

            // Segments are built here only if a tracker is already set and reports a bonus.
            // Otherwise the row stays empty until setBonusProgressTracker fills it.
            if ( container != null && mBonusProgressTracker != null && mBonusProgressTracker.showBonus() ) {
                for (int i = 0; i < mBonusProgressTracker.getJukebox().getPricing().size(); i++) {

                    BonusProgressView bonusProgressView = new BonusProgressView(container.getContext());
                    mProgressViews.add(bonusProgressView);
                    if( i != 0 )  {
                        mBonusProgressLinearLayout.addView(bonusProgressView);
                    }
                }
                setProgress(mBonusProgressTracker.getProgressEnd());
            }

            // The listener stays registered, but mFoundWidth lets only the first layout with a
            // positive width call updateInfo.
            mBonusProgressLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int linearWidth = mBonusProgressLinearLayout.getWidth();
                            if ( linearWidth > 0 && !mFoundWidth ) {
                                mFoundWidth = true;
                                updateInfo( linearWidth );
                            }
                        }
                    });
        }

        return v;
    }

    public void updateInfo(int LinearWidth) {
        if ( mBonusProgressTracker != null && mBonusProgressTracker.getJukebox() != null ){
            ArrayList<JukeboxPricingJson> pricing = mBonusProgressTracker.getJukebox().getPricing();

            JukeboxPricingJson basePricingJson = pricing.get(0);
            JukeboxPricingJson finalJukeboxPricing = pricing.get(pricing.size() - 1);

            int lastProgressEnd = 0;
            int lastBonusAmt = 0;

            for (int j = 0; j < mProgressViews.size(); j++) {
                BonusProgressView bpv = mProgressViews.get(j);
                JukeboxPricingJson pricingElem = pricing.get(j);
                int bonus = pricingElem.bonusFromBasePricing(basePricingJson);
                // progressEnd is the level's position on a 0 to 100 scale, and the base is fixed
                // at 0.
                int progressEnd = ( j == 0 ) ? 0 : pricingElem.progress( basePricingJson, finalJukeboxPricing);
                // The width covers the span since the previous level. With a 300 px row and ends
                // 0, 40 and 100, the segments are 120 px and 180 px.
                int newWidth = (int) Math.floor( LinearWidth * ((float)(progressEnd - lastProgressEnd) / 100.0));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( newWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                bpv.setEndProgress(progressEnd);
                // Credits needed for this level: its price over the base price, times the base
                // credits.
                bpv.setThreshhold((pricingElem.getPrice() / basePricingJson.getPrice()) * basePricingJson.getCredits());
                // Each segment shows only the bonus added since the previous level, so cumulative
                // bonuses of 2 and 5 show as 2 and 3.
                bpv.setBonusAmount((bonus - lastBonusAmt), j);
                bpv.setLayoutParams(params);

                if (j > 0) {
                    BonusProgressView prevBpv = mProgressViews.get(j - 1);
                    // Fill of this segment, taken from overall progress. With progress 55 and ends
                    // 40 and 100, (55 - 40) / 60 gives 25. The segment ending at 40 computes 137,
                    // which is clamped to 100, and any segment past the progress clamps to 0.
                    float localPercent = (float) (mProgress - prevBpv.getEndProgress()) / (float) (bpv.getEndProgress() - prevBpv.getEndProgress());
                    int trueProgress = (int) (localPercent * 100);
                    if (trueProgress < 0) {
                        trueProgress = 0;
                    } else if (trueProgress > 100) {
                        trueProgress = 100;
                    }
                    bpv.setProgress(trueProgress);
                }

                lastBonusAmt = bonus;
                lastProgressEnd = progressEnd;

            }
        }
    }

    /**
     * With skipRebuild false and pricing present, drops the old segments and builds one per level.
     * It uses the row layout directly, so onCreateView must have run. If the view is gone, no
     * segments are made and setProgress only stores the value. With skipRebuild true, only the
     * tracker is replaced.
     */
    public void setBonusProgressTracker( BonusProgressTracker bonusProgressTracker, boolean skipRebuild ) {
        mBonusProgressTracker = bonusProgressTracker;
        if ( !skipRebuild && !mBonusProgressTracker.getJukebox().getPricing().isEmpty() ) {
            mBonusProgressLinearLayout.removeAllViews();
            mProgressViews.clear();
            for( int i = 0; i < mBonusProgressTracker.getJukebox().getPricing().size(); i++ ) {
                //create a new BonusProgressView per pricing level
                if ( getView() != null ) {
                    BonusProgressView bonusProgressView = new BonusProgressView( getView().getContext() );
                    mProgressViews.add(bonusProgressView);
                    if (i != 0) {
                        mBonusProgressLinearLayout.addView(bonusProgressView);
                    }
                }
            }
            setProgress( mBonusProgressTracker.getProgressEnd() );
        }
    }

    /**
     * Clamps to 0 to 100, then redraws at once if the width is known. Otherwise the layout
     * listener applies the stored value when the width first appears.
     */
    public void setProgress( int progress ) {
        if ( progress < 0 ) {
            mProgress = 0;
        } else if ( progress > 100 ) {
            mProgress = 100;
        } else {
            mProgress = progress;
        }
        if ( mFoundWidth ) {
            updateInfo(mBonusProgressLinearLayout.getWidth());
        }
    }
}
