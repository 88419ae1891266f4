/*
 * Hosts the sign-in fragment declared in the layout and answers its callbacks: forgot password,
 * login completion and a hidden options dialog. The options dialog stores a payment nonce and
 * amount and toggles the logging and URL-preview flags. It can also replace the stored root URL,
 * which resets event handling. A QR scan launched from that dialog, once camera permission is
 * granted, writes the scanned text into the dialog's server field. The home button finishes with
 * result code 1, distinct from the RESULT_OK sent after a normal login.
 */
package com.bradanix.GarroRix.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.fragments.RewriteSignInFragment;
import com.bradanix.GarroRix.fragments.dialogs.AlertDialogBuilder;
import com.bradanix.GarroRix.fragments.dialogs.SecretDialogFragment;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.staticdef.DialogRequestCode;
import com.bradanix.GarroRix.util.LogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.bradanix.analytics.EventManager;
import com.android.volley.VolleyLog;

public class RewriteSignInActivity extends AblActivity implements RewriteSignInFragment.RewriteSignInFragmentListener, SecretDialogFragment.SecretDialogListener  {



    RewriteSignInFragment rewriteSignInFragment;



    private SecretDialogFragment secretDialogFragment;

    /*
    *
    *    Overridden Methods
    *
    */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the first inflation already uses the player's
        // chosen theme.
        setTheme(Util.getThemeResource(SharedPrefManager.getPlayerPreference("barlink_theme", "Default")));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewrite_sign_in);
        // The fragment is declared in the layout, so it already exists here. Without the
        // "currentTab" extra, the fragment's own default tab is kept.
        rewriteSignInFragment = (RewriteSignInFragment) getSupportFragmentManager().findFragmentById(R.id.rewrite_sign_in_fragment);
        if(getIntent().hasExtra("currentTab")) {
            rewriteSignInFragment.signInSelectedTab = getIntent().getIntExtra("currentTab", RewriteActivity.ACCOUNT_TAB);
        }
    }

    /*
    *
    *   Interactions
    *
    */

    @Override
    public void pressedForgotPassword() {
        Intent intent = new Intent(this, RewriteForgotPasswordActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void logInCompleted(boolean showSuccess) {
        // When showSuccess is true a success dialog is shown and the activity stays open.
        // Otherwise it returns RESULT_OK and closes at once.
        if (showSuccess) {
            showButtonDialog(DialogConfig.DIALOG_LOGIN_SUCCESSFUL, getString(R.string.dialogSuccessTitle).toUpperCase(), getString(R.string.loginSuccessfulFacebookError));
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void launchSecretOptions() {
        // Pre-filled with the current logging and URL-preview flags. The dialog is kept in a field
        // so a later scan result can be delivered to it.
        this.secretDialogFragment = new AlertDialogBuilder(this)
                .setLayoutResId(R.layout.dialog_secret)
                .setRequestCode(DialogRequestCode.SECRET.ordinal())
                .setTitle(R.string.secretDialogTitle)
                .setPositiveButtonText(android.R.string.ok)
                .setNegativeButtonText(android.R.string.cancel)
                .setCancelable(true)
                .setAllowEmpty(true)
                .setChecked(LogConfig.LOGGING)
                .setCheckedPreview(SharedPrefManager.getBoolean(this, "previewURLs", false))
                .secretDialogCreate(this);
        secretDialogFragment.show(getSupportFragmentManager());
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, String server, String paymentNonce, String paymentAmount, Boolean logging, Boolean previewUrls) {
        // requestCode is the ordinal set when the dialog was built, so it indexes straight back
        // into DialogRequestCode.
        switch (DialogRequestCode.values()[requestCode]) {
            case SECRET:
                SharedPrefManager.setString("paymentNonce", paymentNonce);
                SharedPrefManager.setString("paymentAmount", paymentAmount);
                // Storage permissions are requested only when logging is being switched on and
                // write access is missing. Request code 3 is not handled below, so its result goes
                // to the base class.
                if (SharedPrefManager.getBoolean(Applic.getContext(), "logging", false) != logging) {
                    if (logging && (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_LOGS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    }
                }
                SharedPrefManager.setBoolean(this, "previewURLs", previewUrls);
                SharedPrefManager.setBoolean(this, "logging", logging.booleanValue());
                // Updates the in-memory logging flags together with the stored preference, so the
                // change takes effect without a restart.
                LogConfig.LOGGING = logging;
                VolleyLog.DEBUG = logging.booleanValue();
                // An empty server value leaves the stored root URL as it was. A new value resets
                // the event manager and re-registers handlers so events use that URL.
                if (!Constant.NULL_STRING_CHECK(server)) {
                    SharedPrefManager.setString("rootUrl", server);
                    EventManager.resetEventManager(Applic.getContext());
                    addEventHandlers();
                }
        }
    }

    @Override
    public void onQrScanButtonClicked() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 4 ties this request to the camera branch in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
        } else {
            Intent scannerIntent = new Intent(this, SimpleScannerActivity.class);
            startActivityForResult(scannerIntent, ActivityRequestCode.SCAN.getId());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4) {
            // Only the camera permission is requested, so exactly one granted result is expected
            // before the scanner opens.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent scannerIntent = new Intent(this, SimpleScannerActivity.class);
                startActivityForResult(scannerIntent, ActivityRequestCode.SCAN.getId());
            } else {
                onCameraPermissionDenied();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected boolean hasSpecialRequestCode(Intent intent) {
        // Results carrying SPECIAL_REQUEST_CODE are left to the base class instead of being
        // treated as scan results.
        return intent != null && intent.hasExtra(SPECIAL_REQUEST_CODE);
    }

    public void onCameraPermissionDenied() {
        showButtonDialog(DialogConfig.DIALOG_RESULT, getString(R.string.dialogErrorTitle), getString(R.string.locationSearchNoCameraMessage));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!hasSpecialRequestCode(data) && requestCode == ActivityRequestCode.SCAN.getId()) {
            if (resultCode == Activity.RESULT_OK) {
                // After recreation the field can be null, so the attached fragments are searched
                // for the dialog. If several match, the last one is used.
                if (this.secretDialogFragment == null) {
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof SecretDialogFragment) {
                            this.secretDialogFragment = (SecretDialogFragment) fragment;
                        }
                    }
                }
                if (this.secretDialogFragment != null) {
                    // The scanner's "SCAN_RESULT" string is written into the dialog's server
                    // field, where onPositiveButtonClicked later reads it.
                    this.secretDialogFragment.setMobileServerUrl(data.getStringExtra("SCAN_RESULT"));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(1);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
