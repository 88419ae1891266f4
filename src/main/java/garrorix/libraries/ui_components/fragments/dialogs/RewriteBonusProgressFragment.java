/*
 * Shows a dialog with a row of bonus progress segments, driven by a parcelled
 * BonusProgressTracker. The tracker comes from the newInstance arguments or from saved state,
 * onCreateView builds five segments, and setProgress clamps a level and redraws. Drawing waits for
 * the first layout pass that gives a real width: the global layout listener sets mFoundWidth and
 * calls updateInfo, and after that setProgress redraws directly. setBonusProgressTracker can
 * replace the tracker later and rebuild the segments from its pricing levels.
 */
package garrorix.libraries.ui_components.fragments.dialogs;

import garrorix.libraries.base.data.BonusProgressTracker;
import garrorix.libraries.base.data.json.JukeboxPricingJson;
import garrorix.libraries.ui_components.R;
import garrorix.libraries.ui_components.components.RewriteBonusProgressView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class RewriteBonusProgressFragment extends DialogFragment {
	public static final int NUM_SEGMENTS = 5;
	private ArrayList<RewriteBonusProgressView> mProgressViews = new ArrayList<>();
	private int mProgress = 0;
	private boolean mFoundWidth = false;
	
	private LinearLayout mBonusProgressLinearLayout;
	private BonusProgressTracker mBonusProgressTracker;

	public RewriteBonusProgressFragment() {
		// Keeps this instance across configuration changes, so fields such as mProgressViews and
		// mProgress outlive the view they were built for.
		setRetainInstance(true);
	}
	
	public static RewriteBonusProgressFragment newInstance(BonusProgressTracker bonusProgressTracker) {
	    final RewriteBonusProgressFragment fragment = new RewriteBonusProgressFragment();
	    final Bundle args = new Bundle();
	    args.putParcelable("purchaseSuccessBonusProgressTracker", bonusProgressTracker);
		fragment.setArguments(args);
	    return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // When restoring, the tracker is read from saved state; otherwise it comes from the
        // arguments set by newInstance, under the same key.
        if (savedInstanceState != null) {
            mBonusProgressTracker = (BonusProgressTracker) savedInstanceState.getParcelable("purchaseSuccessBonusProgressTracker");
        } else {
			mBonusProgressTracker = (BonusProgressTracker) getArguments().getParcelable("purchaseSuccessBonusProgressTracker");
        }
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View rootView = inflater.inflate(R.layout.rewrite_fragment_bonus_progress, container, false);
        if (rootView != null) {
            mBonusProgressLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_bonus_progress);
            // The instance is retained, so a recreated view starts with an empty segment list and
            // has to wait again for a measured width.
            mProgressViews.clear();
            mFoundWidth = false;

            // Segments are built only when there is a parent, a tracker, and the tracker reports a
            // bonus to show; otherwise the row stays empty.
            if (container != null && mBonusProgressTracker != null && mBonusProgressTracker.showBonus()) {
                for (int i = 0; i < NUM_SEGMENTS; i++) {
                    RewriteBonusProgressView bonusProgressView = new RewriteBonusProgressView(container.getContext());
                    mProgressViews.add(bonusProgressView);
                    mBonusProgressLinearLayout.addView(bonusProgressView);
                }

                setProgress(mBonusProgressTracker.getProgressEnd());
            }

            // Lay out the segments once the container has a measured width
            mBonusProgressLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                int width = mBonusProgressLinearLayout.getWidth();
                // The flag makes the first draw happen once per view, even though the listener
                // keeps firing on later layout passes.
                if (width > 0 && !mFoundWidth) {
                    mFoundWidth = true;
                    updateInfo(width);
                }
            });
        }
        
        return rootView;
    }
	
	public void updateInfo(int width) {
	    // Without a tracker or its jukebox there is no pricing to draw, so the segments are left
	    // as they are.
	    if (mBonusProgressTracker == null || mBonusProgressTracker.getJukebox() == null) return;

	    ArrayList<JukeboxPricingJson> pricingCategories = mBonusProgressTracker.getJukebox().getPricing();
	    JukeboxPricingJson firstPricingCategory = pricingCategories.get(0);
	    JukeboxPricingJson lastPricingCategory = pricingCategories.get(pricingCategories.size()-1);

	    mBonusProgressTracker.getCurrentPricing();

	    int progressWithinPricingLevel = mBonusProgressTracker.getProgressWithinPricingLevel();

	    // Each segment gets an equal share of the row's current width, so 500 px gives 100 px per
	    // segment.
	    width = mBonusProgressLinearLayout.getWidth()/NUM_SEGMENTS;
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

	    // Each segment covers an equal share of the 0-100 progress range
	    int i = 0;
	    for (RewriteBonusProgressView progressView: mProgressViews) {
	        // With five segments, each covers 20 points. For a level of 47, segments 0 and 1 are
	        // full, segment 2 gets (47 % 20) * 5 = 35, and segments 3 and 4 stay at 0.
	        if (progressWithinPricingLevel >= ((100/NUM_SEGMENTS)*(i+1))) {
		        progressView.setProgress(100);
		    } else if (progressWithinPricingLevel <= ((100/NUM_SEGMENTS)*(i))) {
		        progressView.setProgress(0);
		        	
		    } else {
		        progressView.setProgress((progressWithinPricingLevel%(100/NUM_SEGMENTS))*(100/(100/NUM_SEGMENTS)));
		    }
		    progressView.setLayoutParams(params);
		    i++;
		}
	}
	
	public void setBonusProgressTracker(BonusProgressTracker bonusProgressTracker, boolean scrollBySlot) {
		mBonusProgressTracker = bonusProgressTracker;
		
		// When scrolling by slot or when there are no pricing levels, only the tracker is replaced
		// and the current segments stay.
		if (scrollBySlot || mBonusProgressTracker.getJukebox().getPricing().isEmpty()) {
			return;
		}
		mBonusProgressLinearLayout.removeAllViews();
		mProgressViews.clear();
		for (int i = 0; i < mBonusProgressTracker.getJukebox().getPricing().size(); i++) {
            if (getView() != null) {
                RewriteBonusProgressView bonusProgressView = new RewriteBonusProgressView(getView().getContext());
                mProgressViews.add(bonusProgressView);
                // One view is made per pricing level, and only while the fragment has a view. The
                // first view is kept in the list but not added to the row.
                if (i != 0)mBonusProgressLinearLayout.addView(bonusProgressView);
            }
		}

        setProgress(mBonusProgressTracker.getProgressEnd());
	}
	
	public void setProgress(int level) {
		// Clamps to the 0-100 range, so -5 becomes 0 and 130 becomes 100.
		if (level < 0) {
			mProgress = 0;
		} else if (level > 100) {
			mProgress = 100;
		} else {
			mProgress = level;
		}
		// Before the first measured width, the global layout listener does the first draw instead.
		if (mFoundWidth) {
			updateInfo(mBonusProgressLinearLayout.getWidth());
		}		
	}
	
}
