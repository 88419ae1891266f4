/*
 * Shows a venue's content as a stack of child list fragments after checking in to one of the
 * venue's devices. onCreateView reads a location or a bare id from saved state or arguments, and
 * onResume and refreshView start a check-in through Util while the play-music tab is current.
 * Request results come back through onReceivedBundle: a location-info success picks and records a
 * device, then requests list metadata. The metadata is sorted into child
 * RewriteLocationListFragments, and each child reports back through locationListLoaded until the
 * shared fragmentsLoading counter reaches zero, at which point empty lists are filtered out or the
 * cards are spaced and the content is shown.
 */
package com.bradanix.GarroRix.components.locationlists;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.RewriteLocationListFragment;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.LocationListsJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.factory.RewriteLocationListFactory;
import com.bradanix.GarroRix.fragments.AblFragment;
import com.bradanix.GarroRix.fragments.AdFragment;
import com.bradanix.GarroRix.fragments.IBaseFragmentListener;
import com.bradanix.GarroRix.fragments.RewriteNowPlayingFragment;
import com.bradanix.GarroRix.fragments.RewritePlayMusicLocationsFragment;
import com.bradanix.GarroRix.fragments.RewriteSearchFragment;
import com.bradanix.GarroRix.staticdef.Config;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.LogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.bradanix.analytics.EventManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RewriteLocationFragment extends AblFragment implements RewriteLocationListFragment.RewriteLocationListFragmentListener {
    /**
     * Constant.NULL_NUMBER means no id is known; a non-null id with a null location makes
     * onCreateView request the location info.
     */
    int locationId = Constant.NULL_NUMBER;
    LocationJson location = null;
    DeviceJson device = null;
    LocationListsJson locationListsJson = null;
    ScrollView scrollView;
    CustomLoadingView customLoadingView;
    LinearLayout locationContainer;
    LinearLayout searchFieldContainer;
    TextView searchField;
    /**
     * Child lists in the order they were added, so index 0 is the list placed in
     * ll_list_container; emptied by clearFragments.
     */
    ArrayList<RewriteLocationListFragment> activeFragments = new ArrayList<>();
    /**
     * Lists still expected to report loaded: set to the list count in loadLocationLists and
     * onResume, then decremented by each locationListLoaded call and by each list loadListData
     * skips; reaching zero ends the load.
     */
    int fragmentsLoading = 0;
    boolean fromNotification = false;
    RewriteNowPlayingFragment nowPlayingFragment;
    AblFragment adFragment;
    /**
     * True once list metadata has been requested; while true, a further location-info success only
     * reveals content instead of rebuilding the lists.
     */
    boolean hasLoadedMenus = false;
    /**
     * Limits the new-currency wallet dialog to once per fragment instance.
     */
    boolean mShownWalletAlert = false;
    /**
     * Login state seen at the last onResume, compared on the next resume to detect a login or
     * logout.
     */
    boolean isAuthenticated = false;
    /**
     * Makes the first completed load scroll to the top; cleared after that scroll and re-armed
     * after filtering.
     */
    boolean shouldScrollUp = true;
    /**
     * Together with hasCheckedIn, keeps refreshView from starting a second check-in while one is
     * pending or done.
     */
    boolean isCheckingIn = false;
    boolean hasCheckedIn = false;


    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    /**
     * Stores the activity as mFragmentListener, which getFragmentListener and onCallComplete use;
     * an activity without IBaseFragmentListener fails here with a descriptive ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mFragmentListener = (IBaseFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IBaseFragmentListener");
        }
    }

    /**
     * Only the id is stored, so onCreateView finds no location and requests the location info.
     */
    public static RewriteLocationFragment newInstance(int locationId) {
        RewriteLocationFragment fragment = new RewriteLocationFragment();

        Bundle args = new Bundle();
        args.putInt("locationDetailsLocationId", locationId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * With the parcelable location present, onCreateView sends no location-info request.
     */
    public static RewriteLocationFragment newInstance(LocationJson location) {
        RewriteLocationFragment fragment = new RewriteLocationFragment();

        Bundle args = new Bundle();
        args.putParcelable("locationDetailsLocation", location);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rewrite_fragment_location, container, false);

        customLoadingView = (CustomLoadingView) v.findViewById(R.id.clv_location_details);
        nowPlayingFragment = (RewriteNowPlayingFragment)getFragmentManager().findFragmentById(R.id.now_playing_fragment);

        // Populate location information.
        locationContainer = (LinearLayout) v.findViewById(R.id.ll_location_container);
        // The loading view now controls whether the location container is shown, through the
        // states set later.
        customLoadingView.setContentView(locationContainer);

        searchFieldContainer = (LinearLayout) v.findViewById(R.id.ll_search_field_container);
        searchFieldContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewriteLocationFragment.this.onSearchFocused();
            }
        });

        searchField = (TextView)v.findViewById(R.id.tv_search);
        // The hint text changes only when album search is enabled; otherwise the layout's own text
        // stays.
        if(Config.ALBUM_SEARCH_ENABLED) {
            searchField.setText(R.string.searchAlbumsHintText);
        }

        // Restore information if backgrounded/changed orientation.
        if (savedInstanceState != null) {
            locationId = savedInstanceState.getInt("locationDetailsLocationId", Constant.NULL_NUMBER);
            location = savedInstanceState.getParcelable("locationDetailsLocation");
            fromNotification = savedInstanceState.getBoolean("locationDetailsFromNotification", false);
            // Child list fragments must be rebuilt after a restore, so the next location-info
            // success requests metadata again.
            hasLoadedMenus = false;
        }
        // Get information from arguments just after view has been initialized.
        else {
            locationId = getArguments().getInt("locationDetailsLocationId", Constant.NULL_NUMBER);
            location = getArguments().getParcelable("locationDetailsLocation");
            fromNotification = getArguments().getBoolean("locationDetailsFromNotification");
        }

        // Requests the info only when a bare id is known; the response arrives in onReceivedBundle
        // as GET_LOCATION_INFO.
        if(location == null && locationId != Constant.NULL_NUMBER) {
            RequestDispatcher.getLocationInfo(getContext(), locationId);
        }

        scrollView = (ScrollView) v.findViewById(R.id.sv_body);

        return v;
    }

    private void onSearchFocused() {
        Util.navigateTo(getActivity(), RewriteSearchFragment.newInstance(), "RewriteLocationFragment.searchField.onClick", RewriteActivity.LOCATION_TAB);
    }

    /**
     * With lists already built, a changed login state forces them to be rebuilt, while an
     * unchanged one expects every active list to report loaded again, which resets
     * fragmentsLoading to their count.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(activeFragments.size() > 0) {
            if(isAuthenticated != SharedPrefManager.isAuthenticated()) {
                hasLoadedMenus = false;
            }
            else {
                fragmentsLoading = activeFragments.size();
                hasLoadedMenus = true;
            }
        }

        isAuthenticated = SharedPrefManager.isAuthenticated();

        refreshView(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("locationDetailsLocation", location);
    }

    /**
     * Routes by the requestCode value, compared by identity, and ignores any other code.
     */
    @Override
    public void onReceivedBundle(Bundle resultData) {
        super.onReceivedBundle(resultData);

        if (resultData.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_LOCATION_INFO) {
            onGetLocationInfoComplete(resultData);
        } else if (resultData.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_LOCATION_LISTS_METADATA) {
            onGetLocationListsMetadataComplete(resultData);
        }
    }

    /**
     * Acts only on a SUCCESS result from the listener. A location with several devices reuses the
     * device stored as checked in, and otherwise its single device is used; with no device the
     * offline dialog is shown and the fragment pops to root.
     */
    private void onGetLocationInfoComplete(Bundle resultData) {
        if (getFragmentListener().onCallComplete(resultData, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
            // Populate metadata.
            Response locationResponse = (Response) resultData.getParcelable("result");
            location = (LocationJson) locationResponse.getResult();


            if (location.hasMultipleDevices()) {
                device = SharedPrefManager.getCheckedInDevice();
            } else {
                device = location.getSingleDevice();
            }

            if(device != null) {
                SharedPrefManager.setCheckedInLocation(location);

                // Only send a checkin event if we're not already checked in to this device
                if (SharedPrefManager.getCheckedInDevice() == null || (SharedPrefManager.getCheckedInDevice() != null && SharedPrefManager.getCheckedInDevice().deviceId != device.deviceId)) {
                    Context context = Applic.getContext();
                    EventManager.getInstance(Applic.getContext());
                    BarLinkEventUtil.sendCheckinEvent(context, EventManager.dataContainer.checkinSource, location, device, SharedPrefManager.getGeocode(), Util.isFavoriteLocation(location), BarLinkEventUtil.getUserEmail());
                }

                SharedPrefManager.setCheckedInDevice(device);

                if (device != null && SharedPrefManager.isAuthenticated()) {
                    UserJson user = SharedPrefManager.getUser();
                    // The dialog appears only for a user who already has at least one wallet but
                    // none in the device's currency.
                    if (!mShownWalletAlert && user.wallets.size() > 0 && !user.hasWallet(device.currency)) {
                        mShownWalletAlert = true;
                        getFragmentListener().showButtonDialog(DialogConfig.DIALOG_WALLET_NEW_CURRENCY);
                    }
                }
                // Update payments currency context
                RewritePaymentsService.getContextForCurrency(device.currency);


                ((RewriteActivity)getActivity()).displayVenueCredits();

                AdFragment adFragment = getAdFragment();
                if (adFragment != null) {
                    adFragment.updateAdForLocation(location == null ? locationId : location.id, device.deviceId, device.deviceType);
                }

                // The first success requests list metadata; later ones just reveal the existing
                // lists.
                if (!hasLoadedMenus) {
                    getLocationMetadata();
                } else {
                    customLoadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
                }

                // Marks the check-in finished so refreshView shows venue credits instead of
                // checking in again.
                isCheckingIn = false;
                hasCheckedIn = true;
            } else {
                getFragmentListener().showButtonDialog(DialogConfig.DIALOG_VENUE_OFFLINE);
                popToRoot();
            }
        }
    }

    /**
     * Returns the first AdFragment among the child fragments, or null when there is none.
     */
    private AdFragment getAdFragment() {
        // Find the ad fragment among the child fragments, if there is one.
        for(Fragment f : getChildFragmentManager().getFragments()) {
            if(f instanceof AdFragment) {
                return (AdFragment)f;
            }
        }

        return null;
    }

    /**
     * Requires location and device to be set, which holds on its only call path. hasLoadedMenus is
     * set when the request is sent, not when it answers, so a repeat location-info success in
     * between sends no second request.
     */
    private void getLocationMetadata() {
        clearFragments();

        customLoadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);

        RequestDispatcher.getLocationListMetadata(Applic.getContext(), location.id, device.deviceId, device.deviceType);

        hasLoadedMenus = true;
    }

    private void onGetLocationListsMetadataComplete(Bundle resultData) {
        if (getFragmentListener().onCallComplete(resultData, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
            Response locationListsJsonResponse = (Response) resultData.getParcelable("result");
            locationListsJson = (LocationListsJson) locationListsJsonResponse.getResult();

            // An empty metadata list shows the error text in the info state, and no child
            // fragments are built.
            if(locationListsJson.lists.isEmpty()) {
                customLoadingView.setInfo(getString(R.string.errorLoadingLocationLists));
                customLoadingView.setState(CustomLoadingView.LoadingViewState.INFO);
            } else {
                // Sort them.
                ArrayList<ListMetadataJson> sortedList = locationListsJson.lists;
                // Sorts the response's own list in place, ascending by sequence, so sequences 3,
                // 1, 2 become 1, 2, 3.
                Collections.sort(sortedList, new Comparator<ListMetadataJson>() {
                    @Override
                    public int compare(ListMetadataJson lhs, ListMetadataJson rhs) {
                        return lhs.getSequence() - rhs.getSequence();
                    }
                });

                loadLocationLists(sortedList);
            }
        }
    }

    /**
     * Expects a non-empty list, since get(0) is read without a check; both callers make sure of
     * this. The first list goes into ll_list_container and the rest into ll_list_container_2, so
     * four lists give one in the first container, three in the second, and fragmentsLoading = 4.
     */
    private void loadLocationLists(List<ListMetadataJson> listsToLoad) {
        // Hide content until all data has been loaded.
        customLoadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);

        List<ListMetadataJson> firstTwoLists = new ArrayList<>();
        firstTwoLists.add(listsToLoad.get(0));

        List<ListMetadataJson> listsRemaining = null;
        if(listsToLoad.size() > 1) {
            listsRemaining = listsToLoad.subList(1, listsToLoad.size());
        }

        // Set before any child is added, so the children's countdown starts from the full total.
        fragmentsLoading = listsToLoad.size();

        for(ListMetadataJson listMetadata : firstTwoLists) {
            loadListData(listMetadata, R.id.ll_list_container);
        }

        if(listsRemaining != null) {
            for (ListMetadataJson listMetadata : listsRemaining) {
                loadListData(listMetadata, R.id.ll_list_container_2);
            }
        }
    }

    /**
     * Does nothing while detached. Added fragments are appended to activeFragments in load order,
     * and a list skipped for missing metadata, location or device still decrements the counter so
     * the total can reach zero.
     */
    private void loadListData(ListMetadataJson listMetadata, int container) {
        if (isAdded()) {
            if (listMetadata != null && location != null && device != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                RewriteLocationListFragment listFragment = RewriteLocationListFactory.getLocationList(listMetadata, location, device);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.add(container, listFragment);
                activeFragments.add(listFragment);
                transaction.commit();
            } else {
                if (listMetadata == null) {
                    LogConfig.d(LOG_TAG, "loadListdata - listMetadata is null");
                }
                if (location == null) {
                    LogConfig.d(LOG_TAG, "loadListData - location is null");
                }
                if (device == null) {
                    LogConfig.d(LOG_TAG, "loadListData - device is null");
                }
                // Decrement loading count.
                fragmentsLoading--;
            }
        }
    }

    /**
     * Removes every child except the ad and now-playing fragments and empties activeFragments;
     * while detached, nothing is removed or cleared.
     */
    private void clearFragments() {
        if(isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if(!(f instanceof AdFragment) && !(f instanceof RewriteNowPlayingFragment)) {
                    transaction.remove(f);
                }
            }

            activeFragments.clear();

            transaction.commit();
        }
    }

    /**
     * Called by each child list when its data is in; all work waits until the last one reports.
     */
    @Override
    public void locationListLoaded() {
        fragmentsLoading--;

        // When all fragments have been loaded in, redraw heights.
        if (fragmentsLoading == 0) {
            if (shouldScrollUp) {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                shouldScrollUp = false;
            }

            // If the first list is empty, filter out the lists without content.
            if(activeFragments.size() > 1 && activeFragments.get(0).getMediaCount() == 0) {
                customLoadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filterOutNoContent();
                    }
                }, 300);
            } else {
                // Listen for layout changes and redraw heights
                locationContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removed first so the spacing runs on just one layout pass.
                        locationContainer.removeOnLayoutChangeListener(this);

                        // Cards after the first get 8 dp side margins and 4 dp between them, and
                        // the last gets an 8 dp bottom, so with three lists index 1 gets 4/4 and
                        // index 2 gets 4/8 top/bottom. The first card is left as laid out.
                        int marginDp = Util.dpToPx(8);
                        int sepDp = Util.dpToPx(4);

                        for (int i = 0; i < activeFragments.size(); i++) {
                            RewriteLocationListFragment frag = activeFragments.get(i);

                            if (i > 0 && frag.getView() != null) {
                                CardView cardView = (CardView) frag.getView().findViewById(R.id.card_view);

                                if (cardView != null) {
                                    // Frame and linear parent params are both handled; a card
                                    // under any other params type keeps its margins.
                                    if (cardView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                                        ((FrameLayout.LayoutParams) cardView.getLayoutParams()).setMargins(
                                        marginDp, sepDp, marginDp, i == activeFragments.size() - 1 ? marginDp : sepDp);
                                    } else if (cardView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                                        ((LinearLayout.LayoutParams) cardView.getLayoutParams()).setMargins(
                                        marginDp, sepDp, marginDp, i == activeFragments.size() - 1 ? marginDp : sepDp);
                                    }
                                    cardView.requestLayout();
                                }
                            }

                            // Runs for every list, including the first, whose margins are not
                            // touched.
                            frag.redrawHeight();
                        }
                    }
                });

                // Content is revealed 300 ms after the spacing listener is registered.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customLoadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
                    }
                }, 300);
            }
        }
    }

    /**
     * Keeps the metadata of the lists with media in their current order and rebuilds from it, so
     * media counts 0, 5, 0, 2 reload the second and fourth lists, with the second now first in
     * ll_list_container. With none left, the connection-error dialog shows and the fragment pops
     * to root.
     */
    private void filterOutNoContent() {

        List<ListMetadataJson> subList = new ArrayList<>();

        // Get ListMetadata's from lists that have content remaining.
        for(RewriteLocationListFragment listFrag : activeFragments) {
            if(listFrag.getMediaCount() > 0) {
                subList.add(listFrag.listMetadata);
            }
        }

        clearFragments();

        if(subList.size() > 0) {
            loadLocationLists(subList);
            // Re-armed so the rebuilt load scrolls back to the top once it completes.
            shouldScrollUp = true;
        } else {
            getFragmentListener().showButtonDialog(DialogConfig.DIALOG_CONNECTION_ERROR);
            popToRoot();
        }
    }

    /**
     * Forwards to the activity's listener, letting child lists report results through this
     * fragment.
     */
    @Override
    public VolleyIntentService.ResultCode onCallComplete(Bundle resultData, boolean shouldDisplayLoadingScreen, boolean isSilentFailure) {
        return mFragmentListener.onCallComplete(resultData, shouldDisplayLoadingScreen, isSilentFailure);
    }

    @Override
    public void refreshView(boolean isResume) {
        RewriteActivity rewriteActivity = (RewriteActivity) getActivity();

        // canRefreshFromResume is set by refreshView(), so after one full refresh every resume
        // refreshes; before that, only a resume on the play-music tab does.
        if(canRefreshFromResume || (rewriteActivity != null && rewriteActivity.currentTab instanceof RewritePlayMusicLocationsFragment)) {
            refreshView();
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // Enables refreshes from later resumes whatever tab is current.
        canRefreshFromResume = true;

        RewriteActivity rewriteActivity = (RewriteActivity) getActivity();

        // customLoadingView is null until onCreateView runs, so nothing happens before the view
        // exists.
        if(rewriteActivity != null && rewriteActivity.currentTab instanceof  RewritePlayMusicLocationsFragment && customLoadingView != null) {
            // If not already checking in or checked in, perform a checkin
            if(!isCheckingIn && !hasCheckedIn) {
                customLoadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
                isCheckingIn = true;
                // Passes whichever of location, id and device are known; the loading view stays
                // hidden until a later location-info result reveals it.
                Util.checkIntoLocation(rewriteActivity, location, locationId, device);
            } else {
                rewriteActivity.displayVenueCredits();
            }
        }
    }
}
