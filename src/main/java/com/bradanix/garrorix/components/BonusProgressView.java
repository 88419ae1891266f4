/*
 * Builds in code a horizontal progress bar with a thin marker at its right end and two text labels
 * below it for the tier threshold and the bonus amount, all inside one RelativeLayout. setProgress
 * drives the bar and switches the marker and amount colors once the tier is reached. The other
 * setters fill the labels from formatted string resources. setEndProgress only stores a value for
 * callers to read back.
 */
package com.bradanix.GarroRix.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.util.Util;

/**
 * Progress bar that displays progress for bonus pricing tiers
 */
public class BonusProgressView extends LinearLayout{

    private ProgressBar mProgressBar;
    private View mView;
    private TextView mThreshholdTextView;
    private TextView mBonusAmountTextView;
    private int mEndProgress;

    private TextView mBasePricingTextView;

    public BonusProgressView(Context context) {
        super(context);

        RelativeLayout relativeLayout = new RelativeLayout(context);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        Drawable drawable = Util.getDrawable(getResources(), R.drawable.bonus_progress_bar);
        mProgressBar.setProgressDrawable(drawable);
        // A max of 100 makes progress a percentage of the tier.
        mProgressBar.setMax(100);

        // Set Layout_params for progress bar.
        RelativeLayout.LayoutParams progParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
        progParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        progParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        relativeLayout.addView(mProgressBar, progParam);

        mView = new View(context);
        mView.setBackgroundColor(getResources().getColor(R.color.secondaryText));

        // Sizes here and the margins below are raw pixels. The bar is 5 high and the marker is 1
        // wide by 40 high on the right edge. The threshold text starts 40 down, just under the
        // marker, and the amount text starts 82 down.
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(1, 40);
        viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        relativeLayout.addView(mView, viewParams);

        mThreshholdTextView = new TextView(context);
        mThreshholdTextView.setTextColor(getResources().getColor(R.color.amiHighlight));
        // setTextSize with one argument uses scaled pixels, so both labels are 12sp.
        mThreshholdTextView.setTextSize(12);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textParams.setMargins(0, 40, 0, 0);

        relativeLayout.addView(mThreshholdTextView, textParams);

        mBonusAmountTextView = new TextView(context);
        mBonusAmountTextView.setTextColor(getResources().getColor(R.color.white));
        mBonusAmountTextView.setTextSize(12);

        RelativeLayout.LayoutParams amountTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        amountTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        amountTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        amountTextParams.setMargins(0, 82, 0, 0);

        relativeLayout.addView(mBonusAmountTextView, amountTextParams);

        this.addView(relativeLayout, layoutParams);

    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);

        // Only exactly 100 counts as reached: the marker takes the highlight color and the amount
        // text dims to the divider color. Any other value, including one over the max, restores
        // the divider marker and white text.
        if (progress == 100) {
            mView.setBackgroundColor(getResources().getColor(R.color.amiHighlight));
            mBonusAmountTextView.setTextColor(getResources().getColor(R.color.divider));
        } else {
            mView.setBackgroundColor(getResources().getColor(R.color.divider));
            mBonusAmountTextView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void setThreshhold (int amount) {
        mThreshholdTextView.setText(getResources().getString(R.string.bonusThreshhold, amount));
    }

    public void setBonusAmount(int amount, int level) {
        // Level 1 uses the first-tier wording, and any other level, including 0 or a negative
        // value, uses the wording for later tiers. Both format the amount into the string.
        if (level == 1) {
            mBonusAmountTextView.setText(getResources().getString(R.string.bonusAmountFirst, amount));
        } else {
            mBonusAmountTextView.setText(getResources().getString(R.string.bonusAmountMore, amount));
        }
    }

    public void setEndProgress(int progress) {
        mEndProgress = progress;
    }

    public int getEndProgress() {
        return mEndProgress;
    }
}
