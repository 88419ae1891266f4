/*
 * Runs an account sign-up screen with account, email, email-confirm, password and password-confirm
 * fields and a country spinner. Each field is checked as the user types, and the whole form is
 * checked again before a register request is sent. onResume requests validation rules until they
 * arrive. Every server response reaches onReceivedBundle and is routed by its "requestCode": the
 * rules response fills mRules and caps field lengths, and a REGISTER or LOG_IN success ends in
 * onRegisterSuccess. The host must implement CreateAccountFragmentListener, because
 * mFragmentListener is cast to it on each callback.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.MaterialEditText;
import com.bradanix.GarroRix.components.TextViewCustom;
import com.bradanix.GarroRix.data.model.json.AccountValidationRulesJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.RequestDispatcher.RequestCode;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService.ResultCode;
import com.bradanix.GarroRix.util.Util;

public class CreateAccountFragment extends AblFragment
{
    /**
     * Callbacks the host gives this fragment, on top of the progress-dialog and call-result
     * handling it inherits from IBaseFragmentListener.
     */
    public static interface CreateAccountFragmentListener extends IBaseFragmentListener {
        public void createAccountCompleted(String emailAddress);
        public void pressedPrivacyPolicy();
        /**
         * Receives the abbreviation that Util.abbreviationForCountry derives from the spinner's
         * current item.
         */
        public void pressedTermsOfService(String countryAbbreviation);
        public void showValidationErrorDialog(String message);
        public void createAccountTimeout();
    }

    private MaterialEditText mEditTextEmail;
    private MaterialEditText mEditTextEmailConfirm;
    private MaterialEditText mEditTextPassword;
    private MaterialEditText mEditTextPasswordConfirm;
    private MaterialEditText mEditTextAccount;
    private Spinner mSpinnerCountry;

    /**
     * Hold the error each watcher last set on its field; null means the field shows no error. They
     * let a watcher skip setError when the result has not changed.
     */
    private String mEmailError;
    private String mEmailConfirmError;
    private String mPasswordError;
    private String mPasswordConfirmError;
    private String mAccountError;

    /**
     * Stays null until the rules response succeeds. Until then the watchers and validateForm still
     * require each field but use a 0 to Integer.MAX_VALUE length range and no regex.
     */
    private AccountValidationRulesJson mRules = null;

    /**
     * A ClassCastException is thrown here if the host does not implement
     * CreateAccountFragmentListener.
     */
    private CreateAccountFragmentListener getFragmentListener()
    {
        return (CreateAccountFragmentListener) mFragmentListener;
    }

    /**
     * Routes a response by its serialized RequestCode, and passes any other code to the base
     * class.
     */
    @Override
    public void onReceivedBundle(Bundle bundle)
    {
        if ((RequestCode) bundle.getSerializable("requestCode") == RequestCode.GET_ACCOUNT_VALIDATION_RULES) {
            onGetAccountValidationRulesComplete(bundle);
        } else if ((RequestCode) bundle.getSerializable("requestCode") == RequestCode.REGISTER) {
            onRegisterComplete(bundle);
        } else if ((RequestCode) bundle.getSerializable("requestCode") == RequestCode.LOG_IN) {
            onLogInComplete(bundle);
        } else {
            super.onReceivedBundle(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing false leaves attaching the view to the fragment framework, which adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_create_account, container, false);

        // Get views
        mEditTextAccount = (MaterialEditText) view.findViewById(R.id.et_createaccount_account);
        mEditTextEmail = (MaterialEditText) view.findViewById(R.id.et_createaccount_email);
        mEditTextEmailConfirm = (MaterialEditText) view.findViewById(R.id.et_createaccount_emailconfirm);
        mEditTextPassword = (MaterialEditText) view.findViewById(R.id.et_createaccount_password);
        mEditTextPasswordConfirm = (MaterialEditText) view.findViewById(R.id.et_createaccount_passwordconfirm);
        mSpinnerCountry = (Spinner) view.findViewById(R.id.sp_createaccount_country);
        TextViewCustom textViewPrivacyPolicy = (TextViewCustom) view.findViewById(R.id.tv_createaccount_privacypolicy);
        TextViewCustom textViewTermsOfUse = (TextViewCustom) view.findViewById(R.id.tv_createaccount_termsofuse);
        TextViewCustom textViewSignUp = (TextViewCustom) view.findViewById(R.id.tv_createaccount_signup);

        // On the last field, a key-down editor event hides the keyboard and consumes the action.
        mEditTextPasswordConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The bit test checks that the IME options contain every bit of actionId.
                // Soft-keyboard actions with a null event fall through and return false, so
                // default handling still runs.
                if ((v.getImeOptions() & actionId) == actionId && event != null &&
                        event.getAction() == KeyEvent.ACTION_DOWN) {
                    Util.hideKeyboard(v);

                    return true;
                }

                return false;
            }
        });

        // Country
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.countryArray,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCountry.setAdapter(adapter);
        // Preselects the entry equal to the currencyUnitedStates string. getPosition returns -1 if
        // the array has no such entry.
        mSpinnerCountry.setSelection(adapter.getPosition(getString(R.string.currencyUnitedStates)));

        mEditTextAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String error;

                // Uses the server's username limits once mRules is loaded, and otherwise only
                // requires a value.
                if (mRules != null) {
                    error = Util.validateField(getActivity(), mEditTextAccount.getText().toString(), getString(R.string.createAccountAccount),
                            true, mRules.username.minLength, mRules.username.maxLength,
                            mRules.username.regex);
                } else {
                    error = Util.validateField(getActivity(), mEditTextAccount.getText().toString(), getString(R.string.createAccountAccount),
                            true, 0, Integer.MAX_VALUE, null);
                }

                // Calls setError only when the result changes. For example, null to "too short"
                // sets it, "too short" to "too short" is skipped, and "too short" to null clears
                // it.
                if ((mAccountError == null && error != null) || (mAccountError != null && !mAccountError.equals(error))) {
                    mAccountError = error;
                    mEditTextAccount.setError(error);
                }
            }
        });

        mEditTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String error;

                if (mRules != null) {
                    error = Util.validateField(getActivity(), mEditTextEmail.getText().toString(), getString(R.string.createAccountEmail),
                            true, mRules.email.minLength, mRules.email.maxLength,
                            mRules.email.regex);
                } else {
                    error = Util.validateField(getActivity(), mEditTextEmail.getText().toString(), getString(R.string.createAccountEmail),
                            true, 0, Integer.MAX_VALUE, null);
                }

                if ((mEmailError == null && error != null) || (mEmailError != null && !mEmailError.equals(error))) {
                    mEmailError = error;
                    mEditTextEmail.setError(error);
                }
            }
        });

        mEditTextEmailConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String error;

                // Both emails are trimmed before comparing, so trailing spaces do not count as a
                // mismatch. This check only watches the confirm field, so editing the first email
                // alone does not refresh this error.
                if (mEditTextEmail.getText().toString().trim().equals(mEditTextEmailConfirm.getText().toString().trim())) {
                    error = null;
                } else {
                    error = getString(R.string.dialogEmailsMatchMessage);
                }

                if ((mEmailConfirmError == null && error != null) || (mEmailConfirmError != null && !mEmailConfirmError.equals(error))) {
                    mEmailConfirmError = error;
                    mEditTextEmailConfirm.setError(error);
                }
            }
        });

        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String error;

                if (mRules != null) {
                    error = Util.validateField(getActivity(), mEditTextPassword.getText().toString(), getString(R.string.createAccountPassword),
                            true, mRules.password.minLength, mRules.password.maxLength,
                            mRules.password.regex);
                } else {
                    error = Util.validateField(getActivity(), mEditTextPassword.getText().toString(), getString(R.string.createAccountPassword),
                            true, 0, Integer.MAX_VALUE, null);
                }

                if ((mPasswordError == null && error != null) || (mPasswordError != null && !mPasswordError.equals(error))) {
                    mPasswordError = error;
                    mEditTextPassword.setError(error);
                }
            }
        });

        mEditTextPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String error;

                // Passwords are compared without trimming, so a trailing space counts as a
                // mismatch.
                if (mEditTextPassword.getText().toString().equals(mEditTextPasswordConfirm.getText().toString())) {
                    error = null;
                } else {
                    error = getString(R.string.dialogPasswordsMatchMessage);
                }

                if ((mPasswordConfirmError == null && error != null) || (mPasswordConfirmError != null && !mPasswordConfirmError.equals(error))) {
                    mPasswordConfirmError = error;
                    mEditTextPasswordConfirm.setError(error);
                }
            }
        });

        textViewPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentListener().pressedPrivacyPolicy();
            }
        });

        textViewTermsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the spinner when the link is tapped, so the current selection is used.
                String countryAbbreviation = Util.abbreviationForCountry(mSpinnerCountry.getSelectedItem().toString());

                getFragmentListener().pressedTermsOfService(countryAbbreviation);
            }
        });

        textViewSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUpClicked();
            }
        });

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Refetches on each resume until the rules have loaded. The result arrives later through
        // onReceivedBundle.
        if (mRules == null) {
            RequestDispatcher.getAccountValidationRules(getActivity());
        }
    }

    public void onSignUpClicked()
    {
        if (validateForm()) {
            // The progress dialog stays up until a response handler hides it.
            getFragmentListener().showProgressDialog(getString(R.string.requestRegister));

            // Only the email is trimmed before sending. The account name and password go exactly
            // as typed.
            RequestDispatcher.register(getActivity(), mEditTextAccount.getText().toString(), mEditTextPassword.getText().toString(),
                    mEditTextEmail.getText().toString().trim(), Util.abbreviationForCountry(mSpinnerCountry.getSelectedItem().toString()));
        }
    }

    private boolean validateForm()
    {
        // Collects every failure so the dialog can list them all at once. An empty string at the
        // end means the form is valid.
        String validationText = "";

        // The match checks use the same trimming rules as the confirm-field watchers.
        if (!mEditTextEmail.getText().toString().trim().equals(mEditTextEmailConfirm.getText().toString().trim())) {
            validationText += getString(R.string.dialogEmailsMatchMessage) + "\n";
        }

        if (!mEditTextPassword.getText().toString().equals(mEditTextPasswordConfirm.getText().toString())) {
            validationText += getString(R.string.dialogPasswordsMatchMessage) + "\n";
        }

        // The last argument true selects the validateField overload whose result is appended
        // directly to validationText.
        if (mRules != null) {
            validationText += Util.validateField(getActivity(), mEditTextAccount.getText().toString(), getString(R.string.createAccountAccount),
                    true, mRules.username.minLength, mRules.username.maxLength,
                    mRules.username.regex, true);

            validationText += Util.validateField(getActivity(), mEditTextEmail.getText().toString(), getString(R.string.createAccountEmail),
                    true, mRules.email.minLength, mRules.email.maxLength,
                    mRules.email.regex, true);

            validationText += Util.validateField(getActivity(), mEditTextPassword.getText().toString(), getString(R.string.createAccountPassword),
                    true, mRules.password.minLength, mRules.password.maxLength,
                    mRules.password.regex, true);
        } else {
            validationText += Util.validateField(getActivity(), mEditTextAccount.getText().toString(), getString(R.string.createAccountAccount),
                    true, 0, Integer.MAX_VALUE, null, true);

            validationText += Util.validateField(getActivity(), mEditTextEmail.getText().toString(), getString(R.string.createAccountEmail),
                    true, 0, Integer.MAX_VALUE, null, true);

            validationText += Util.validateField(getActivity(), mEditTextPassword.getText().toString(), getString(R.string.createAccountPassword),
                    true, 0, Integer.MAX_VALUE, null, true);
        }

        // The substring drops the final character, which is expected to be the newline ending the
        // last appended message.
        if (validationText.length() > 0) {
            // Remove the trailing \n
            getFragmentListener().showValidationErrorDialog(validationText.substring(0, validationText.length() - 1));
        }

        return validationText.length() == 0;
    }

    private void onGetAccountValidationRulesComplete(Bundle intent)
    {
        // Passes false for both loginTimeout and showResultDialog, so a failed rules fetch is
        // handled quietly and mRules stays null.
        ResultCode result = getFragmentListener().onCallComplete(intent, false, false);

        if (result == ResultCode.SUCCESS) {
            Response<AccountValidationRulesJson> response = intent.getParcelable("result");

            mRules = response.getResult();

            // setFilters replaces any earlier filters. Each confirm field is capped at the same
            // length as the field it mirrors.
            mEditTextAccount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mRules.username.maxLength) });
            mEditTextEmail.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mRules.email.maxLength) });
            mEditTextEmailConfirm.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mRules.email.maxLength) });
            mEditTextPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mRules.password.maxLength) });
            mEditTextPasswordConfirm.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mRules.password.maxLength) });
        }
    }

    private void onRegisterComplete(Bundle intent)
    {
        // Passes true for showResultDialog, so the result is shown to the user.
        ResultCode result = getFragmentListener().onCallComplete(intent, false, true);

        if (result == ResultCode.SUCCESS) {
            onRegisterSuccess();
        } else if (result == ResultCode.TIMEOUT) {

        }
    }

    private void onLogInComplete(Bundle intent)
    {
        // A LOG_IN success ends the same way as a REGISTER success.
        ResultCode result = getFragmentListener().onCallComplete(intent, false, true);

        if (result == ResultCode.SUCCESS) {
            onRegisterSuccess();
        } else if (result == ResultCode.TIMEOUT) {
            // The host is told about the timeout before the progress dialog is hidden.
            getFragmentListener().createAccountTimeout();
            getFragmentListener().hideProgressDialog();
        }
    }

    private void onRegisterSuccess()
    {
        // Starts a user-info request and reloads the stored state before telling the host that
        // sign-up is complete.
        RequestDispatcher.getUserInfo(getActivity());

        Util.loadPreferences();
        Util.resetGeofences();

        // Passes the trimmed email field's text, matching the email sent by register.
        getFragmentListener().createAccountCompleted(mEditTextEmail.getText().toString().trim());
        getFragmentListener().hideProgressDialog();
    }
}
