/*
 * Shows the terms through a TermsFragment declared in the layout. On first creation it passes the
 * fragment the wallet currency, country and wallet flag from the intent. It forwards received
 * bundles to the fragment and returns the user's decision as "walletTermsAgreed".
 */
package com.bradanix.GarroRix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.fragments.TermsFragment;

public class TermsActivity extends AblActivity implements TermsFragment.TermsFragmentListener {

    private TermsFragment mTermsFragment;

    @Override
    public void onReceivedBundle(Bundle args) {
        // The base class handles the bundle first, then the fragment receives it.
        super.onReceivedBundle(args);
        this.mTermsFragment.onReceivedBundle(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms);

        this.mTermsFragment = (TermsFragment) getSupportFragmentManager().findFragmentById(R.id.terms_fragment);

        // The parameters are read from the intent only on first creation. On recreation setParams
        // is not called again.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String walletTermsCurrency = intent.getExtras().getString("walletTermsCurrency");
            String walletTermsCountry = intent.getExtras().getString("walletTermsCountry");
            boolean walletTermsForWallet = intent.getExtras().getBoolean("walletTermsForWallet");
            this.mTermsFragment.setParams(walletTermsCurrency, walletTermsCountry, walletTermsForWallet);
        }
    }

    public void logUserOut() {
        logOut();
    }

    /**
     * Both agreeing and declining return RESULT_OK, so callers must read "walletTermsAgreed" to
     * learn the answer.
     */
    public void dismissTerms(boolean agreed) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("walletTermsAgreed", agreed);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

}
