/*
 * Feeds a pager the nearby, recent and favorite location tabs, in that order, so that positions 0,
 * 1 and 2 line up with the titles getTabTitle returns. The constructor reuses any of those
 * fragments the FragmentManager already holds and makes only the missing ones. The signed-in flag
 * given at construction is kept and compared on each onAuthStatusChanged, so pages refresh only
 * when it actually flips.
 */
package garrorix.features.choose_venue.adapters;

import garrorix.features.choose_venue.R;
import garrorix.features.choose_venue.fragments.FavoriteLocationsFragment;
import garrorix.features.choose_venue.fragments.NearbyLocationsFragment;
import garrorix.features.choose_venue.fragments.RecentLocationsFragment;
import garrorix.libraries.repositories.data.LogOutReason;
import garrorix.libraries.ui_components.adapters.SmartFragmentStatePagerAdapter;
import garrorix.libraries.ui_components.fragments.AblFragment;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class LocationPagerAdapter extends SmartFragmentStatePagerAdapter {

	private final List<Fragment> fragments = new ArrayList<>();
	private Context mContext;
	private boolean isAuthenticated;

	public LocationPagerAdapter(FragmentManager fragmentManager,
			Context context, boolean isAuthenticated) {
		super(fragmentManager);

        NearbyLocationsFragment nearbyLocationsFragment = null;
        RecentLocationsFragment recentLocationsFragment = null;
        FavoriteLocationsFragment favoriteLocationsFragment = null;

        // Scans the manager's current fragments; if it holds two of one type, the later one in its
        // list is kept.
        for(Fragment frag : fragmentManager.getFragments()){
            if(frag instanceof NearbyLocationsFragment){
                nearbyLocationsFragment = (NearbyLocationsFragment) frag;
            } else if(frag instanceof RecentLocationsFragment){
                recentLocationsFragment = (RecentLocationsFragment) frag;
            } else if(frag instanceof FavoriteLocationsFragment){
                favoriteLocationsFragment = (FavoriteLocationsFragment) frag;
            }
        }

        // Each tab not found is made new here, so the constructor ends with exactly three pages.
        if(nearbyLocationsFragment == null)
            nearbyLocationsFragment = new NearbyLocationsFragment();

        if(recentLocationsFragment == null)
            recentLocationsFragment = new RecentLocationsFragment();

        if(favoriteLocationsFragment == null)
            favoriteLocationsFragment = new FavoriteLocationsFragment();

		// The add order fixes the page positions: nearby 0, recent 1, favorite 2.
		addFragments(nearbyLocationsFragment);

        addFragments(recentLocationsFragment);

        addFragments(favoriteLocationsFragment);

		mContext = context;
		this.isAuthenticated = isAuthenticated;
	}

	public void addFragments(Fragment fragment) {
		fragments.add(fragment);

	}

	/**
	 * A change of sign-in state reloads the pages whose views exist, since recent and favorite
	 * locations belong to the signed-in user.
	 */
	public void onAuthStatusChanged(boolean authStatus, LogOutReason logOutReason) {
		// A status equal to the stored one, such as true after true, does nothing.
		if (authStatus == isAuthenticated)
			return;
		isAuthenticated = authStatus;
		for (Fragment fragment : fragments) {
			// Only pages that are AblFragments with their views built are refreshed; the rest are
			// skipped.
			if (fragment instanceof AblFragment && ((AblFragment) fragment).viewInitialized())
				((AblFragment) fragment).refreshData();
		}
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

	public static String getTabTitle(Context mContext, int position) {

		// Positions 0 to 2 map to the three header strings; any other position, such as 3 after an
		// extra addFragments call, falls through to null.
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
}
