/*
 * Hosts one RewriteAddFundsFragment as a child inside the fl_add_funds_container frame of its own
 * layout and passes refresh calls on to it. onCreateView inflates the layout into the inherited
 * mRootView and adds the child only when the child fragment manager has none. refreshView finds
 * the child through the same container id.
 */
package garrorix.features.checked_in.fragments;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.fragments.AblFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class RewriteAddFundsContainerFragment extends AblFragment {

    public static RewriteAddFundsContainerFragment newInstance() {
        return new RewriteAddFundsContainerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_rewrite_add_funds_container, container, false);

        // Add the add-funds fragment if it is not already added
        RewriteAddFundsFragment addFundsFragment = getAddFundsFragment();
        // The child fragment manager restores its children when the view is recreated, so checking
        // first keeps a single child. commit() schedules the transaction rather than running it at
        // once.
        if (addFundsFragment == null) {
            addFundsFragment = RewriteAddFundsFragment.newInstance();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_add_funds_container, addFundsFragment);
            transaction.commit();
        }

        return mRootView;
    }

    @Override
    public void refreshView() {
        super.refreshView();

        // Children are looked up only while this fragment is attached. A child is refreshed only
        // after its view has been initialized.
        if (isAdded()) {
            // if we are added, try to get the AddFundsFragment and refresh it
            AblFragment addFundsFragment = (AblFragment)
                    getChildFragmentManager().findFragmentById(R.id.fl_add_funds_container);
            if (null != addFundsFragment && addFundsFragment.viewInitialized()) {
                addFundsFragment.refreshView();
            }
        }
    }

    /**
     * Returns the first child that is a RewriteAddFundsFragment. Returns null when this fragment
     * is not added or has no such child.
     */
    public RewriteAddFundsFragment getAddFundsFragment() {
        if (isAdded()) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof RewriteAddFundsFragment) {
                    return (RewriteAddFundsFragment) fragment;
                }
            }
        }
        return null;
    }
}
