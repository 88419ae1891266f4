/*
 * Specializes the loading view for a list inside a swipe-to-refresh layout: the swipe layout
 * stands in as the content view, and loading is shown either by the swipe spinner or by the full
 * progress bar, depending on whether the adapter already holds rows. State and info changes go
 * through the inherited updateView, which this class extends to attach or detach an optional
 * footer. The footer appears only in DEFAULT state with a non-empty adapter. Header and footer
 * text views are created lazily by their setters and dropped when the text is null.
 */
package com.bradanix.GarroRix.components.customloadingview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.components.ListViewHeaderFooterTextView;

/**
 * Extended custom loading view backed by a list with swipe to refresh, header and footer
 */
public class CustomListView extends CustomLoadingView {

    private ListViewHeaderFooterTextView headerView;
    private ListViewHeaderFooterTextView footerView;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setContentViewVisibility(int visibility) {
        // The swipe layout wraps the list, so hiding it hides the list too; this override ignores
        // the base class's external content view.
        mSwipeRefreshLayout.setVisibility(visibility);
    }

    @Override
    public String getInfo() {
        // Returns what the text view currently shows, which in RETRY state is the connection error
        // string rather than mInfo.
        return mInfoTextView.getText().toString();
    }

    @Override
    public void setInfo(String info) {
        mInfo = info;
        updateView();
    }

    @Override
    public LoadingViewState getState() {
        return mState;
    }

    @Override
    public void setState(LoadingViewState state) {
        mState = state;
        updateView();
    }

    /**
     * Set list adapter that handles rendering
     * @param adapter List adapter
     */
    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /**
     * Custom retry onclick listener
     * @param listener Retry onclick listener
     */
    @Override
    public void setRetryOnClickListener(OnClickListener listener) { mRetryButton.setOnClickListener(listener); }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        // Calls through only when the value differs, so repeated passes from updateView leave an
        // unchanged spinner alone.
        if (mSwipeRefreshLayout.isRefreshing() != refreshing) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    public void setSwipeRefreshEnabled(boolean enabled) {
        mSwipeRefreshLayout.setEnabled(enabled);
    }

    public void setCanReorder(boolean canReorder) {
        mListView.setCanReorder(canReorder);
    }

    public Adapter getAdapter() {
        return mListView.getAdapter();
    }

    @Override
    protected void setProgressViewVisibility(int visibility) {
        if (visibility == VISIBLE) {
            // With rows already on screen, loading is signalled by the swipe spinner so the list
            // stays visible; with no adapter or an empty one, the full progress bar replaces the
            // swipe layout, unless a swipe refresh is already spinning.
            if (mListView.getAdapter() != null && mListView.getAdapter().getCount() > 0) {
                setRefreshing(true);
            } else {
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mProgressBar.setVisibility(VISIBLE);
                    mSwipeRefreshLayout.setVisibility(GONE);
                }
            }
        } else {
            // Hiding progress restores the swipe layout that the empty-list branch may have
            // hidden, unless the current state keeps the content hidden.
            setRefreshing(false);
            mProgressBar.setVisibility(GONE);
            // The excluded states are those whose updateView branch hides the content just before
            // hiding progress, so this check keeps the content hidden for them; DEFAULT reaches
            // here and gets the swipe layout back.
            if (mState != LoadingViewState.INFO && mState != LoadingViewState.RETRY
                    && mState != LoadingViewState.HIDE_CONTENT && mState != LoadingViewState.INFO_LOCK
                    && mState != LoadingViewState.INFO_BUTTON) {
                mSwipeRefreshLayout.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void updateView() {
        // The base switch runs first, so the footer decision sees the final visibility; during the
        // base constructor's call footerView is still null and this block is skipped.
        super.updateView();

        // With no adapter set yet, the footer stays hidden.
        // On API 18 and below the footer is never toggled here.
        if (Build.VERSION.SDK_INT > 18 && footerView != null) {
            if (mState == LoadingViewState.DEFAULT) {
                if (getAdapter() != null && getAdapter().getCount() > 0) {
                    showFooter();
                } else {
                    hideFooter();
                }
            } else {
                hideFooter();
            }
        }
    }

    public void setFooterText(String text) {
        if (text != null) {
            // The footer is only created and labelled here; it is attached later by showFooter,
            // normally through updateView.
            if (footerView == null) {
                footerView = new ListViewHeaderFooterTextView(getContext());
            }

            footerView.setText(text);
        } else {
            // Detaching before dropping the reference means the list keeps no footer that this
            // class can no longer reach.
            hideFooter();
            footerView = null;
        }
    }

    public void hideFooter() {
        // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views exist;
        // without that wrapper there is no footer to remove.
        if (footerView != null && mListView.getAdapter() instanceof HeaderViewListAdapter) {
            mListView.removeFooterView(footerView);
        }
    }

    public void showFooter() {
        // The footer-count check keeps repeated updateView passes from adding the footer more than
        // once.
        if (footerView != null && mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(footerView);

            if (Build.VERSION.SDK_INT <= 18) {
                // Re-setting the same adapter lets older ListView versions wrap it again so a
                // footer added after setAdapter is shown.
                mListView.setAdapter(mListView.getAdapter());
            }

            mListView.setFooterDividersEnabled(false);
        }
    }

    public void setHeaderText(String text) {
        if (text != null) {
            if (headerView == null) {
                // Created lazily; unlike the footer, neither this setter nor updateView attaches
                // it, so callers must call showHeader.
                headerView = new ListViewHeaderFooterTextView(getContext());
            }

            headerView.setText(text);
        } else {
            hideHeader();
            headerView = null;
        }
    }

    public void hideHeader() {
        if (headerView != null) {
            mListView.removeHeaderView(headerView);
        }
    }

    public void showHeader() {
        if (headerView != null) {
            mListView.addHeaderView(headerView);
        }
    }

    /**
     * Sets scroll listener of the list view
     *
     * @param listener OnScrollListener
     */
    public void setOnScrollListener(final AbsListView.OnScrollListener listener) {
        mListView.setOnScrollListener(listener);
    }

    @Override
    public void setDivider(Drawable divider) {
        mListView.setDivider(divider);
    }

    public void setFastScrollEnabled(boolean enable) {
        mListView.setFastScrollEnabled(enable);
    }
}
