/*
 * Shows the transaction history layout and loads no data; each resume sets the action bar title
 * through refreshView.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradanix.GarroRix.R;

public class RewriteAccountTransactionHistoryFragment extends AblFragment {

    public static RewriteAccountTransactionHistoryFragment newInstance() {

        return new RewriteAccountTransactionHistoryFragment();
    }

    public RewriteAccountTransactionHistoryFragment() {
        super();
    }

    /*
    ****************************************************
    *  Fragment Methods:
    **************************************************** */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_rewrite_account_transaction_history,container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshView();
    }

    @Override
    public void refreshView() {
        super.refreshView();

        // Sets the inherited canRefreshFromResume flag to true before showing the title with true
        // as the second argument.
        canRefreshFromResume = true;

        displayActionBarTitle(getString(R.string.accountTransactionHistory), true);
    }

}
