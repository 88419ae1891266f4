/*
 * Supplies intro pages to a pager: the navigate, my music and discover fragments at positions 0 to
 * 2, each given its index and whether location is enabled. With location enabled only the first
 * two pages are counted, so the discover page is not shown.
 */
package com.bradanix.GarroRix.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bradanix.GarroRix.fragments.AppIntroDiscoverFragment;
import com.bradanix.GarroRix.fragments.AppIntroMyMusicFragment;
import com.bradanix.GarroRix.fragments.AppIntroNavigateFragment;

public class AppIntroPagerAdapter extends FragmentPagerAdapter {
    boolean hasLocationEnabled;

    public AppIntroPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return AppIntroNavigateFragment.newInstance(0, true, hasLocationEnabled);
            case 1:
                return AppIntroMyMusicFragment.newInstance(1, true, hasLocationEnabled);
            case 2:
                return AppIntroDiscoverFragment.newInstance(2, true, hasLocationEnabled);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return hasLocationEnabled ? 2 : 3;
    }

    /**
     * The flag sets the page count and is passed to each page when created, so it must be set
     * before the pager builds its pages.
     */
    public void setHasLocationEnabled(boolean locationEnabled) {
        this.hasLocationEnabled = locationEnabled;
    }
}
