/*
 * Runs a Facebook sign-in behind a black screen and a loading dialog. On resume it sets up the
 * Facebook SDK, asks for a token with public_profile and email, and trades that token for an app
 * session through RequestDispatcher.loginSSO. Network results come back through onReceivedBundle,
 * which routes them by request code to the login, verify or user-info handler. A login with no SSO
 * link leads to a verify call, whose result opens the confirmation screen or shows a dialog. A
 * successful login fetches user info and then finishes with RESULT_OK. The token, email,
 * in-progress flag and tab are saved with the instance state, so a pending login resumes with the
 * same token.
 */
package com.bradanix.GarroRix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.SSOUserJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Request_SSO;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.dialogs.LoadingDialogFragment;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class RewriteFacebookActivity extends AblActivity {

    /**
     * Prod and test pairs of app ID and display name; setupFacebook picks a pair from
     * Util.isProduction before the login request.
     */
    private static final String FACEBOOK_PROD_APP_ID = "YOUR_FACEBOOK_PROD_APP_ID";
    private static final String FACEBOOK_TEST_APP_ID = "YOUR_FACEBOOK_TEST_APP_ID";
    private static final String FACEBOOK_PROD_DISPLAY_NAME = "Example Player";
    private static final String FACEBOOK_TEST_DISPLAY_NAME = "Example Player - Test";

    /**
     * Allows one retry in total, shared by the delayed login retry and the getUserInfo retry;
     * whichever path uses it first clears it for both.
     */
    private boolean retryFacebook = true;
    private Handler delayHandler;
    /**
     * Set once a token has been sent to loginSSO; while it is true and a token is held,
     * setupFacebook sends that token again instead of starting a new Facebook login, for example
     * after the activity is recreated.
     */
    private boolean isFacebookLoginInProgress = false;
    public String ssoToken;
    public String ssoEmailAddress;
    /**
     * Tab index from the caller; used only to label the sign-in analytics event.
     */
    public int signInSelectedTab = RewriteActivity.ACCOUNT_TAB;
    public CallbackManager callbackManager;
    public FacebookCallback facebookCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout uses it; "Default" is the fallback
        // theme name.
        setTheme(Util.getThemeResource(SharedPrefManager.getPlayerPreference("barlink_theme", "Default")));
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setBackgroundColor(Color.BLACK);

        setContentView(linearLayout, layoutParams);

        // Saved state wins over the intent extra, so a recreated activity keeps the tab and token
        // of the attempt that was interrupted; the key "ssoRetryFlag" holds
        // isFacebookLoginInProgress.
        if (savedInstanceState != null) {
            ssoEmailAddress = savedInstanceState.getString("ssoEmailAddress");
            ssoToken = savedInstanceState.getString("ssoProviderToken");
            isFacebookLoginInProgress = savedInstanceState.getBoolean("ssoRetryFlag", false);
            signInSelectedTab = savedInstanceState.getInt("currentTab", RewriteActivity.ACCOUNT_TAB);
        } else {
            if (getIntent().hasExtra("currentTab")) {
                signInSelectedTab = getIntent().getIntExtra("currentTab", RewriteActivity.ACCOUNT_TAB);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but setupFacebook starts the Facebook login only when
        // callbackManager is still null, so returning from the Facebook screen does not start the
        // login again.
        setupFacebook();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume shows the dialog again through setupFacebook.
        hideProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the LoginManager singleton from holding this activity's callback,
        // and clearing the handler stops a pending 800 ms retry from calling loginWithToken after
        // destruction.
        if(callbackManager != null) {
            LoginManager.getInstance().unregisterCallback(callbackManager);
        }
        if(delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ssoEmailAddress", ssoEmailAddress);
        outState.putString("ssoProviderToken", ssoToken);
        outState.putBoolean("ssoRetryFlag", isFacebookLoginInProgress);
        outState.putInt("currentTab", signInSelectedTab);
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Routes by request code; any other code goes to the base class.
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.SSO_LOGIN) {
            onSSOLoginComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.SSO_VERIFY) {
            onSSOVerifyComplete(bundle);
        } else if(bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_USER_INFO) {
            onGetUserInfoComplete(bundle);
        } else {
            super.onReceivedBundle(bundle);
        }
    }

    private void onSSOLoginComplete(Bundle bundle) {

        // Read before onCallComplete so the failure branches can check its web result code; it may
        // be null.
        Response response = bundle.getParcelable("result");
        // On success, data tied to the signed-in user is refreshed; the activity finishes later,
        // in onGetUserInfoComplete.
        if (onCallComplete(bundle, true, true) == VolleyIntentService.ResultCode.SUCCESS) {
            // Get the new user info
            RequestDispatcher.getUserInfo(this);

            // Reload the favorite locations
            RequestDispatcher.getFavoriteLocations(this);

            // Reload data that might be unique to signed in user
            Util.loadPreferences();
            Util.resetGeofences();

            RewritePaymentsService.getContextForCurrency(null);

            isFacebookLoginInProgress = false;
        } else {
            if (response != null) {
                // No account is linked to this Facebook identity yet, so the current token is
                // checked with verifySSO and onSSOVerifyComplete decides the next step;
                // isFacebookLoginInProgress stays true.
                if (response.getResultCode() == Response.WebResult.SSO_LINK_NOT_FOUND && AccessToken.getCurrentAccessToken() != null) {
                    ssoToken = AccessToken.getCurrentAccessToken().getToken();
                    RequestDispatcher.verifySSO(this, (Util.isProduction() ? Request_SSO.PROVIDER_PROD : Request_SSO.PROVIDER_TEST),
                            ssoToken);
                } else if (response.getResultCode() == Response.WebResult.DUPLICATE_EMAIL) {
                    isFacebookLoginInProgress = false;
                    showButtonDialog(DialogConfig.DIALOG_FACEBOOK_DUPLICATE_EMAIL, null,
                            getString(R.string.facebookDuplicateEmailSignUp));
                } else if (retryFacebook && ssoToken != null) {
                    delayHandler = new Handler();
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retryFacebook = false;
                            loginWithToken(ssoToken);
                        }
                    }, 800);
                } else {
                    isFacebookLoginInProgress = false;
                    hideProgressDialog();
                    showButtonDialog(DialogConfig.DIALOG_ERROR);
                }
            } else if (retryFacebook && ssoToken != null) {
                delayHandler =new Handler();
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryFacebook = false;
                        loginWithToken(ssoToken);
                    }
                }, 800);
            } else {
                isFacebookLoginInProgress = false;
                hideProgressDialog();
                showButtonDialog(DialogConfig.DIALOG_ERROR);
            }
        }
    }

    private void onSSOVerifyComplete(Bundle bundle) {
        // Hidden first because every outcome below shows a dialog, opens another activity or
        // leaves the screen idle.
        hideProgressDialog();
        if (onCallComplete(bundle, true, true) == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = bundle.getParcelable("result");
            SSOUserJson ssoUserJson = (SSOUserJson) response.getResult();
            // A server email or token replaces the local value only when it is non-null, and the
            // token only when it differs ignoring case, so the confirmation screen gets the latest
            // values.
            if (ssoUserJson.emailAddress != null) ssoEmailAddress = ssoUserJson.emailAddress;
            if (ssoUserJson.ssoToken != null)
                if (!ssoUserJson.ssoToken.equalsIgnoreCase(ssoToken)) ssoToken = ssoUserJson.ssoToken;
            SharedPrefManager.setSSOUser(ssoUserJson);

            // No playerId and no email opens the confirmation screen; no playerId with an email
            // shows the no-account dialog, whose positive button also opens it; a playerId with an
            // email shows the duplicate-email dialog; a playerId without an email shows the
            // generic error.
            if (ssoUserJson.playerId == null) {
                if (ssoUserJson.emailAddress == null) {
                    showFacebookConfirmationActivity();

                } else {

                    showButtonDialog(DialogConfig.DIALOG_FACEBOOK_NO_ACCOUNT);
                }
            } else if (ssoUserJson.emailAddress != null && ssoUserJson.playerId != null) {
                showButtonDialog(DialogConfig.DIALOG_FACEBOOK_DUPLICATE_EMAIL, null,
                        getString(R.string.facebookDuplicateEmailSignUp, ssoUserJson.emailAddress));
            } else {
                showButtonDialog(DialogConfig.DIALOG_ERROR);
            }

        } else {
            // On a failed verify the token and the stored SSO user are both cleared.
            ssoToken = null;
            SharedPrefManager.setSSOUser(null);
        }
    }

    /**
     * The first failure asks for user info again, clears retryFacebook and returns, so a second
     * failure goes on to finish anyway. Success, or a failure once the retry is spent, sends the
     * sign-in event when a user is stored and then finishes with RESULT_OK.
     */
    public void onGetUserInfoComplete(Bundle bundle) {
        // Successfully got the user's most recent data.
        if(onCallComplete(bundle, true, true) == VolleyIntentService.ResultCode.SUCCESS) {
        } else if(retryFacebook) {
            // Need this most recent data for the user so retry if failed.
            RequestDispatcher.getUserInfo(this);
            retryFacebook = false;
            return;
        }

        if(SharedPrefManager.getUser() != null) {
            BarLinkEventUtil.sendSignInEvent(Applic.getContext(), SharedPrefManager.getUser(),
                    Util.getDeviceUuid(), "Facebook", RewriteActivity.getCurrentTabNameForAnalytics(signInSelectedTab));
        }
        setResult(RESULT_OK);
        finish();
    }

    public void setupFacebook() {
        // Shown on every call, including each resume.
        showProgressDialog(getString(R.string.com_facebook_loading));

        // Resumes a login that was already sent, skipping SDK setup and the Facebook prompt.
        if(isFacebookLoginInProgress && ssoToken != null) {
            loginWithToken(ssoToken);
            return;
        }

        // App ID and name are set before the callback is registered and the login is requested.
        FacebookSdk.setApplicationId(Util.isProduction() ? FACEBOOK_PROD_APP_ID : FACEBOOK_TEST_APP_ID);
        FacebookSdk.setApplicationName(Util.isProduction() ? FACEBOOK_PROD_DISPLAY_NAME : FACEBOOK_TEST_DISPLAY_NAME);

        // The manager, the callback registration and the login request happen only the first time
        // per instance.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();

            facebookCallback = new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d(LOG_TAG, "FACEBOOK TOKEN SUCCESS");
                    // The token is stored so retries, verify and the confirmation screen all use
                    // it.
                    ssoToken = loginResult.getAccessToken().getToken();
                    loginWithToken(ssoToken);
                }

                @Override
                public void onCancel() {
                    Log.d(LOG_TAG, "FACEBOOK TOKEN CANCEL");
                    // Cancelling clears the stored SSO user and closes without setting a result.
                    SharedPrefManager.setSSOUser(null);
                    finish();
                }

                @Override
                public void onError(FacebookException e) {
                    Log.d(LOG_TAG, "FACEBOOK TOKEN ERROR - " + e.toString());
                    // Logging out lets the next attempt start fresh; the loading dialog is hidden
                    // after 1 second, behind the error dialog.
                    LoginManager.getInstance().logOut();
                    showButtonDialog(DialogConfig.DIALOG_FACEBOOK_LOGIN_ERROR);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    }, 1000);
                }
            };

            LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Passes the Facebook login screen's result to callbackManager, which calls
        // facebookCallback.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPositiveButtonClicked(int which) {
        // which is a DialogConfig ordinal; the no-account dialog opens the confirmation screen,
        // and any other dialog finishes with RESULT_OK.
        if(DialogConfig.values()[which] == DialogConfig.DIALOG_FACEBOOK_NO_ACCOUNT) {
            showFacebookConfirmationActivity();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onNegativeButtonClicked(int which) {
        // Only the no-account dialog is handled; a negative click on any other dialog does nothing
        // here.
        if (DialogConfig.values()[which] == DialogConfig.DIALOG_FACEBOOK_NO_ACCOUNT) {
            // Bail and clear the user object
            SharedPrefManager.setSSOUser(null);
            // Clear logged in state to allow user to retry if desired
            LoginManager.getInstance().logOut();
            finish();
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // The dialog is shown only on API 23 and above; below that, no loading dialog appears.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LoadingDialogFragment progressDialog = (LoadingDialogFragment) getSupportFragmentManager().
                    findFragmentByTag(getProgressDialogTag());
            // An existing fragment found by tag gets its text updated, so a second dialog is not
            // stacked on it.
            if (progressDialog == null) {
                progressDialog = new LoadingDialogFragment();
                progressDialog.updateLoadingText(message);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(progressDialog, getProgressDialogTag());
                ft.commit();
            } else {
                progressDialog.updateLoadingText(message);
            }
        }
    }

    private String getProgressDialogTag() {
        // For example "RewriteFacebookActivityProgressDialog"; getClass makes the tag differ for
        // each subclass.
        return getClass().getSimpleName() + "ProgressDialog";
    }

    private void loginWithToken(String ssoToken) {
        // The flag is set before the request so a resume during the call sends the token again;
        // the parameter shadows the field.
        isFacebookLoginInProgress = true;
        RequestDispatcher.loginSSO(this, (Util.isProduction() ? Request_SSO.PROVIDER_PROD : Request_SSO.PROVIDER_TEST), ssoToken);
    }

    private void showFacebookConfirmationActivity() {
        sendSignUpWithFacebookEvent();

        Intent intent = new Intent(RewriteFacebookActivity.this, RewriteFacebookConfirmationActivity.class);
        // Starts the confirmation screen in a new task; this activity then finishes with RESULT_OK
        // right after launching it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // If this value is present, it means the user has an email address associated with Facebook,
        // so prepopulate the email address
        if (ssoEmailAddress != null) {
            intent.putExtra(Request_SSO.PARAM_EMAIL_ADDRESS, ssoEmailAddress);
        }
        if (ssoToken != null) {
            intent.putExtra(Request_SSO.PARAM_PROVIDER_TOKEN, ssoToken);
        }
        startActivity(intent);

        setResult(RESULT_OK);
        finish();

    }

    private void sendSignUpWithFacebookEvent() {
        BarLinkEventUtil.sendCreateAccountStartEvent(Applic.getContext(), "Facebook");
    }
}
