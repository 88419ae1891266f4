/*
 * Hosts the create-account form fragment and turns its callbacks into dialogs. A successful
 * sign-up shows a result dialog, and the positive button on that dialog closes the activity with
 * RESULT_OK. Validation, timeout and unknown errors each get their own dialog. The privacy policy
 * and terms of service callbacks do nothing here.
 */
package com.bradanix.GarroRix.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.fragments.RewriteCreateAccountFragment;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

public class RewriteCreateAccountActivity extends AblActivity
        implements RewriteCreateAccountFragment.RewriteCreateAccountFragmentListener{

    RewriteCreateAccountFragment rewriteCreateAccountFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set theme
        this.setTheme(Util.getThemeResource(SharedPrefManager.getPlayerPreference("barlink_theme","Default")));
        setContentView(R.layout.activity_rewrite_create_account);

        // Held so the form fragment can be reached from the layout; this class does not call it.
        rewriteCreateAccountFragment =
                (RewriteCreateAccountFragment) getSupportFragmentManager().findFragmentById(R.id.rewrite_create_account_fragment);
    }

    /**
     * Both link callbacks are empty, so pressing them in the fragment has no effect in this
     * activity.
     */
    @Override
    public void pressedPrivacyPolicy() {
    }

    @Override
    public void pressedTermsOfService(String termsOfService) {
    }

    @Override
    public void showValidationErrorDialog(String errorMessage) {
        // The message text comes straight from the fragment's validation, under the fixed
        // invalid-entry title.
        showButtonDialog(DialogConfig.DIALOG_ERROR, getString(R.string.dialogInvalidEntryTitle),
                errorMessage);
    }


    @Override
    public void createAccountCompleted(String email) {
        // Show success message
        showButtonDialog(DialogConfig.DIALOG_RESULT, getString(R.string.createAccountSuccessTitle),
                getString(R.string.createAccountSuccessMsg, email));
    }

    @Override
    public void createAccountTimeout() {
        // A timeout uses the preset connection error dialog, with no custom title or message.
        showButtonDialog(DialogConfig.DIALOG_CONNECTION_ERROR);
    }

    @Override
    public void createAccountUnknownError() {
        showButtonDialog(DialogConfig.DIALOG_ERROR, getString(R.string.dialogErrorTitle),
                getString(R.string.dialogUnknownTitle));
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // The request code is the DialogConfig ordinal. Only DIALOG_RESULT reacts, so dismissing
        // an error dialog keeps the form open.
        DialogConfig dialogValues = DialogConfig.values()[requestCode];
        switch (dialogValues) {
            case DIALOG_RESULT:
                // Success, close with an OK result
                setResult(RESULT_OK);
                finish();
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Result code 1 equals Activity.RESULT_FIRST_USER, which differs from RESULT_OK
                // (-1) and RESULT_CANCELED (0), so the caller can tell leaving through the home
                // button apart from both.
                setResult(1);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
