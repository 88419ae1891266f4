/*
 * Base class for fragments that list locations. It holds the list view, the loading view and an
 * adapter created in onCreate. Tapping a row passes the LocationJson to the host listener's
 * onLocationSelected. Setting a favorite reports completion and then requests the favorites again;
 * that response goes to onGetFavoriteLocationListComplete, which is empty here. clearData resets
 * paging to page 1 and installs a fresh adapter.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.adapter.LocationAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;

abstract public class AbstractLocationListFragment extends AblFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected CustomListView mLocationListView;
    protected CustomLoadingView mLocationListLoadingView;
    protected LocationAdapter mLocationListAdapter;


    /**
     * Each new adapter starts with setHasMoreItems(false), and onLoadMore does nothing, so the
     * list never loads further pages. A selected item is cast to LocationJson before being passed
     * on.
     */
    protected LocationAdapter getNewLocationAdapter(){
        LocationAdapter locationAdapter = new LocationAdapter(false, mResultsPerPage, new CustomListAdapter.CustomListAdapterListener() {
            @Override
            public void onItemSelected(Object item) {

                LocationJson location = (LocationJson)item;
                getFragmentListener().onLocationSelected(location);

            }
            @Override
            public void onLoadMore(int startIndex, int count) {
            }
        });
        locationAdapter.setHasMoreItems(false);
        return locationAdapter;
    }

    /**
     * The host listener must implement ILocationFragmentListener; otherwise this cast throws
     * ClassCastException.
     */
    protected ILocationFragmentListener getFragmentListener(){
        return (ILocationFragmentListener)mFragmentListener;
    }

    /**
     * Both favorite-location request codes are handled here; every other code goes to the parent.
     */
    @Override
    public void onReceivedBundle(Bundle resultBundle){
        if(resultBundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_FAVORITE_LOCATIONS){
            onGetFavoriteLocationListComplete(resultBundle);
        }
        else if(resultBundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.SET_FAVORITE_LOCATION) {
            onSetFavoriteLocationComplete(resultBundle);
        }
        else {
            super.onReceivedBundle(resultBundle);
        }
    }

    public interface ILocationFragmentListener extends IBaseFragmentListener {
        void onLocationSelected(LocationJson location);
        void pressedRetry();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created in onCreate, so it exists before any view code attaches it to
        // mLocationListView.
        mLocationListAdapter = getNewLocationAdapter();


    }

    @Override
    public boolean shouldRetry() {
        // Retry is offered only while the loading view is in the RETRY state, so
        // mLocationListLoadingView must already be set.
        return mLocationListLoadingView.getState() == CustomLoadingView.LoadingViewState.RETRY;
    }

    protected void onSetFavoriteLocationComplete(Bundle resultBundle){

        getFragmentListener().onCallComplete(resultBundle, true, true);

        //After setting favorite location request the favorite locations again
        RequestDispatcher.getFavoriteLocations(getActivity());
    }

    /**
     * Does nothing when the list has no adapter yet, and in that case mPage is not reset either.
     * Otherwise the old adapter is emptied and replaced, so paging state starts fresh from page 1.
     */
    protected void clearData() {

        if (mLocationListView.getAdapter() != null) {
            mPage = 1;
            mLocationListAdapter.removeAllItems();
            mLocationListAdapter = getNewLocationAdapter();

            mLocationListView.setAdapter(mLocationListAdapter);
        }
    }

    protected void onGetFavoriteLocationListComplete(Bundle resultBundle){
    }
}
