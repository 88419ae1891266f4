/*
 * Hosts the Facebook confirmation fragment declared in its layout and handles the dialog buttons
 * and Up navigation around it.
 */
package com.bradanix.GarroRix.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.fragments.RewriteFacebookConfirmationFragment;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.facebook.login.LoginManager;

public class RewriteFacebookConfirmationActivity extends AblActivity implements RewriteFacebookConfirmationFragment.RewriteFacebookConfirmationFragmentListener {

    RewriteFacebookConfirmationFragment facebookConfirmationFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(Util.getThemeResource(SharedPrefManager.getPlayerPreference("barlink_theme", "Default")));

        setContentView(R.layout.activity_rewrite_facebook_confirmation);

        facebookConfirmationFragment = (RewriteFacebookConfirmationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.rewrite_facebook_confirmation_fragment);
    }

    @Override
    public void onPositiveButtonClicked(int which) {
        // The duplicate-email and resend-validation dialogs close the screen; the positive button
        // of any other dialog goes to the base class.
        if(which == DialogConfig.DIALOG_FACEBOOK_DUPLICATE_EMAIL.ordinal()
                || which == DialogConfig.DIALOG_RESEND_VALIDATION_RECEIPT.ordinal()) {
            finish();
        } else {
            super.onPositiveButtonClicked(which);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Up logs out of Facebook and returns RESULT_FIRST_USER, so the caller can tell
            // backing out apart from a finished sign-up.
            case android.R.id.home:
                LoginManager.getInstance().logOut();
                setResult(RESULT_FIRST_USER);
                finish();
                return true;
            default: return super.onOptionsItemSelected(item);
        }
    }
}
