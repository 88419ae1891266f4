package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.activities.RewriteAccountActivity;
import com.bradanix.GarroRix.components.AMITextFieldLayout;
import com.bradanix.GarroRix.data.model.json.AccountValidationRulesJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.dialogs.EditTextDialogFragment;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

/**
 * Fragment for displaying and managing the form for the user to update their
 * profile information.
 */
public class RewriteAccountUserProfileFragment extends AblFragment implements EditTextDialogFragment.EditTextDialogListener {

    /**
     * The email and username fields are looked up in onCreateView and reused by the text
     * listeners, validation and the save request.
     */
    private AMITextFieldLayout emailField;
    private AMITextFieldLayout usernameField;
    /**
     * The order fields are added in sets the "next" order on the soft keyboard: email first, then
     * username.
     */
    private ArrayList<AMITextFieldLayout> userProfileFormFields = new ArrayList<>();
    private UserJson userJson;

    private Button cancelButton;
    private Button saveButton;

    /**
     * Takes no arguments; the form is filled from the stored user on every resume.
     */
    public static RewriteAccountUserProfileFragment newInstance() {
        return new RewriteAccountUserProfileFragment();
    }

    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    /*-------------------------------------------------------------------------*
		  service related methods
	 *-------------------------------------------------------------------------*/

    /**
     * Setup method. Sets basic text listeners and tab order for the form.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewrite_account_user_profile, container, false);

        // setup a listener on the email field for changes
        emailField = (AMITextFieldLayout) view.findViewById(R.id.tf_user_profile_email);
        // Each edit re-checks whether the form differs from the stored account, which enables or
        // disables save.
        emailField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void beforeTextChanged (AMITextFieldLayout layout, CharSequence s, int start,
                                           int before, int after) {
            }

            @Override
            public void onTextChanged (AMITextFieldLayout layout, CharSequence s, int start,
                                       int before, int count) {

            }

            @Override
            public void afterTextChanged (AMITextFieldLayout layout, Editable s) {
                checkForChangedValues();
            }
        });
        emailField.setTextFieldLayoutListener(new AMITextFieldLayout.AMITextFieldLayoutListener() {
            @Override
            public void textFieldChangeListener (AMITextFieldLayout textField, boolean moveForward) {
                handleTextFieldEditorActionListener(textField, moveForward);
            }
        });
        // set the name of the field for validations. Put into the user profile form fields array.
        emailField.fieldName = getString(R.string.labelEmailAddress);
        // Added after the email listeners are set, so email sits at index 0 of the form order.
        userProfileFormFields.add(emailField);

        // setup a listener on the username field for changes
        usernameField = (AMITextFieldLayout) view.findViewById(R.id.tf_user_profile_username);
        usernameField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void beforeTextChanged (AMITextFieldLayout layout, CharSequence s, int start,
                                           int before, int after) {
            }

            @Override
            public void onTextChanged (AMITextFieldLayout layout, CharSequence s, int start,
                                       int before, int count) {

            }

            @Override
            public void afterTextChanged (AMITextFieldLayout layout, Editable s) {
                checkForChangedValues();
            }
        });
        usernameField.setTextFieldLayoutListener(new AMITextFieldLayout.AMITextFieldLayoutListener() {
            @Override
            public void textFieldChangeListener (AMITextFieldLayout textField, boolean moveForward) {
                handleTextFieldEditorActionListener(textField, moveForward);
            }
        });
        // set the name of the field for validations. Put into the user profile form fields array.
        usernameField.fieldName = getString(R.string.profileUsernameValidate);
        userProfileFormFields.add(usernameField);

        return view;
    }

    /**
     * Method insures that the user profile information is up-to-date before the screen is shown.
     * Also re-populates the screen with actual user values and updates those values if necessary.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The stored user is read again on every resume, so unsaved edits are replaced by the
        // stored values. With no stored user, both fields become empty.
        userJson = SharedPrefManager.getUser();
        emailField.editText.setText(userJson != null ? userJson.email : "");
        usernameField.editText.setText(userJson != null ? userJson.username : "");

        // The order matters. refreshView recreates the save button as disabled, so
        // checkForChangedValues must run after it to restore the enabled state.
        updateValidation();
        refreshView();
        checkForChangedValues();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Ties the fragment to the calling activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Ensure that this fragment is attached (has an IFragmentListener)
        try {
            // A host that is not an IBaseFragmentListener fails here on attach, not later at the
            // first callback.
            mFragmentListener = (IBaseFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IBaseFragmentListener");
        }
    }

    /**
     * Dispatches web service results to the matching completion handler.
     */
    @Override
    public void onReceivedBundle(Bundle bundle) {
        if (bundle.getSerializable("requestCode") ==
                RequestDispatcher.RequestCode.GET_ACCOUNT_VALIDATION_RULES) {
            onGetAccountValidationRulesComplete(bundle);
        } else if (bundle.getSerializable("requestCode") ==
                RequestDispatcher.RequestCode.UPDATE_USER) {
            onUpdateUserComplete(bundle);
        } else if (bundle.getSerializable("requestCode") ==
                RequestDispatcher.RequestCode.LOG_IN) {
            onLoginComplete(bundle);

            // Pass all other cases to the BaseFragment
        } else {
            // Any request code not handled above goes to the base fragment.
            super.onReceivedBundle(bundle);
        }
    }

