package garrorix.libraries.ui_components.components;

import garrorix.libraries.base.util.Applic;
import garrorix.libraries.ui_components.R;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

//progress bar with a circle to its right, built in code
public class RewriteBonusProgressView extends LinearLayout {
    private int mEndProgress;
    private ProgressBar mProgressBar;
    private CircleView mCircleView;
    private RelativeLayout mBaseLayout;

    private TextView mBasePricingTextView;

    public RewriteBonusProgressView(Context context)
    {
        super(context);
        // ViewGroups skip their own drawing by default. This turns drawing back on.
        setWillNotDraw(false);
        mBaseLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.rewrite_bonus_progress_bar));
        mProgressBar.setMax(100);
        // The id only needs to be unique inside mBaseLayout.
        mProgressBar.setId(1000);
        // The height of 25 is raw pixels, not dp.
        ViewGroup.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 25);
        ((RelativeLayout.LayoutParams) progressBarParams).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams) progressBarParams).addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mBaseLayout.addView(mProgressBar, progressBarParams);
        mCircleView = new CircleView(Applic.getContext(), 100, 100, 100);
        // CircleView has no size of its own (wrap_content would take the whole row), so it gets the
        // bar's height of 25 raw pixels both ways, at the right end, and the bar stops left of it.
        ViewGroup.LayoutParams circleParams = new RelativeLayout.LayoutParams(25, 25);
        mCircleView.setId(1001);
        ((RelativeLayout.LayoutParams) circleParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) progressBarParams).addRule(RelativeLayout.LEFT_OF, mCircleView.getId());
        mBaseLayout.addView(mCircleView, circleParams);
        addView(mBaseLayout, params);
    }

    public void setProgress(int progress){
        mProgressBar.setProgress(progress);

        mBaseLayout.invalidate();
    }

    /**
     * This is only stored. It is not applied to the bar.
     */
    public void setEndProgress(int endProgress){
        mEndProgress = endProgress;
    }

    public int getEndProgress(){
        return mEndProgress;
    }

    public void setBonusAmount(int bonus, int increment) {
    }

    public void setThreshhold(int threshold) {
    }

}
