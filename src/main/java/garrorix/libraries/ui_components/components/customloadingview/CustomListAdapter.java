/*
 * Base adapter for paged lists: it holds the loaded items and, as the list view reports positions
 * through onGetView, asks the listener for the next page once the user nears the end. mIsLoading
 * blocks repeat requests until addItems delivers the page, and each batch's size decides whether
 * more pages are expected.
 */
package garrorix.libraries.ui_components.components.customloadingview;

import garrorix.libraries.base.data.Constant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomListAdapter<T> extends BaseAdapter {
    public int mPage = 1;
    protected boolean mHasMoreItems = true;
    protected boolean mIsLoading;
    protected int mResultsPerPage;
    /**
     * Distance from the end of the list, in items, at which the next page is requested.
     */
    protected int mTrigger = 7;
    public CustomListAdapterListener mListener;
    protected ArrayList<T> mItems = new ArrayList<T>();
    protected boolean mShowDelete;

    public interface CustomListAdapterListener {
        public void onLoadMore(int page, int totalItemsCount);

        public void onItemSelected(Object itemId);
    }

    public CustomListAdapter(int resultsPerPage, CustomListAdapterListener listener) {
        mResultsPerPage = resultsPerPage;
        mListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public ArrayList<T> getItems() {
        return mItems;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        mHasMoreItems = hasMoreItems;
    }

    public boolean hasMoreItems() {
        return mHasMoreItems;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    protected static String getRankText(int rank) {
        int padLength = 2;
        // Builds the pattern %02d and formats rank + 1 with it, so rank 0 gives 01 and rank 99
        // gives 100.
        String format = String.format(Constant.LOCALE, "%%0%dd", padLength);
        return String.format(Constant.LOCALE, format, rank+1);
    }

    public void setShowDelete(boolean showDelete) {
        mShowDelete = showDelete;
    }

    public void swapElements(int index1, int index2){
        swapElements(mItems, index1, index2);
        notifyDataSetChanged();
    }

    private void swapElements(ArrayList list, int index1, int index2){
        Object object = list.get(index1);
        list.set(index1, list.get(index2));
        list.set(index2, object);
    }

    public void setItems(List<T> items) {
        removeAllItems();
        addItems(items);
    }

    public void addItems(List<T> items, Boolean hasMoreResults) {
        mHasMoreItems = hasMoreResults;
        addItems(items);
    }

    public void addItems(List<T> items) {

        if (items == null) {
            items = new ArrayList<T>();
        }

        mIsLoading = false;
        // Stays true only for a full page: with 20 per page, 20 items keep it true, while 13 or 0
        // set it false. A zero mResultsPerPage with a non-empty batch throws on the modulo.
        mHasMoreItems = mHasMoreItems && items.size() > 0 && items.size() % mResultsPerPage == 0;
        mItems.addAll(items);

        notifyDataSetChanged();
    }

    public void removeAllItems() {
        // Paging restarts at 1 but mHasMoreItems is kept; resetAdapter also sets it back to true.
        mPage = 1;
        mItems.clear();
        notifyDataSetInvalidated();
    }

    public void resetAdapter() {
        setHasMoreItems(true);
        removeAllItems();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int index) {
        return mItems.get(index);
    }

    //requests the next page once the view mTrigger items from the end is shown
    public void onGetView(int position) {

        // With 20 items and mTrigger 7 this fires at position 13; lists of 7 or fewer items never
        // request more.
        if (getCount() > mTrigger && position == getCount() - mTrigger) {
            if (mHasMoreItems && !mIsLoading && mListener != null) {

                mIsLoading = true;
                // The page is incremented before the call, so the first request asks for page 2.
                // The second argument is the page size, and mIsLoading stays true until addItems
                // runs.
                mListener.onLoadMore(++mPage, mResultsPerPage);
            }
        }
    }


}