    /**
     * Save method. Validates the form and, if valid, asks the user for their password before
     * saving the entered information.
     */
    public void saveForm () {
        // Validation runs with dialogs on, so an invalid entry shows an error and gets focus
        // before any password prompt.
        if (!checkFormValidity(true))
            return;

        // This fragment is the dialog listener, so the entered password comes back through
        // onPositiveButtonClicked(int, String).
        createPasswordDialog(getString(R.string.dialogTitleEnterPassword),
                        getString(R.string.userProfileSaveChangesMsg),
                        getString(R.string.done), getString(R.string.checkInDialogButtonCancel), this)
                .show(getFragmentManager());
    }

    /*-------------------------------------------------------------------------*
          private class methods
     *-------------------------------------------------------------------------*/

    /**
     * Compares the values entered for the email and username fields with the existing account
     * values. If at least one has changed, enables the save button.
     */
    private void checkForChangedValues () {

        // The comparison ignores case, so a change in letter case alone does not enable save. A
        // null stored value never equals the text, so it counts as changed.
        boolean hasChanged = userJson != null &&
                             (!emailField.getText().toString().equalsIgnoreCase(userJson.email) ||
                             !usernameField.getText().toString().equalsIgnoreCase(userJson.username));

        // saveButton is null until refreshView first runs. The text listeners can fire earlier,
        // while onResume sets the field text.
        if (saveButton != null) {
            saveButton.setEnabled(hasChanged);
        }
    }

