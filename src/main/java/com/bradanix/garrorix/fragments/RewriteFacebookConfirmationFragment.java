/*
 * Completes account creation after a single sign-on login: it shows the provider's email address,
 * lets the user confirm or edit it, and registers. The email and provider token come from saved
 * state or the activity intent. If the email is still missing, onResume sends a verify request
 * whose result fills the field and header text. Submit sends a register request; on success the
 * user info is fetched, and if the user has not agreed to terms an update-user request records
 * agreement. Each response returns through onReceivedBundle, routed by request code. The chain
 * ends either by finishing the activity or by showing a dialog.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.activities.WebActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.AMITextFieldLayout;
import com.bradanix.GarroRix.data.model.json.SSOUserJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.model.json.WalletJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Request_SSO;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.io.Serializable;

import org.json.JSONObject;

public class RewriteFacebookConfirmationFragment extends AblFragment {

    AMITextFieldLayout emailTextView;
    TextView headerTextView;
    Button submitButton;
    /**
     * Address known from the provider. At the end of the flow it is compared case-insensitively
     * with the field to choose between finishing and a resend-validation dialog. It becomes "" on
     * submit if it was null.
     */
    String ssoEmailAddress;
    /**
     * Provider token sent with verify and register. A verify result carrying an ssoToken replaces
     * it.
     */
    String providerToken;
    boolean attemptedAgreeToTerms = false;
    boolean registrationCompleted = false;


    public RewriteFacebookConfirmationFragment() {

    }

    private RewriteFacebookConfirmationFragmentListener getFragmentListener() {
        // Valid only after onAttach has cast the host activity.
        return (RewriteFacebookConfirmationFragmentListener) mFragmentListener;
    }

    public static RewriteFacebookConfirmationFragment newInstance() {
        return new RewriteFacebookConfirmationFragment();
    }

    public interface RewriteFacebookConfirmationFragmentListener extends IBaseFragmentListener {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored here, before onResume, so the intent values are used only when nothing was
        // saved.
        if (savedInstanceState != null) {
            ssoEmailAddress = savedInstanceState.getString("ssoEmailAddress");
            providerToken = savedInstanceState.getString("ssoProviderToken");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewrite_facebook_confirmation, container, false);

        headerTextView = view.findViewById(R.id.tv_facebook_create_account);
        emailTextView = view.findViewById(R.id.text_input_email);
        submitButton = view.findViewById(R.id.button_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCreateAccount();
            }
        });

        //Terms of use and privacy
        String termsPrivacyText = getString(R.string.createAccountTermsPrivacyPolicy);
        // The terms and privacy phrases inside one resource string each become a separate
        // clickable region.
        SpannableString termsPrivacySpan = new SpannableString(termsPrivacyText);
        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // The terms URL is always built for the fixed currency "USD".
                String currency = "USD";
                String termsOfUseUrl = Util.getTermsOfUseUrl(currency);
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("webTitle", getString(R.string.createAccountTermsOfUse));
                intent.putExtra("webUrl", termsOfUseUrl);
                startActivityForResult(intent, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The span keeps the default link styling except the underline.
                ds.setUnderlineText(false);
            }
        };
        String termsText = getString(R.string.accountTermsOfService);
        // If the phrase is not found, indexOf returns -1, so the start is clamped to 0 and the end
        // becomes one less than the phrase length.
        int termsIndex = termsPrivacyText.indexOf(termsText);
        termsPrivacySpan.setSpan(termsClickableSpan, Math.max(0, termsIndex), termsIndex + termsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                String privacyPolicyUrl = Util.getPrivacyPolicyUrl();
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("webTitle", getString(R.string.createAccountPrivacyPolicy));
                intent.putExtra("webUrl", privacyPolicyUrl);
                startActivityForResult(intent, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        String privacyPolicyText = getString(R.string.accountPrivacyPolicy);
        int privacyPolicyIndex = termsPrivacyText.indexOf(privacyPolicyText);
        termsPrivacySpan.setSpan(privacyPolicyClickableSpan, Math.max(0, privacyPolicyIndex), privacyPolicyIndex + privacyPolicyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvTermsPrivacy = (TextView) view.findViewById(R.id.tv_terms_privacy_policy);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans.
        tvTermsPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvTermsPrivacy.setText(termsPrivacySpan);
        // Colour drawn behind a span while it is being pressed.
        tvTermsPrivacy.setHighlightColor(getResources().getColor(R.color.colorPrimary));

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here with a ClassCastException.
            mFragmentListener = (RewriteFacebookConfirmationFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RewriteSignInFragmentListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Intent extras fill only values that were not restored from saved state.
        if (ssoEmailAddress == null) {
            ssoEmailAddress = getActivity().getIntent().getStringExtra(Request_SSO.PARAM_EMAIL_ADDRESS);
        }
        if (providerToken == null) {
            providerToken = getActivity().getIntent().getStringExtra(Request_SSO.PARAM_PROVIDER_TOKEN);
        }

        displayActionBarTitle(getString(R.string.toolbarFacebookSignUp), true);
        // A missing email triggers verification with a production or test provider chosen by
        // Util.isProduction. Once submit has set the address to "", later resumes skip
        // verification.
        if (ssoEmailAddress == null) {
            getFragmentListener().showProgressDialog(getString(R.string.com_facebook_loading));
            //Need to do verify if the email address is null.
            String provider = (Util.isProduction() ? Request_SSO.PROVIDER_PROD : Request_SSO.PROVIDER_TEST);
            RequestDispatcher.verifySSO(getActivity(), provider, providerToken);
        }
        else {
            emailTextView.editText.setText(ssoEmailAddress);
        }
    }



    @Override
    public void onReceivedBundle(Bundle extras) {
        // Each request in the sign-up chain is told apart by its request code.
        Serializable requestCode = extras.getSerializable("requestCode");
        if (requestCode == RequestDispatcher.RequestCode.SSO_VERIFY) {
            onSSOVerifyComplete(extras);
        } else if (requestCode == RequestDispatcher.RequestCode.SSO_REGISTER) {
            onSSORegisterComplete(extras);
        } else if (requestCode == RequestDispatcher.RequestCode.GET_USER_INFO) {
            onGetUserInfoComplete(extras);
        } else if (requestCode == RequestDispatcher.RequestCode.UPDATE_USER) {
            onAgreeToTermsComplete(extras);
        } else {
            super.onReceivedBundle(extras);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Both values are saved so rotation or process recreation does not repeat verification.
        savedInstanceState.putString("ssoEmailAddress", ssoEmailAddress);
        savedInstanceState.putString("ssoProviderToken", providerToken);
    }

    private void onClickCreateAccount() {
        String emailAddress = emailTextView.getText().toString();
        // An empty field shows the invalid-email dialog, but only when the host is an AblActivity.
        // Nothing else is validated locally.
        if (emailAddress.length() > 0 ) {
            getFragmentListener().showProgressDialog(getString(R.string.com_facebook_loading));
            RequestDispatcher.registerSSO(getActivity(), providerToken, emailAddress);
            if (ssoEmailAddress == null) {
                // Marks that a submit happened. It stops onResume from re-verifying, and "" never
                // matches a non-empty field in the later email comparison.
                ssoEmailAddress = "";
            }
        }
        else if (getActivity() instanceof AblActivity) {
            ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_INVALID_EMAIL);
        }
    }

    private void onSSORegisterComplete(Bundle extras) {
        // On success this logs an account-creation event, then requests user info, which continues
        // in onGetUserInfoComplete. It also requests favourite locations, reloads preferences,
        // resets geofences and refreshes the payments currency context.
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(extras, true, true);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            UserJson userJson = (UserJson) ((Response) extras.getParcelable("result")).getResult();

            //Create account event.
            if (userJson != null) {
                String deviceId = Util.getDeviceUuid();
                BarLinkEventUtil.sendCreateAccountEvent(
                        Applic.getContext(),
                        userJson,
                        deviceId,
                        "Facebook",
                        emailTextView.getText().toString());
            }

            RequestDispatcher.getUserInfo(getActivity());
            //For geofencing favorite locations.
            RequestDispatcher.getFavoriteLocations(getActivity());
            Util.loadPreferences();

            Util.resetGeofences();
            RewritePaymentsService.getContextForCurrency(null);
        }
        else {
            getFragmentListener().hideProgressDialog();
            // On failure the progress dialog is hidden first, and the dialog shown depends on the
            // server's result code.
            Response response = extras.getParcelable("result");
            if (response.getResultCode() == Response.WebResult.DUPLICATE_EMAIL) {
                UserJson userJson = (UserJson) response.getResult();
                if (userJson != null) {
                    // On a duplicate email the existing player id and the provider token are
                    // stored on the saved SSO user, so a later sign-in can use them.
                    SSOUserJson ssoUser = SharedPrefManager.getSSOUser();
                    if (ssoUser == null) {
                        WebJson webJson = new WebJson();
                        // With no stored SSO user, extracting from an empty JSON object builds a
                        // blank one.
                        ssoUser = (SSOUserJson) webJson.extract(SSOUserJson.class, new JSONObject());
                    }
                    if (ssoUser != null
                            && userJson.playerId > 0) {
                        ssoUser.playerId = String.valueOf(userJson.playerId);
                    }
                    if (ssoUser.ssoToken == null) {
                        ssoUser.ssoToken = providerToken;
                    }
                    SharedPrefManager.setSSOUser(ssoUser);
                }

                ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_FACEBOOK_DUPLICATE_EMAIL, null, getString(R.string.facebookDuplicateEmailSignUp, emailTextView.getText().toString()));
            }
            else if (response.getResultCode() == Response.WebResult.INVALID_EMAIL) {

                ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_INVALID_EMAIL);
            }
            else {
                ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_FACEBOOK_LOGIN_ERROR);
            }
        }

    }

    /**
     * The user is read back from SharedPrefManager rather than from the response bundle.
     */
    private void onGetUserInfoComplete(Bundle extras) {
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(extras, true, true);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            UserJson userJson = SharedPrefManager.getUser();
            if (userJson.agreeToTerms) {
                if (ssoEmailAddress != null
                        && ssoEmailAddress.equalsIgnoreCase(emailTextView.getText().toString())) {
                    getActivity().finish();
                }
                else {
                    ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_RESEND_VALIDATION_RECEIPT);
                }
            }
            else {
                attemptedAgreeToTerms = true;
                //Submit an update user request to mark agree to terms as true.
                WalletJson walletJson = Util.getCurrentWallet();
                String currency = "USD";
                if (walletJson != null) {
                    currency = walletJson.currency;
                }
                String country = "USD";
                if (SharedPrefManager.getUser() != null) {
                    country = SharedPrefManager.getUser().country;
                }
                // Its response returns as UPDATE_USER and is handled by onAgreeToTermsComplete.
                RequestDispatcher.updateUser(getContext(), true, country, currency);
            }
        }
        else {
            ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_FACEBOOK_LOGIN_ERROR);
        }
    }

    private void onAgreeToTermsComplete(Bundle extras) {
        // Ends the flow with the same email comparison used when terms were already accepted.
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(extras, true, true);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            if (ssoEmailAddress != null
                    && ssoEmailAddress.equalsIgnoreCase(emailTextView.getText().toString())) {
                getActivity().finish();
            }
            else {
                ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_RESEND_VALIDATION_RECEIPT);
            }
        }
        else {
            ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_FACEBOOK_LOGIN_ERROR);
        }
    }

    private void onSSOVerifyComplete(Bundle extras) {
        // The progress dialog is hidden before the result is checked, so it closes whether
        // verification succeeds or fails.
        getFragmentListener().hideProgressDialog();

        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(extras, true, true);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            //get the email address from the json result.
            SSOUserJson userJson = (SSOUserJson) ((Response) extras.getParcelable("result")).getResult();

            // Only non-null values from the result overwrite the current email and token.
            if (userJson.emailAddress != null) {
                ssoEmailAddress = userJson.emailAddress;
                emailTextView.editText.setText(userJson.emailAddress);
            }
            if (userJson.ssoToken != null) {
                providerToken = userJson.ssoToken;
            }
            headerTextView.setText(getString(R.string.facebookCreateAccountMsg));
        }
        else {
            // A failed verification leaves the field as it was and shows a message asking the user
            // to enter an email.
            headerTextView.setText(getString(R.string.facebookCreateAccountNoEmailMsg));
        }
    }

}
