/*
 * Shows the music-requests account screen. On every resume it refreshes, which sets the toolbar
 * title with the second argument true and sets canRefreshFromResume.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradanix.GarroRix.R;

public class RewriteAccountMusicRequestsFragment extends AblFragment
{
    public static RewriteAccountMusicRequestsFragment newInstance() {
        return new RewriteAccountMusicRequestsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rewrite_account_music_requests, parent, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshView();
    }

    @Override
    public void refreshView()
    {
        super.refreshView();
        canRefreshFromResume = true;
        displayActionBarTitle(getString(R.string.accountMusicRequests), true);
    }
}