    /**
     * Helper method for form validity.
     * Validates the given field based on the rules defined in the AMITextFieldLayout instance
     * @param fieldLayout to check text field and validation rules form
     * @param showDialog true to display invalid input dialog on detected invalid input
     * @return true if valid input was detected in the specified field, false otherwise.
     */
    private boolean checkFieldValidity(AMITextFieldLayout fieldLayout, boolean showDialog) {
        // With no rules downloaded yet, length is unbounded and no regex is applied.
        int minLength = 0, maxLength = Integer.MAX_VALUE;
        if (fieldLayout.validationRules != null) {
            minLength = fieldLayout.validationRules.minLength;
            maxLength = fieldLayout.validationRules.maxLength;
        }

        String error = Util.validateField(getActivity(), fieldLayout.editText.getText().toString(),
                fieldLayout.fieldName,
                true, minLength, maxLength,
                fieldLayout.validationRules != null ? fieldLayout.validationRules.regex : null,
                true);

        // An empty error string means the field is valid.
        if (showDialog && error.length() > 0) {
            ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogInvalidEntryTitle), error);
        }

        return error.length() == 0;
    }

    /**
     * Checks to see if form validity is acceptable
     * @param showDialog true to display invalid input dialog on detected invalid input
     * @return true if all inputs are valid, false otherwise
     */
    private boolean checkFormValidity(boolean showDialog) {

        //  check first field valid
        if (!checkFieldValidity(emailField, showDialog)) {

            // Clear focus on other controls and set focus to the given
            usernameField.editText.clearFocus();

            // Only the first invalid field is reported, because the check stops there.
            emailField.editText.requestFocus();
            return false;
        }

        // check next field valid
        if (!checkFieldValidity(usernameField, showDialog)) {

            // Clear focus on other controls and set focus to the given
            emailField.editText.clearFocus();

            usernameField.editText.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Defines functionality for when the user selects the next button on the soft keyboard.
     * Sets focus on the next field in the form.
     */
    public void handleTextFieldEditorActionListener (AMITextFieldLayout currentTextField, boolean moveForward) {
        if (moveForward) {
            // An unknown field gives index -1, which passes the bound and moves focus to the first
            // field. From the last field (username), focus does not move.
            int index = userProfileFormFields.indexOf(currentTextField);
            if (index < userProfileFormFields.size() - 1) {
                AMITextFieldLayout nextField = userProfileFormFields.get(index + 1);
                nextField.requestFocusOnEditText();
            }
        }
    }

    /**
     * Callback on completion of the get account validationrules web service call.
     * @param bundle bundle from web service call.
     */
    private void onGetAccountValidationRulesComplete(Bundle bundle) {
        // Only a successful call stores the rules. They live on the activity, so they outlast this
        // fragment's views.
        if (getFragmentListener().onCallComplete(bundle, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
            // store updated data in activity
            ((RewriteAccountActivity) getActivity()).accountValidationRules =
                    (AccountValidationRulesJson) ((Response) bundle.getParcelable("result"))
                            .getResult();
            // update validation rules based on downloaded rules
            updateValidation();
        }
    }

    /**
     * Called on completion of update user web service call
     * @param bundle bundle from web service call
     */
    private void onUpdateUserComplete(Bundle bundle) {
        // The progress dialog is hidden on both outcomes. On success, fresh user info is requested
        // and the activity finishes with RESULT_OK.
        if (getFragmentListener().onCallComplete(bundle, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
            getFragmentListener().hideProgressDialog();
            // getting updated user info
            RequestDispatcher.getUserInfo(getActivity());
            // send back result to activity
            getActivity().setResult(Activity.RESULT_OK);
            // finish activity
            getActivity().finish();
            // on fail stay on the activity but just hide loading spinner
        } else {
            getFragmentListener().hideProgressDialog();
        }
    }

    /**
     * Called on completion of log in web service
     * @param bundle bundle from web service call
     */
    private void onLoginComplete (Bundle bundle) {
        // A successful log-in confirms the password. Only then is the update sent, with the
        // current field values.
        if (getFragmentListener().onCallComplete(bundle, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
            // show spinner
            getFragmentListener().showProgressDialog(getString(R.string.progressUpdatingProfile));
            // update user info
            RequestDispatcher.updateUser(getActivity(), null, emailField.editText.getText().toString(), null,
                    usernameField.editText.getText().toString());
        } else {
            getFragmentListener().hideProgressDialog();
        }
    }

    /**
     * Updates the validation values for this screen. Called from onResume() to ensure most
     * current validation rules are being used.
     */
    private void updateValidation () {

        // The host must be a RewriteAccountActivity, because the validation rules are kept there.
        RewriteAccountActivity activity = ((RewriteAccountActivity) getActivity());

        //  if validation values have never been set, fetch them from the server
        if (activity.accountValidationRules == null) {
            // The fetch is asynchronous. Its result arrives in
            // onGetAccountValidationRulesComplete, which calls this method again and takes the
            // else branch.
            RequestDispatcher.getAccountValidationRules(getActivity());

            // otherwise, update validation with most current values
        } else {
            // setFilters replaces any existing filters, so typing is capped at the rule's
            // maxLength.
            emailField.editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(activity.accountValidationRules.email.maxLength)});
            emailField.validationRules = activity.accountValidationRules.email;

            usernameField.editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(activity.accountValidationRules.username.maxLength)});
            usernameField.validationRules = activity.accountValidationRules.username;
        }
    }

    /*-------------------------------------------------------------------------*
          EditTextDialogListener call backs
     *-------------------------------------------------------------------------*/

    /**
     * Method handles completion of the password dialog. If text was entered, attempts to log in
     * with the current email address and the entered password. If that action completes
     * successfully, will attempt to save the current profile information in the form. If no
     * password was entered, shows the incorrect password dialog.
     */
    @Override
    public void onPositiveButtonClicked (int requestCode, final String enteredText) {
        // An empty password shows the incorrect-password dialog without any network call.
        if (enteredText.length() > 0) {
            // The password is checked against the stored account email, not the edited one,
            // because the new email is not saved yet.
            String email = SharedPrefManager.getUser().email;
            // The flow continues in onLoginComplete, then in onUpdateUserComplete.
            getFragmentListener().showProgressDialog(getString(R.string.progressValidating));
            RequestDispatcher.logIn(getActivity(), email, enteredText);
        } else {
            getFragmentListener().showButtonDialog(DialogConfig.DIALOG_PROFILE_INCORRECT_PASSWORD);
        }
    }

    /**
     * Recreates the action bar custom view with the cancel and save buttons. The save button
     * starts disabled; its onClick listener saves the form.
     */
    @Override
    public void refreshView () {
        // A new toolbar view and new button references are made on each call. The save button
        // starts disabled.
        View abCustomView = getLayoutInflater().inflate(R.layout.toolbar_save_cancel, null);
        cancelButton = (Button) abCustomView.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel sets the same RESULT_OK as a successful save.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        saveButton = (Button) abCustomView.findViewById(R.id.button_save);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveForm();
            }
        });
        displayActionBarCustomView(abCustomView);
    }


    /*-------------------------------------------------------------------------*
          EditTextDialog overriden methods
     *-------------------------------------------------------------------------*/

    @Override
    public void onPositiveButtonClicked (int requestCode) {}

    @Override
    public void onNegativeButtonClicked(int requestCode) {}

    @Override
    public void onNeutralButtonClicked (int requestCode) {}
}
