/*
 * Tab fragment that holds a playlist fragment in a child container and passes refresh,
 * navigation-bar and list-reload calls on to its children. The playlist child is added only when
 * the child manager is empty, so a recreated view keeps the existing child. Refresh and
 * navigation-bar calls reach the children only while this fragment is the activity's current tab
 * and is added.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;

import java.util.List;

public class RewritePlaylistContainerFragment extends AblFragment {

    public static RewritePlaylistContainerFragment newInstance() {
        return new RewritePlaylistContainerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewrite_playlist_container, container, false);

        // An empty child manager means a first creation; otherwise the restored playlist child is
        // kept.
        if(getChildFragmentManager().getFragments().size() == 0) {
            Fragment rewritePlaylistFragment = RewritePlaylistFragment.newInstance();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_playlist_container, rewritePlaylistFragment);
            transaction.commit();
        }

        // Cleared so that on first resume refreshView runs only if this fragment is the current
        // tab.
        canRefreshFromResume = false;

        return view;
    }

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
    @Override
    public void onResume() {
        super.onResume();
        refreshView(true);
    }

    @Override
    public void refreshView(boolean fromResume) {
        RewriteActivity activity = (RewriteActivity) getActivity();
        // fromResume is ignored; once a refresh has run, canRefreshFromResume lets every later
        // resume refresh.
        if(canRefreshFromResume || (activity != null && activity.currentTab instanceof RewritePlaylistContainerFragment)) {
            refreshView();
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
        canRefreshFromResume = true;

        RewriteActivity activity = (RewriteActivity) getActivity();
        // Every AblFragment child is refreshed, not only the playlist.
        if(activity != null && activity.currentTab instanceof RewritePlaylistContainerFragment && isAdded() && getChildFragmentManager() != null) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for(Fragment f : fragments) {
                if(f instanceof AblFragment) {
                    ((AblFragment)f).refreshView();
                }
            }
        }
    }

    public void reloadLists() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for(Fragment f : fragments) {
            // Reload reaches only playlist children and, unlike refreshView, has no current-tab
            // check.
            if(f instanceof  RewritePlaylistFragment) {
                ((RewritePlaylistFragment)f).reloadLists();
            }
        }
    }

    @Override
    public void refreshNavBar() {
        RewriteActivity activity = (RewriteActivity) getActivity();
        // Same checks as refreshView, so only the visible tab updates the navigation bar through
        // its children.
        if(activity != null && activity.currentTab instanceof RewritePlaylistContainerFragment && isAdded() && getChildFragmentManager() != null) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for(Fragment f : fragments) {
                if(f instanceof AblFragment) {
                    ((AblFragment)f).refreshNavBar();
                }
            }
        }
    }
}
