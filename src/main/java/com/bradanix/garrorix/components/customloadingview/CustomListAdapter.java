package com.bradanix.GarroRix.components.customloadingview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bradanix.GarroRix.staticdef.Constant;

import java.util.ArrayList;

/**
 * Custom adapter for custom list view, with automatic trigger for loading more items
 */
public abstract class CustomListAdapter<T> extends BaseAdapter {

    // Custom list adapter listener for handling "on click" and "on load more" events
    public interface CustomListAdapterListener {
        void onLoadMore(int page, int resultsPerPage);
        void onItemSelected(Object item);
    }

    // Page for loading results
    public int mPage = 1;

    // Results per page for loading results
    protected int mResultsPerPage = 40;

    // Triggers on number of items before last one for loading more items
    protected int mTrigger = 7;

    // If there are more (new) items to load. Should be sent from backend
    //   or DIY logic should be written in-class to handle this
    protected boolean mHasMoreItems = true;

    // Whether to show (alphabetically sorted) section header view
    protected boolean mShowSectionHeaders = false;

    // Whether to show numerical rank depending on position
    protected boolean mShowRank = false;

    // Whether to show delete button on each item
    protected boolean mShowDelete = false;

    // Items to show
    protected ArrayList<T> mItems = new ArrayList<>();

    // Section headers
    protected ArrayList<String> mSectionHeaders = new ArrayList<>();

    protected CustomListAdapterListener mListener;

    /**
     * Constructor
     * @param loadFirstPage True to load (call listener) immediately
     * @param resultsPerPage Number of results per page
     * @param listener Listener for loading and item selection
     */
    public CustomListAdapter(boolean loadFirstPage, int resultsPerPage, CustomListAdapterListener listener) {
        mResultsPerPage = resultsPerPage;
        mListener = listener;

        if (loadFirstPage && mListener != null) {
            // Runs inside this constructor, before any subclass field initializers, so a listener
            // that calls back into the subclass sees those fields unset. Page 1 is requested here,
            // and later pages come from onGetView.
            mListener.onLoadMore(mPage, mResultsPerPage);
        }
    }

    /**
     * Replaces all items with new ones
     * @param newItems New items to replace old ones
     */
    public void setItems(ArrayList<T> newItems) {
        // mPage and mHasMoreItems are kept, so a replaced list carries on from the current page
        // count.
        removeAllItems();
        addItems(newItems);
    }

    /**
     * Adds new items to existing ones
     * @param newItems New data items to be added
     */
    public void addItems(ArrayList<T> newItems) {
        if (newItems == null) {
            newItems = new ArrayList<>();
        }

        // Any arriving batch, even an empty one, ends the pending load so that onGetView can
        // request the next page.
        mIsLoading = false;
        // A batch counts as full only if its size is a nonzero multiple of mResultsPerPage. With
        // 40 per page, a batch of 40 keeps paging on, while 25 or 0 turns it off until
        // setHasMoreItems(true). An mResultsPerPage of zero throws ArithmeticException here.
        mHasMoreItems = mHasMoreItems && newItems.size() > 0 && newItems.size() % mResultsPerPage == 0;

        this.mItems.addAll(newItems);

        if (mShowSectionHeaders) {
            resetSectionHeaders();
        }

        notifyDataSetChanged();
    }

    /**
     * Remove all items from memory
     */
    public void removeAllItems() {
        mItems.clear();
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected boolean mIsLoading;
    public void onGetView(final int position) {
        // Fires only at the exact position of count minus mTrigger (33 of 40 items with a trigger
        // of 7), and only for lists longer than mTrigger. mIsLoading limits it to one request per
        // page.
        if (getCount() > mTrigger && position == (getCount() - mTrigger) && mHasMoreItems && !mIsLoading) {
            if (mListener != null) {
                mIsLoading = true;
                mPage++;
                mListener.onLoadMore(mPage, mResultsPerPage);
            }
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<T> getItems() {
        return mItems;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        mHasMoreItems = hasMoreItems;
    }

    public boolean hasMoreItems() { return mHasMoreItems; }

    public boolean isLoading() { return mIsLoading; }

    protected void resetSectionHeaders() {
        mSectionHeaders.clear();
    }

    protected String checkForSectionHeader(String title) {
        // title must be non-null and non-empty, and its first character picks the group.
        String header = title.substring(0, 1);

        // Each letter group is reported once, uppercased, and all titles starting with a
        // non-letter share "#". Later titles in a group get null, so titles must be checked in
        // display order after resetSectionHeaders.
        if (Character.isLetter(header.toCharArray()[0])) {
            if (mSectionHeaders.contains(header.toUpperCase())) {
                return null;
            }

            mSectionHeaders.add(header.toUpperCase());
            return header.toUpperCase();
        }

        if (mSectionHeaders.contains("#")) {
            return null;
        }

        mSectionHeaders.add("#");
        return "#";
    }

    protected String getRankText(int position) {
        // Zero-padded, two digit rank format
        String placeholder = String.format(Constant.LOCALE, "%%0%dd", 2);
        return String.format(Constant.LOCALE, placeholder, position + 1);
    }

    public void setShowDelete(boolean showDelete) {
        mShowDelete = showDelete;
    }

    /**
     * Both indices must be within mItems, or ArrayList throws IndexOutOfBoundsException.
     */
    public void swapElements(int from, int to) {
        swapElements(mItems, from, to);

        notifyDataSetChanged();
    }

    private void swapElements(ArrayList list, int index1, int index2) {
        Object temp = list.get(index1);
        list.set(index1, list.get(index2));
        list.set(index2, temp);
    }
}
