/*
 * Tab fragment that hosts a locations list in a child container and passes refreshes on to the
 * child shown there while this fragment is the activity's current tab. The root view is cached, so
 * recreating the view returns the same layout and does not add the child a second time. Setting
 * resetToLocations makes the next refresh replace whatever child is shown with a new locations
 * list.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;

public class RewritePlayMusicLocationsFragment extends AblFragment {

    private FragmentActivity mContext;
    View rootView;
    public boolean resetToLocations = false;

    public RewritePlayMusicLocationsFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        mContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the cached view so a returning tab keeps its child fragments.
        if (rootView != null){
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_play_music_locations, container, false);

        addLocationListFragment(false);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        displayActionBar(getString(R.string.toolbarVenueSelectionTitle), getString(R.string.toolbarVenueSelectionSubtitle), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView(true);
    }

    @Override
    public void refreshView(boolean fromResume) {
        RewriteActivity activity = (RewriteActivity) getActivity();
        // fromResume is ignored; a refresh happens once an earlier refresh has set
        // canRefreshFromResume, or when this fragment is the current tab.
        if(canRefreshFromResume || (activity != null && activity.currentTab instanceof RewritePlayMusicLocationsFragment)) {
            refreshView();
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
        canRefreshFromResume = true;

        RewriteActivity activity = (RewriteActivity) getActivity();
        if(activity != null && activity.currentTab instanceof RewritePlayMusicLocationsFragment &&  isAdded() && getChildFragmentManager() != null) {
            // The reset is done once and the flag cleared, so later refreshes keep the current
            // child.
            if(resetToLocations) {
                addLocationListFragment(true);
                resetToLocations = false;
            }
            // Only the child now in the container is refreshed.
            AblFragment ablFragment = (AblFragment) getChildFragmentManager().findFragmentById(R.id.ll_play_music_container);
            if(ablFragment != null) {
                ablFragment.refreshView();
            }
        }
    }

    /*
     * Helper Methods
     * */

    public void addLocationListFragment(boolean resetToLocations) {
        // Adds the list when there is no child yet, or replaces the current child when forced.
        if(getChildFragmentManager().getFragments().size() == 0 || resetToLocations) {
            LocationsListViewPagerFragment locationsListFragment =  new LocationsListViewPagerFragment();

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_play_music_container, locationsListFragment);
            transaction.commit();
        }
    }

}
