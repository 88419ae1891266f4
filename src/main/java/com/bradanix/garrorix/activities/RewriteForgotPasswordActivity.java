/*
 * Hosts the forgot-password fragment from its layout. When the fragment reports a finished reset,
 * a result dialog appears, and its confirm button ends the screen with RESULT_OK.
 */
package com.bradanix.GarroRix.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.fragments.RewriteForgotPasswordFragment;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

public class RewriteForgotPasswordActivity extends AblActivity implements RewriteForgotPasswordFragment.RewriteForgotPasswordFragmentListener {

    RewriteForgotPasswordFragment rewriteForgotPasswordFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(Util.getThemeResource(SharedPrefManager.getPlayerPreference("barlink_theme", "Default")));

        setContentView(R.layout.activity_rewrite_forgot_password);

        rewriteForgotPasswordFragment = (RewriteForgotPasswordFragment) getSupportFragmentManager()
                .findFragmentById(R.id.rewrite_forgot_password_fragment);
    }

    /**
     * The fragment calls this through its listener interface once the reset request succeeds.
     */
    @Override
    public void resetPasswordCompleted() {
        showButtonDialog(DialogConfig.DIALOG_RESULT,
                getString(R.string.passwordReset3SuccessTitle),
                getString(R.string.passwordReset3SuccessMessage));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Up finishes without setting a result.
                finish();
                return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPositiveButtonClicked(int which) {
        // A positive click on the invalid-email dialog leaves the screen open; the default label
        // sits above DIALOG_RESULT, so any other dialog also sets RESULT_OK and finishes.
        switch (DialogConfig.values()[which]) {
            case DIALOG_INVALID_EMAIL:
                break;
            default:
            case DIALOG_RESULT:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
