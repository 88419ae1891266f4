/*
 * Builds a vertical layout from an inflated template and uses a single LoadingViewState to choose
 * what is visible. The template holds a progress bar, an info panel with an optional button, a
 * retry panel, and a list inside a swipe-to-refresh layout. Setters store a value and then call
 * updateView, which re-applies the whole state, so the order of setter calls does not change the
 * result. Content and progress visibility go through two protected hooks that subclasses can
 * redirect. An optional external view given to setContentView is shown or hidden alongside the
 * content.
 */
package com.bradanix.GarroRix.components.customloadingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;

/**
 * Custom loading view for views
 */
public class CustomLoadingView extends LinearLayout {

    // State view for mListView
    public enum LoadingViewState {
        /**
         * Numeric types follow declaration order from 0 to 7, so getNumericType equals ordinal()
         * for every constant.
         */
        DEFAULT(0), LOADING(1), INFO(2), RETRY(3), LOADING_HIDE_CONTENT(4), HIDE_CONTENT(5), INFO_BUTTON(6), INFO_LOCK(7);

        private int type;

        LoadingViewState(int type)
        {
            this.type = type;
        }

        public int getNumericType() {
            return type;
        }
    }

    // Info text to display
    protected String mInfo = "";
    /**
     * Shown only in INFO_BUTTON state, as the label of mInfoButton.
     */
    protected String mInfoButtonText = "";
    // State of loading view
    protected CustomLoadingView.LoadingViewState mState = CustomLoadingView.LoadingViewState.DEFAULT;

    protected LinearLayout mInfoLinearLayout;
    protected TextView mInfoTextView;
    protected LinearLayout mRetryLinearLayout;
    protected LinearLayout mInfoButtonLinearLayout;
    protected Button mInfoButton;
    protected ImageView mInfoImageView;
    protected ProgressBar mProgressBar;
    protected Button mRetryButton;
    protected DynamicListView mListView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Optional view driven by setContentViewVisibility; it stays null until setContentView is
     * called, and until then that hook does nothing.
     */
    private View mContentView;

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Styleable index 1 is read as the info text and index 0 as the button text. The button
        // text is taken only when index 1 is present; otherwise both keep their empty defaults.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomLoadingView, 0, 0);
        if (a.hasValue(1)) {
            mInfo = a.getString(1);
            mInfoButtonText = a.getString(0);
        }

        // TypedArray instances are pooled by the framework, so this one is recycled once both
        // values are read.
        a.recycle();

        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the template's views become children of this layout and the
        // findViewById lookups below can reach them.
        inflater.inflate(R.layout.view_custom_loading, this, true);

        mInfoLinearLayout = (LinearLayout) findViewById(R.id.custom_list_info_linear_layout);
        mInfoTextView = (TextView) findViewById(R.id.custom_list_info_text_view);
        mRetryLinearLayout = (LinearLayout) findViewById(R.id.custom_list_retry_linear_layout);
        mRetryButton = (Button) findViewById(R.id.custom_list_retry_button);
        mInfoButtonLinearLayout = (LinearLayout) findViewById(R.id.custom_list_info_button_linear_layout);
        mInfoButton = (Button) findViewById(R.id.custom_list_info_button);
        mProgressBar = (ProgressBar) findViewById(R.id.custom_list_progress_bar);
        mListView = (DynamicListView) findViewById(R.id.custom_list_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.custom_swipe_refresh_layout);

