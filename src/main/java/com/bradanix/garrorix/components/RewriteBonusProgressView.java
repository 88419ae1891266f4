/*
 * Builds in code a horizontal progress bar with a small CircleView at its right end, both inside a
 * RelativeLayout that spans this layout's width. The bar runs from 0 to 100 and is 25 raw pixels
 * tall, and the circle is 25 by 25 pixels. setProgress moves the bar, while the end-progress value
 * is only stored and handed back to callers.
 */
package com.bradanix.GarroRix.components;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.util.CircleView;
import com.bradanix.GarroRix.util.Util;

public class RewriteBonusProgressView extends LinearLayout {

  private TextView mBasePricingTextView;

  private ProgressBar mProgressBar;
  private CircleView mCircleView;
  private RelativeLayout mBaseLayout;

  private int mEndProgress;

  public RewriteBonusProgressView(Context context) {
    super(context);

    // LinearLayout skips its own drawing by default, and this turns drawing back on.
    setWillNotDraw(false);
    mBaseLayout = new RelativeLayout(context);

    LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                  ViewGroup.LayoutParams.WRAP_CONTENT);

    mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    mProgressBar.setProgressDrawable(Util.getDrawable(getResources(), R.drawable.rewrite_bonus_progress_bar));
    mProgressBar.setMax(100);
    // The id identifies the bar within the layout, so it must stay unique inside
    // mBaseLayout.
    mProgressBar.setId(1000);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 25);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    mBaseLayout.addView(mProgressBar, layoutParams);

    mCircleView = new CircleView(Applic.getContext(), 100.0F, 100.0F, 100);
    // CircleView has no size of its own (wrap_content would take the whole row), so it gets the
    // bar's height of 25 raw pixels both ways.
    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(25, 25);
    mCircleView.setId(1001);
    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // The rule goes on the bar's params, which are the same object the bar was added with, so the
    // bar spans from the left edge up to the circle. It depends on the id set just above.
    layoutParams.addRule(RelativeLayout.LEFT_OF, mCircleView.getId());
    mBaseLayout.addView(mCircleView, layoutParams1);

    addView(mBaseLayout, layoutParams2);
  }

  public void setThreshhold(int val) {
  }

  public void setBonusAmount(int amount, int percent) {
  }

  public void setProgress(int progress) {
    mProgressBar.setProgress(progress);

    // This invalidates the whole container, not only the bar.
    mBaseLayout.invalidate();
  }

  public void setEndProgress(int progress) {
    // The value is only stored and does not move the bar.
    mEndProgress = progress;
  }

  public int getEndProgress() {
    return mEndProgress;
  }
}
