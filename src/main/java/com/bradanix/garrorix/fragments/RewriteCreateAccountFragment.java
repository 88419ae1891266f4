/*
 * Runs an email and password sign-up screen. On resume it fetches validation rules from the
 * server. On sign-up it checks the fields locally, then chains asynchronous requests: register,
 * log in, a delayed user update, then user info. Each result returns as a bundle through
 * onReceivedBundle, keyed by request code. Each handler first passes the bundle to the listener's
 * onCallComplete and moves the chain on only on the results it checks. The progress dialog opened
 * at sign-up stays up until a timeout branch or the final step hides it.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteFacebookActivity;
import com.bradanix.GarroRix.activities.WebActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.AMITextFieldLayout;
import com.bradanix.GarroRix.data.model.json.AccountValidationRulesJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.Util;

import java.util.Locale;

/**
 * Create an instance of this fragment to handle a sign up form (email address and password)
 */
public class RewriteCreateAccountFragment extends AblFragment {

    /**
     * The email and password text are read again at several later steps (register, log in, the
     * create-account event, completion) rather than captured once at sign-up.
     */
    AMITextFieldLayout emailAddressEditText;
    AMITextFieldLayout passwordEditText;
    TextView passwordToggleLabel;
    SwitchCompat passwordToggle;
    Button createAccountButton;
    Button facebookSignupButton;

    private String mAccountError;
    private String mEmailConfirmError;
    private String mEmailError;
    private String mPasswordConfirmError;
    private String mPasswordError;

    /**
     * Stays null until a rules request succeeds. While null, validateForm applies no length or
     * regex limits and every onResume requests the rules again.
     */
    private AccountValidationRulesJson mRules = null;


    // define the fragment listener interface
    public interface RewriteCreateAccountFragmentListener extends IBaseFragmentListener {
        void pressedTermsOfService(String url);
        void pressedPrivacyPolicy();
        void showValidationErrorDialog(String message);

        void createAccountUnknownError();
        void createAccountTimeout();
        void createAccountCompleted(String email);
    }

    /**
     * The cast holds because onAttach stores only an activity that implements this interface, and
     * throws otherwise.
     */
    private RewriteCreateAccountFragmentListener getFragmentListener() {
        return (RewriteCreateAccountFragmentListener) mFragmentListener;
    }