        // Because this runs inside the constructor, a subclass override of updateView executes
        // before the subclass's own field initializers, while its fields still hold defaults such
        // as null.
        updateView();
    }

    protected void updateView() {
        // Update correct views
        switch (mState) {
            // Content is made visible before progress is hidden, so a subclass progress hook that
            // also adjusts the content has the final say.
            case DEFAULT:
                setContentViewVisibility(VISIBLE);
                setProgressViewVisibility(GONE);
                mRetryLinearLayout.setVisibility(GONE);
                mInfoLinearLayout.setVisibility(GONE);
                mInfoButtonLinearLayout.setVisibility(GONE);
                mListView.setVisibility(VISIBLE);
                break;
            // The list's own visibility is not set here, so it keeps whatever the previous state
            // left. Content is shown before progress, so a subclass can hide the content again
            // from its progress hook when the list is empty.
            case LOADING:
                setContentViewVisibility(VISIBLE);
                setProgressViewVisibility(VISIBLE);
                mRetryLinearLayout.setVisibility(GONE);
                mInfoLinearLayout.setVisibility(GONE);
                mInfoButtonLinearLayout.setVisibility(GONE);
                break;
            case INFO:
                setContentViewVisibility(GONE);
                setProgressViewVisibility(GONE);
                mRetryLinearLayout.setVisibility(GONE);
                mInfoLinearLayout.setVisibility(VISIBLE);
                mInfoTextView.setText(mInfo);
                mInfoButtonLinearLayout.setVisibility(GONE);
                mListView.setVisibility(GONE);
                break;
            case RETRY:
                setContentViewVisibility(GONE);
                setProgressViewVisibility(GONE);
                mRetryLinearLayout.setVisibility(VISIBLE);
                mInfoLinearLayout.setVisibility(VISIBLE);
                // The message comes from a string resource through the application context, so
                // mInfo is not displayed in this state.
                mInfoTextView.setText(Applic.getContext().getString(R.string.webCallConnectionError));
                mInfoButtonLinearLayout.setVisibility(GONE);
                mListView.setVisibility(GONE);
                break;
            case LOADING_HIDE_CONTENT:
                setContentViewVisibility(GONE);
                setProgressViewVisibility(VISIBLE);
                mRetryLinearLayout.setVisibility(GONE);
                mInfoLinearLayout.setVisibility(GONE);
                mInfoButtonLinearLayout.setVisibility(GONE);
                mListView.setVisibility(GONE);
                break;
            case HIDE_CONTENT:
                setContentViewVisibility(GONE);
                setProgressViewVisibility(GONE);
                mRetryLinearLayout.setVisibility(GONE);
                mInfoLinearLayout.setVisibility(GONE);
                mInfoButtonLinearLayout.setVisibility(GONE);
                mListView.setVisibility(GONE);
                break;
            case INFO_BUTTON:
                setContentViewVisibility(GONE);
                setProgressViewVisibility(GONE);
                mRetryLinearLayout.setVisibility(GONE);
                mInfoLinearLayout.setVisibility(VISIBLE);
                mInfoTextView.setText(mInfo);
                mInfoButtonLinearLayout.setVisibility(VISIBLE);
                mInfoButton.setText(mInfoButtonText);
                mListView.setVisibility(GONE);
                break;
            // As in LOADING, the list's visibility is left as the previous state set it.
            case INFO_LOCK:
                setContentViewVisibility(GONE);
                setProgressViewVisibility(GONE);
                mRetryLinearLayout.setVisibility(GONE);
                mInfoLinearLayout.setVisibility(VISIBLE);
                mInfoTextView.setText(mInfo);
                mInfoButtonLinearLayout.setVisibility(GONE);
                break;
        }
    }

    protected void setProgressViewVisibility(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    protected void setContentViewVisibility(int visibility) {
        if (mContentView != null) {
            mContentView.setVisibility(visibility);
        }
    }

    /**
     * Gets info text
     * @return Info text
     */
    public String getInfo() {
        // Reads the text view rather than mInfo, so it returns whatever was last rendered, such as
        // the connection error in RETRY state.
        return mInfoTextView.getText().toString();
    }

    /**
     * Sets info text
     * @param info Info text
     */
    public void setInfo(String info) {
        mInfo = info;
        updateView();
    }

    /**
     * Gets info button text
     * @return Info button text
     */
    public String getInfoButtonText() {
        return mInfoButtonText;
    }

    /**
     * Sets info button text
     * @param infoButtonText Info button text
     */
    public void setInfoButtonText(String infoButtonText) {
        mInfoButtonText = infoButtonText;
        updateView();
    }

    /**
     * Custom info onclick listener
     * @param listener Info onclick listener
     */
    public void setInfoOnClickListener(OnClickListener listener) { mInfoButton.setOnClickListener(listener); }

    /**
     * Gets state of the list
     * @return LoadingViewState state
     */
    public CustomLoadingView.LoadingViewState getState() { return mState; }

    /**
     * Sets state of the list
     * @param state LoadingViewState state
     */
    public void setState(CustomLoadingView.LoadingViewState state) {
        mState = state;
        updateView();
    }

    /**
     * Custom retry onclick listener
     * @param listener Retry onclick listener
     */
    public void setRetryOnClickListener(OnClickListener listener) { mRetryButton.setOnClickListener(listener); }

    /**
     * Sets content view
     * @param contentView The content view
     */
    public void setContentView(View contentView) {
        // Re-running updateView applies the current state to the new view immediately.
        mContentView = contentView;
        updateView();
    }

    /**
     * Sets margins for info layout
     * @param margins Int margins
     */
    public void setInfoMargins(int margins) {
        // The cast requires the info layout's parent in the template to be a LinearLayout. The
        // same pixel value is applied to all four sides, and setLayoutParams makes the new margins
        // take effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mInfoLinearLayout.getLayoutParams();
        layoutParams.setMargins(margins, margins, margins, margins);
        mInfoLinearLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sets divider of the list view
     *
     * @param divider Dividing line drawable
     */
    public void setDivider(Drawable divider) {
        mListView.setDivider(divider);
    }

    /**
     * Sets divider height of the list view
     *
     * @param dividerHeight Dividing line height
     */
    public void setDividerHeight(int dividerHeight) {
        mListView.setDividerHeight(dividerHeight);
    }

    /**
     * Get info text view
     * @return Info text view
     */
    public TextView getInfoTextView() {
        // Text set directly on this view is overwritten by the next updateView in any state that
        // writes the info text.
        return mInfoTextView;
    }
}
