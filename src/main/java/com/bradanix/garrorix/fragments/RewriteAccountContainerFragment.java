/*
 * Hosts the account tab: it places a RewriteAccountFragment once in its own container and forwards
 * refresh requests to whichever child sits there. Forwarding happens only while the host
 * RewriteActivity reports this fragment as its current tab.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;

public class RewriteAccountContainerFragment extends AblFragment {

    /**
     * Kept across onCreateView calls, so the inflation and the child transaction run only the
     * first time.
     */
    View rootView;

    public RewriteAccountContainerFragment() {
    }

    public static RewriteAccountContainerFragment newInstance() {
        return new RewriteAccountContainerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(rootView != null){
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_rewrite_account_container, container, false);

        RewriteAccountFragment fragment = RewriteAccountFragment.newInstance();

        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;

        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_account_container, fragment);
        fragmentTransaction.commit();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshView(true);
    }

    @Override
    public void refreshView(boolean fromResume) {
        RewriteActivity activity = (RewriteActivity) getActivity();

        // Passes when the inherited canRefreshFromResume flag is set or this is the activity's
        // current tab. refreshView then checks the tab again, so the flag alone never refreshes a
        // tab that is not current.
        if (canRefreshFromResume || (activity != null && activity.currentTab instanceof RewriteAccountContainerFragment))
        {
            this.refreshView();
        }
    }

    @Override
    public void refreshView()
    {
        RewriteActivity activity = (RewriteActivity) getActivity();

        if (activity != null && activity.currentTab instanceof RewriteAccountContainerFragment && isAdded())
        {
            // Looks up the child through the current tab's manager, which the check above proves
            // is an instance of this class, and refreshes the child in fl_account_container.
            // Nothing happens until the committed replace transaction has actually placed the
            // child.
            FragmentManager fragmentManager = activity.currentTab.getChildFragmentManager();
            if (fragmentManager != null)
            {
                AblFragment childFragment = (AblFragment)fragmentManager.findFragmentById(R.id.fl_account_container);
                if (childFragment != null)
                {
                    childFragment.refreshView();
                }
            }
        }
    }
}
