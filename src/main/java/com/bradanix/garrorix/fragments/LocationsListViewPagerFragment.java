/*
 * Shows three location lists (nearby, recent, favorite) as tabbed pages of a ViewPager.
 * LocationPagerAdapter builds the three pages in a fixed order that must match the positions in
 * getTabTitle. Selecting a tab hides the soft keyboard and asks that page to show its list.
 * refreshView sets the action bar, calls RequestDispatcher.checkOut and refreshes every page;
 * canRefreshFromResume, set there and cleared in onPause, decides whether the next onResume
 * refreshes. The selected tab is saved and restored through the bundle key
 * "locationListTabSelected".
 */
package com.bradanix.GarroRix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.SmartFragmentStatePagerAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class LocationsListViewPagerFragment extends AblFragment {
	
	private TabLayout mTabLayout;
	public boolean favoritesHasChanged = false;
	ViewPager viewPager;
	private SmartFragmentStatePagerAdapter mAdapterViewPager;
	

	/**
	 * Holds exactly one fragment per list type, so getCount is 3 after construction unless
	 * addFragments is called again.
	 */
	public static class LocationPagerAdapter extends SmartFragmentStatePagerAdapter {

		private final List<Fragment> fragments = new ArrayList<>();
		private Context mContext;
		private static int NUM_ITEMS = 3;

		public LocationPagerAdapter(FragmentManager fragmentManager,
				Context context) {
			super(fragmentManager);

            RewriteNearbyLocationsFragment rewriteNearbyLocationsFragment = null;
            RewriteRecentLocationsFragment rewriteRecentLocationsFragment = null;
            RewriteFavoriteLocationsFragment rewriteFavoriteLocationsFragment = null;

            // Reuses page fragments the child FragmentManager already holds, for example after the
            // host is recreated, so the list refers to those instances rather than to new copies;
            // only missing types are created below.
            for(Fragment frag : fragmentManager.getFragments()){
                if(frag instanceof RewriteNearbyLocationsFragment){
                    rewriteNearbyLocationsFragment = (RewriteNearbyLocationsFragment) frag;
                } else if(frag instanceof RewriteRecentLocationsFragment){
                    rewriteRecentLocationsFragment = (RewriteRecentLocationsFragment) frag;
                } else if(frag instanceof RewriteFavoriteLocationsFragment){
                    rewriteFavoriteLocationsFragment = (RewriteFavoriteLocationsFragment) frag;
                }
            }

            if(rewriteNearbyLocationsFragment == null)
                rewriteNearbyLocationsFragment = new RewriteNearbyLocationsFragment();

            if(rewriteRecentLocationsFragment == null)
                rewriteRecentLocationsFragment = new RewriteRecentLocationsFragment();

            if(rewriteFavoriteLocationsFragment == null)
                rewriteFavoriteLocationsFragment = new RewriteFavoriteLocationsFragment();

			// The add order fixes the page positions, nearby 0, recent 1, favorite 2, which
			// getTabTitle relies on for its titles.
			addFragments(rewriteNearbyLocationsFragment);

            addFragments(rewriteRecentLocationsFragment);

            addFragments(rewriteFavoriteLocationsFragment);

			mContext = context;
		}

		public void addFragments(Fragment fragment) {
			fragments.add(fragment);

		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		// Returns the fragment to display for that page
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		// Returns the page title for the top indicator
		@Override
		public CharSequence getPageTitle(int position) {
			return getTabTitle(mContext, position);

		}

	}

	/**
	 * Maps a page position to its header string; any position other than 0, 1 or 2 yields null.
	 */
	public static String getTabTitle(Context mContext, int position) {

		switch (position) {
		case 0: {
			return mContext.getString(R.string.homeNearbyHeader);
		}
		case 1: {
			return mContext.getString(R.string.homeRecentHeader);
		}
		case 2: {
			return mContext.getString(R.string.homeFavoriteHeader);
		}
		}

		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_view_pager, container,
				false);

		viewPager = (ViewPager) view.findViewById(R.id.view_pager);

		mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout_locations);
		mTabLayout.setupWithViewPager(viewPager);

		// mAdapterViewPager is assigned only further down, but this listener reads it only when a
		// tab is actually selected.
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				int index = mTabLayout.getSelectedTabPosition();
                // If the adapter has no registered fragment for this index, the result is null, no
                // instanceof branch below matches, and nothing is shown.
                AblFragment fragment = (AblFragment) mAdapterViewPager
						.getRegisteredFragment(index);

				// Hides the keyboard only when some view has focus, because the window token comes
				// from the focused view.
				if(getActivity().getCurrentFocus() != null){
					InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							getActivity().getCurrentFocus().getWindowToken(), 0);
				}

                if(fragment instanceof RewriteNearbyLocationsFragment){
                    RewriteNearbyLocationsFragment nearbyLocationFrag = (RewriteNearbyLocationsFragment) fragment;
                    nearbyLocationFrag.showList();
                } else if(fragment instanceof RewriteRecentLocationsFragment){
                    RewriteRecentLocationsFragment recentLocationFrag = (RewriteRecentLocationsFragment) fragment;
                    recentLocationFrag.showList();
                } else if(fragment instanceof RewriteFavoriteLocationsFragment){
                    RewriteFavoriteLocationsFragment favoriteLocationFrag = (RewriteFavoriteLocationsFragment) fragment;
                    favoriteLocationFrag.showList();
                }
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		mAdapterViewPager = new LocationPagerAdapter(
				getChildFragmentManager(), getContext());
		viewPager.setAdapter(mAdapterViewPager);
        // With only three pages, a limit of 3 keeps every page created, so refreshView and
        // getRegisteredFragment can reach all of them.
        viewPager.setOffscreenPageLimit(3);

        // Restores the tab saved in onSaveInstanceState; a missing key falls back to the first
        // page.
        if (savedInstanceState != null) {
			int tabSelected = savedInstanceState.getInt("locationListTabSelected", 0);
			viewPager.setCurrentItem(tabSelected);
		}

		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
		refreshView(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared so that the refreshView(true) call in the next onResume refreshes only if the
		// activity's current tab is a RewritePlayMusicLocationsFragment.
		canRefreshFromResume = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("locationListTabSelected", viewPager.getCurrentItem());
	}

	@Override
	public void refreshView(boolean animated) {
		RewriteActivity act = ((RewriteActivity) getActivity());
		// act is null when the fragment is detached; then only the flag can allow a refresh.
		if(canRefreshFromResume || (act != null && act.currentTab instanceof RewritePlayMusicLocationsFragment)){
			refreshView();
		}
	}

	@Override
	public void refreshView() {

		// Marks that a refresh has happened, so a resume before the next pause refreshes again.
		canRefreshFromResume = true;

		// Runs on every full refresh, including each one triggered from onResume.
		RequestDispatcher.checkOut(Applic.getContext());
		String headerTitle = getString(R.string.toolbarVenueSelectionTitle);
		String headerSubtitle = getString(R.string.toolbarVenueSelectionSubtitle);

		displayActionBar(headerTitle, headerSubtitle, false);

		if(mAdapterViewPager != null) {
			// getItem returns the adapter's own list instances; entries that are not AblFragment
			// are skipped.
			for (int i=0; i < mAdapterViewPager.getCount(); i++) {
				Fragment frag = mAdapterViewPager.getItem(i);

				if (frag instanceof AblFragment) {
					AblFragment ablFragment = (AblFragment) frag;
					ablFragment.refreshView();
				}

			}
		}

	}
}
