/*
 * Shows a tracker's progress within its pricing level as a bar from 0 to 100 plus four circles
 * that turn green at each 20-point step. The tracker comes from the arguments set by newInstance,
 * or from the saved-state bundle when one is given. updateInfo redraws from it once the view
 * exists.
 */
package garrorix.libraries.ui_components.components;

import garrorix.libraries.base.data.BonusProgressTracker;
import garrorix.libraries.ui_components.R;
import garrorix.libraries.ui_components.fragments.AblFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

public class RewriteBonusProgressBarFragment extends AblFragment{
    ProgressBar progressBar;
    BonusProgressTracker tracker;
    ArrayList<CircleView> circles = new ArrayList<CircleView>();

    public RewriteBonusProgressBarFragment() {
        // The instance is retained across configuration changes, so its fields outlive the
        // activity while the view is rebuilt.
        setRetainInstance(true);
    }

    public static RewriteBonusProgressBarFragment newInstance(BonusProgressTracker tracker) {
        RewriteBonusProgressBarFragment fragment = new RewriteBonusProgressBarFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("purchaseSuccessBonusProgressTracker", tracker);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // A saved-state bundle takes precedence over the arguments; either way tracker may end up
        // null, which updateInfo tolerates.
        if(bundle!=null){
            tracker = bundle.getParcelable("purchaseSuccessBonusProgressTracker");
        } else {
            tracker = getArguments().getParcelable("purchaseSuccessBonusProgressTracker");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        mRootView = inflater.inflate(R.layout.view_bonus_progress_bar, parent, false);

        CircleView circle1 = (CircleView) mRootView.findViewById(R.id.view_circle_1);
        CircleView circle2 = (CircleView) mRootView.findViewById(R.id.view_circle_2);
        CircleView circle3 = (CircleView) mRootView.findViewById(R.id.view_circle_3);
        CircleView circle4 = (CircleView) mRootView.findViewById(R.id.view_circle_4);
        circles.add(circle1);
        circles.add(circle2);
        circles.add(circle3);
        circles.add(circle4);


        progressBar = (ProgressBar) mRootView.findViewById(R.id.progress_bar);
        // A max of 100 matches the 0 to 100 scale that the circle thresholds in updateInfo assume.
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.rewrite_bonus_progress_bar));
        progressBar.setMax(100);

        // updateInfo needs circles and progressBar, so it runs only after both are found above.
        updateInfo();

        return mRootView;
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
    }

    //colours the circles and sets the progress bar from the tracker's progress within its pricing level
    public void updateInfo(){

        if(tracker!=null && tracker.getJukebox()!=null) {

            tracker.getCurrentPricing();
            int progress = tracker.getProgressWithinPricingLevel();

            for(int i = 0; i < circles.size(); i++){
                CircleView circle = circles.get(i);
                // Circle i turns green at (i+1)*20: progress 45 turns the first two circles (20,
                // 40) green and leaves the 60 and 80 ones grey.
                if(progress >= ((i+1)*20)){
                    circle.setColor(getResources().getColor(R.color.purchase_success_green));
                }  else {
                    circle.setColor(getResources().getColor(R.color.divider));
                }
            }

            setProgress(progress);
        }

    }
}