    /****************
     * Lifecycle
     ****************/

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.rewrite_fragment_create_account, container, false);

        // configure toolbar
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

        emailAddressEditText = root.findViewById(R.id.text_input_email);

        passwordEditText = root.findViewById(R.id.text_input_password);
        passwordToggleLabel = root.findViewById(R.id.tv_password_toggle_label);
        passwordToggle = root.findViewById(R.id.switch_show_password);

        // Checked shows the password as plain text; unchecked masks it again. Each branch also
        // recolours the label.
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordToggleLabel.setTextColor(Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorPrimaryText));

                    // The text class and variation constants occupy separate bits, so adding them
                    // gives the same value as OR-ing them.
                    passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD + InputType.TYPE_CLASS_TEXT);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the current text.
                    passwordEditText.setSelection(passwordEditText.getText().length());
                } else {
                    passwordToggleLabel.setTextColor(Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorToolbarBackground));

                    passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
                    passwordEditText.setSelection(passwordEditText.getText().length());
                }
            }
        });

        createAccountButton = root.findViewById(R.id.button_create_account);
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUpClicked();
            }
        });

        facebookSignupButton = root.findViewById(R.id.button_sign_in_facebook);
        facebookSignupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFacebookSigninClick();
            }
        });

        //Set clickable spans for privacy policy and terms of use
        String termsPrivacyPolicyString = getString(R.string.createAccountTermsPrivacyPolicy);
        // The sentence keeps its plain text, and two clickable ranges are laid over it: one for
        // the terms phrase and one for the privacy phrase.
        SpannableString spannableString = new SpannableString(termsPrivacyPolicyString);

        ClickableSpan clickableTermsOfService = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The terms URL is always requested with the fixed currency argument "USD".
                String url = Util.getTermsOfUseUrl("USD");

                Intent intent = new Intent(RewriteCreateAccountFragment.this.getActivity(), WebActivity.class);
                intent.putExtra("webTitle", RewriteCreateAccountFragment.this.getString(R.string.createAccountTermsOfUse));
                intent.putExtra("webUrl", url);
                RewriteCreateAccountFragment.this.startActivityForResult(intent, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour set by the base span but drops the underline.
                ds.setUnderlineText(false);
            }
        };

        String termsOfService = getString(R.string.accountTermsOfService);
        // If the phrase is missing, indexOf gives -1, so the start clamps to 0 and the end is
        // length - 1. For example, a 16-character phrase would mark characters 0 to 15 of the
        // sentence.
        int startTOSIndex = termsPrivacyPolicyString.indexOf(termsOfService);
        spannableString.setSpan(clickableTermsOfService,
                Math.max(0, startTOSIndex),
                Math.min(startTOSIndex + termsOfService.length(),
                        termsPrivacyPolicyString.length()),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickablePrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = Util.getPrivacyPolicyUrl();

                Intent intent = new Intent(RewriteCreateAccountFragment.this.getActivity(), WebActivity.class);
                intent.putExtra("webTitle", RewriteCreateAccountFragment.this.getString(R.string.createAccountPrivacyPolicy));
                intent.putExtra("webUrl", url);
                RewriteCreateAccountFragment.this.startActivityForResult(intent, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        String privacyPolicy = getString(R.string.accountPrivacyPolicy);
        // The same clamping as the terms span applies if the privacy phrase is not found in the
        // sentence.
        int startPPIndex = termsPrivacyPolicyString.indexOf(privacyPolicy);
        spannableString.setSpan(clickablePrivacyPolicy,
                Math.max(0, startPPIndex),
                Math.min(startPPIndex + privacyPolicy.length(),
                        termsPrivacyPolicyString.length()),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        TextView textView = root.findViewById(R.id.tv_terms_privacy_policy);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans. The
        // highlight colour is what a span shows while it is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
        textView.setHighlightColor(getResources().getColor(R.color.colorPrimary));

        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Failing here makes a wrong host crash at attach time instead of at the first
            // listener call.
            mFragmentListener = (RewriteCreateAccountFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement RewriteCreateAccountFragmentListener");
        }
    }

    /****************
     * Handle bundles returned by asynchronous requests
     ****************/
    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Request codes are enum constants, so == identity comparison is enough. Codes not listed
        // here go to the base class.
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_ACCOUNT_VALIDATION_RULES) {
            onGetAccountValidationRulesComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.REGISTER) {
            onRegisterComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.LOG_IN) {
            onLogInComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.UPDATE_USER) {
            onAgreeToTermsCompleted(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_USER_INFO) {
            onGetUserInfo(bundle);
        }else {
            // Not a fragment specific request: pass up to base class to handle
            super.onReceivedBundle(bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        displayActionBarTitle(getString(R.string.toolbarCreateAccount), true);

        // The rules are fetched only until one request succeeds. A failed or pending fetch is
        // retried on every later resume.
        if (mRules == null) {
            RequestDispatcher.getAccountValidationRules(getActivity());
        }
    }

    /****************
     * Create account workflow
     ****************/
    public void onSignUpClicked() {
        // Tapped on the signup button. Make sure the form was validated before we create an account.
        if (validateForm()) {
            Util.hideKeyboard(createAccountButton);
            // The dialog stays up through the whole register, log in, update and user-info chain,
            // and is hidden only on a timeout branch or in onRegisterSuccess.
            getFragmentListener().showProgressDialog(getString(R.string.requestRegister));

            // The email is trimmed but the password is sent exactly as typed. The country comes
            // from the device's default locale.
            RequestDispatcher.register(getActivity(),
                    "",
                    passwordEditText.getText().toString(),
                    emailAddressEditText.getText().toString().trim(),
                    Util.abbreviationForCountry(Locale.getDefault().getCountry()));
        }
    }

    private void onFacebookSigninClick() {
        Intent intent = new Intent(getContext(), RewriteFacebookActivity.class);
        // Launches the Facebook screen in a new task that clears the current one, reports
        // RESULT_OK and finishes the host activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, ActivityRequestCode.ACCOUNT_ACTIVITY.getId());
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();

    }

    /**
     * Apply regex validation to email and password fields. Will display an error alert dialog if the validation
     * fails.
     *
     * @return True if the form is valid, false otherwise
     */
    private boolean validateForm() {
        // Each validateField result is appended to this string. Valid fields are expected to add
        // nothing, and each failure message is expected to end in one separator character, which
        // is cut off before the dialog is shown.
        String errorMsg = "";

        // If the rules aren't set, the fields only get a required check with no length or regex limits
        if (mRules != null) {
            errorMsg += Util.validateField(getActivity(), emailAddressEditText.getText().toString(), getString(R.string.createAccountEmail), true, mRules.email.minLength, mRules.email.maxLength, mRules.email.regex, true);
            errorMsg += Util.validateField(getActivity(), passwordEditText.getText().toString(), getString(R.string.createAccountPassword), true, mRules.password.minLength, mRules.password.maxLength, mRules.password.regex, true);
        } else {
            // A minimum of 0, a maximum of Integer.MAX_VALUE and a null regex leave only the
            // required check.
            errorMsg += Util.validateField(getActivity(), emailAddressEditText.getText().toString(), getString(R.string.createAccountEmail), true, 0, Integer.MAX_VALUE, null, true);
            errorMsg += Util.validateField(getActivity(), passwordEditText.getText().toString(), getString(R.string.createAccountPassword), true, 0, Integer.MAX_VALUE, null, true);
        }

        if (errorMsg.length() > 0) {
            // remove trailing separator
            getFragmentListener().showValidationErrorDialog(errorMsg.substring(0, errorMsg.length() - 1));
        }

        // The form is valid only when both fields contributed empty strings.
        return (errorMsg.length() == 0);
    }

    /*******
     * API call response handlers
     ********/

    private void onGetAccountValidationRulesComplete(Bundle bundle) {
        // If the call fails, mRules stays null, so the next onResume requests the rules again.
        if (getFragmentListener().onCallComplete(bundle, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = bundle.getParcelable("result");

            mRules = (AccountValidationRulesJson) response.getResult();
            // This replaces any existing input filters on each field with a single length cap
            // taken from the rules.
            emailAddressEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mRules.email.maxLength)});
            passwordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mRules.password.maxLength)});
        }
    }


    private void onRegisterComplete(Bundle bundle) {
        VolleyIntentService.ResultCode result = getFragmentListener().onCallComplete(bundle, false, true);
        if (result == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = bundle.getParcelable("result");

            final UserJson userJson = (UserJson) response.getResult();

            if(userJson != null) {
                // The create-account event is sent only when a user object came back, but login is
                // attempted in either case.
                BarLinkEventUtil.sendCreateAccountEvent(Applic.getContext(), userJson, Util.getDeviceUuid(), "Email", emailAddressEditText.getText().toString());
            }
            // Logs in with the same trimmed email and raw password. The result returns as a LOG_IN
            // bundle to onLogInComplete while the progress dialog is still showing.
            RequestDispatcher.logIn(getActivity(), emailAddressEditText.getText().toString().trim(), passwordEditText.getText().toString());
            RewritePaymentsService.getContextForCurrency(null);
        } else {
            // A web error is shown by onCallComplete with the server's message; only a timeout is
            // reported through createAccountTimeout. Both close the progress dialog.
            if (result == VolleyIntentService.ResultCode.TIMEOUT) {
                getFragmentListener().createAccountTimeout();
            }
            getFragmentListener().hideProgressDialog();

        }
    }


    private void onLogInComplete(Bundle bundle) {
        // Results other than SUCCESS and TIMEOUT take neither branch here.
        VolleyIntentService.ResultCode result = getFragmentListener().onCallComplete(bundle, true, true);
        if (result == VolleyIntentService.ResultCode.SUCCESS) {
            agreeToTerms();
        }else if(result == VolleyIntentService.ResultCode.TIMEOUT){
            getFragmentListener().createAccountUnknownError();
            getFragmentListener().hideProgressDialog();
        }
    }

    private void agreeToTerms() {
        // The context is captured when the task is scheduled, not when it runs a second later.
        final Context context = getContext();
        // The Handler posts to the looper of the calling thread and runs the update 1000 ms later.
        // Its result returns with the UPDATE_USER code to onAgreeToTermsCompleted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestDispatcher.updateUser(context,true, null, null);
            }
        }, 1000 );

    }

    private void getUserInfo(){
        RequestDispatcher.getUserInfo(getContext());
    }

    private void onAgreeToTermsCompleted(Bundle bundle) {
        VolleyIntentService.ResultCode result = getFragmentListener().onCallComplete(bundle, true, true);
        if (result == VolleyIntentService.ResultCode.SUCCESS) {
            getUserInfo();
        }else if(result == VolleyIntentService.ResultCode.TIMEOUT){
            getFragmentListener().createAccountUnknownError();
            getFragmentListener().hideProgressDialog();
        }
    }

    /**
     * The bundle is not inspected, so any GET_USER_INFO result, success or failure, completes the
     * sign-up.
     */
    private void onGetUserInfo(Bundle bundle){
        onRegisterSuccess();
    }

    private void onRegisterSuccess() {
        // Preferences are reloaded before the listener is told sign-up finished. The dialog is
        // hidden last.
        Util.loadPreferences();
        Util.resetGeofences();
        RewritePaymentsService.getContextForCurrency(null);
        // The email reported is the trimmed field text, as sent by register.
        getFragmentListener().createAccountCompleted(emailAddressEditText.getText().toString().trim());
        getFragmentListener().hideProgressDialog();
    }
}
