/*
 * Shows how far a bonus tracker has progressed within its pricing level, using a 0–100 bar plus
 * four circles that turn green at 20, 40, 60 and 80. The tracker arrives as a parcelable argument
 * from newInstance, or from saved state when present, under the same key. onCreateView fills the
 * circles list and sets up the bar, then updateInfo reads the tracker and paints both. updateInfo
 * and setProgress use those view fields, so they need onCreateView to have run first.
 */
package com.bradanix.GarroRix.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.fragments.AblFragment;
import com.bradanix.GarroRix.util.BonusProgressTracker;
import com.bradanix.GarroRix.util.CircleView;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteBonusProgressBarFragment extends AblFragment {

  ArrayList<CircleView> circles;
  ProgressBar progressBar;
  BonusProgressTracker tracker;

  public RewriteBonusProgressBarFragment() {
    super();
    circles = new ArrayList<>();
    // Keeps this instance across configuration changes instead of creating a new one.
    setRetainInstance(true);
  }

  public static RewriteBonusProgressBarFragment newInstance(BonusProgressTracker tracker) {
    RewriteBonusProgressBarFragment rewriteBonusProgressBarFragment = new RewriteBonusProgressBarFragment();

    //Bundle arguments
    Bundle args = new Bundle();
    args.putParcelable("purchaseSuccessBonusProgressTracker", tracker);
    rewriteBonusProgressBarFragment.setArguments(args);

    return rewriteBonusProgressBarFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.view_bonus_progress_bar, container, false);

    // Saved state takes precedence over the original arguments, and both use the key written by
    // newInstance.
    if (savedInstanceState != null) {
      tracker = savedInstanceState.getParcelable("purchaseSuccessBonusProgressTracker");
    } else {
      tracker = getArguments().getParcelable("purchaseSuccessBonusProgressTracker");
    }

    // Setup the 4 circles that indicate what level has been reached.
    CircleView circle1 = (CircleView) view.findViewById(R.id.view_circle_1);
    CircleView circle2 = (CircleView) view.findViewById(R.id.view_circle_2);
    CircleView circle3 = (CircleView) view.findViewById(R.id.view_circle_3);
    CircleView circle4 = (CircleView) view.findViewById(R.id.view_circle_4);

    circles.add(circle1);
    circles.add(circle2);
    circles.add(circle3);
    circles.add(circle4);

    // Setup the ProgressBar object from XML and give it the bonus progress drawable.
    progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    progressBar.setProgressDrawable(Util.getDrawable(getResources(), R.drawable.rewrite_bonus_progress_bar));
    // The 0–100 range matches the percentage thresholds used for the circles below.
    progressBar.setMax(100);

    updateInfo();

    return view;
  }

  public void setProgress(int targetProgress) {
    progressBar.setProgress(targetProgress);
  }

  public void updateInfo() {
    // With no tracker or no jukebox, the circles and the bar keep their layout defaults.
    if (tracker == null || tracker.getJukebox() == null) {
      return;
    }

    tracker.getCurrentPricing();
    int progress = tracker.getProgressWithinPricingLevel();

    for (int i = 0; i < circles.size(); i++) {
      // Circle i turns green at (i+1)*20, so a progress of 45 colors circles 1 and 2 green and
      // leaves 3 and 4 in the divider color, while 80 or more lights all four.
      if (progress >= ((i + 1) * 20)) {
        circles.get(i).setColor(getResources().getColor(R.color.purchase_success_green));
      } else {
        circles.get(i).setColor(getResources().getColor(R.color.divider));
      }
    }

    setProgress(progress);

  }

}
