/*
 * Lets the signed-in user edit their email and username, with saving gated by a password re-check.
 * refreshView builds the save/cancel toolbar, fills both fields from the user stored in
 * SharedPrefManager and applies validation rules, fetching them first if none are held yet. Every
 * text edit re-runs checkForChangedValues, so save is enabled only while a field differs from the
 * stored user. Saving validates both fields, asks for the password in a dialog, logs in with the
 * stored email, then sends the update once login succeeds. Network results come back through
 * onReceivedBundle, which routes them by request code.
 */
package garrorix.features.account.fragments;

import garrorix.features.account.R;
import garrorix.libraries.base.data.DialogConfig;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.AccountValidationRulesJson;
import garrorix.libraries.base.data.json.UserJson;
import garrorix.libraries.base.data.json.ValidationRulesJson;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.network_bridge.request.RequestDispatcher;
import garrorix.libraries.network_bridge.request.Response;
import garrorix.libraries.network_bridge.service.VolleyIntentService;
import garrorix.libraries.ui_components.components.AMITextFieldLayout;
import garrorix.libraries.ui_components.fragments.AblFragment;
import garrorix.libraries.ui_components.fragments.dialogs.EditTextDialogFragment;
import garrorix.libraries.ui_components.util.UIUtil;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

public class RewriteAccountUserProfileFragment extends AblFragment implements EditTextDialogFragment.EditTextDialogListener {

    /**
     * Null until refreshView inflates the toolbar, which is why checkForChangedValues guards
     * against null before enabling it.
     */
    private Button saveButton;
    private Button cancelButton;
    /**
     * Null until a GET_ACCOUNT_VALIDATION_RULES call succeeds; updateValidation treats null as a
     * signal to request the rules.
     */
    private AccountValidationRulesJson accountValidationRules;
    private AMITextFieldLayout emailField;
    private AMITextFieldLayout usernameField;
    /**
     * Holds the fields in focus order, email first and then username;
     * handleTextFieldEditorActionListener relies on this order to move focus forward.
     */
    private ArrayList<AMITextFieldLayout> userProfileFormFields = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_rewrite_account_user_profile, container, false);

        emailField = (AMITextFieldLayout) mRootView.findViewById(R.id.tf_user_profile_email);
        emailField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void beforeTextChanged(AMITextFieldLayout layout, CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(AMITextFieldLayout layout, CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(AMITextFieldLayout layout, Editable s) {
                checkForChangedValues();
            }
        });
        emailField.setTextFieldLayoutListener(this::handleTextFieldEditorActionListener);
        // Used as the field label when UIUtil.validateField builds an error message.
        emailField.fieldName = getString(R.string.labelEmailAddress);
        userProfileFormFields.add(emailField);

        usernameField = (AMITextFieldLayout) mRootView.findViewById(R.id.tf_user_profile_username);
        usernameField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void beforeTextChanged(AMITextFieldLayout layout, CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(AMITextFieldLayout layout, CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(AMITextFieldLayout layout, Editable s) {
                checkForChangedValues();
            }
        });
        usernameField.setTextFieldLayoutListener(this::handleTextFieldEditorActionListener);
        usernameField.fieldName = getString(R.string.profileUsernameValidate);
        userProfileFormFields.add(usernameField);

        return mRootView;
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Each branch matches the request code stored in the result bundle; codes not handled here
        // are passed to the superclass.
        if (bundle.getSerializable("requestCode") == RequestCode.GET_ACCOUNT_VALIDATION_RULES) {
            onGetAccountValidationRulesComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestCode.UPDATE_USER) {
            onUpdateUserComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestCode.LOG_IN) {
            onLoginComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestCode.GET_USER_INFO) {
            // The GET_USER_INFO response follows a successful update, so the fields are reloaded
            // from the refreshed stored user.
            refreshView();  // Update the UI.
        } else {
            super.onReceivedBundle(bundle);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is shown on resume and hidden on pause, both through the username field.
        UIUtil.showKeyboard(usernameField.editText);
    }

    @Override
    public void onPause() {
        super.onPause();
        UIUtil.hideKeyboard(usernameField.editText);
    }

    public void saveForm() {
        // Validation runs with error dialogs enabled and stops at the first invalid field; the
        // password typed in the dialog comes back through onPositiveButtonClicked(int, String).
        if (!checkFormValidity(true)) {
            return;
        }
        createPasswordDialog(getString(R.string.dialogTitleEnterPassword), getString(R.string.userProfileSaveChangesMsg), this).show(getFragmentManager());
    }

    // Private Instance Methods ********************************************************************

    private void checkForChangedValues() {
        UserJson currentUser = SharedPrefManager.INSTANCE.getUser();
        boolean isFormChanged = currentUser != null
                && ((!emailField.getText().toString().equalsIgnoreCase(currentUser.email))
                || (!usernameField.getText().toString().equalsIgnoreCase(currentUser.username)));

        if (saveButton != null) {
            saveButton.setEnabled(isFormChanged);
        }
    }

    private boolean checkFieldValidity(AMITextFieldLayout field, boolean showDialog) {
        // Without rules the length check runs from 0 to Integer.MAX_VALUE and no regex is applied.
        int minLength = 0;
        int maxLength = Integer.MAX_VALUE;
        if (field.validationRules != null) {
            minLength = field.validationRules.minLength;
            maxLength = field.validationRules.maxLength;
        }
        String errorMsg = UIUtil.validateField(getActivity(), field.editText.getText().toString(), field.fieldName,
                true, minLength, maxLength,
                field.validationRules != null ? field.validationRules.regex : null, true);
        // An empty error string means the field passed; the same test decides the return value.
        if (showDialog && errorMsg.length() > 0) {
            baseActivity.showButtonDialog(DialogConfig.DIALOG_ERROR, getString(R.string.dialogInvalidEntryTitle), errorMsg);
        }
        return errorMsg.length() == 0;
    }

    private boolean checkFormValidity(boolean showDialog) {
        // Email is checked before username and the method returns at the first failure, so at most
        // one error dialog appears per save and focus lands on the failing field.
        if (!checkFieldValidity(emailField, showDialog)) {
            usernameField.editText.clearFocus();
            emailField.editText.requestFocus();
            return false;
        }
        if (!checkFieldValidity(usernameField, showDialog)) {
            emailField.editText.clearFocus();
            usernameField.editText.requestFocus();
            return false;
        }
        return true;
    }

    // Public Instance Methods *********************************************************************

    public void handleTextFieldEditorActionListener(AMITextFieldLayout field, boolean hasFocus) {
        // Only gaining focus triggers the move. Email is at index 0, so focus passes to username
        // at index 1; username is last and does nothing. A field not in the list gets -1 from
        // indexOf, which sends focus to index 0.
        if (hasFocus) {
            int currentPos = userProfileFormFields.indexOf(field);
            if (currentPos < (userProfileFormFields.size() - 1)) {
                AMITextFieldLayout nextField = this.userProfileFormFields.get(currentPos + 1);
                nextField.requestFocusOnEditText();
            }
        }
    }

    // Request Callbacks ***************************************************************************

    private void onGetAccountValidationRulesComplete(Bundle bundle) {
        // Rules are read from the "result" parcel only on SUCCESS; after a failure they stay null,
        // so the next updateValidation asks for them again.
        VolleyIntentService.ResultCode resultCode = baseActivity.onCallComplete(bundle, false, false);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = bundle.getParcelable("result");
            this.accountValidationRules = (AccountValidationRulesJson) response.getResult();
            // Rules are now non-null, so updateValidation takes the branch that applies them
            // instead of fetching.
            updateValidation();
        }
    }

    private void onUpdateUserComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = baseActivity.onCallComplete(bundle, false, false);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            // The progress dialog is hidden on both paths. On success, the user info is requested
            // again so the stored user picks up the new values, and the fragment closes.
            baseActivity.hideProgressDialog();
            RequestDispatcher.getUserInfo(getActivity());
            getActivity().onBackPressed();
        } else {
            baseActivity.hideProgressDialog();
        }
    }

    private void onLoginComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = baseActivity.onCallComplete(bundle, false, false);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            // A successful login confirms the password, so the progress message changes and the
            // update sends the current field text. The other two arguments are passed as null.
            baseActivity.showProgressDialog(getString(R.string.progressUpdatingProfile));
            RequestDispatcher.updateUser(getActivity(), null, emailField.editText.getText().toString(), null,
                    usernameField.editText.getText().toString());
        } else {
            // Hides the progress dialog that onPositiveButtonClicked opened before the login.
            baseActivity.hideProgressDialog();
        }
    }

    // General Helpers *****************************************************************************

    private void updateValidation() {
        // The fetch response comes back through onGetAccountValidationRulesComplete, which calls
        // this method again with the rules set.
        if (this.accountValidationRules == null) {
            RequestDispatcher.getAccountValidationRules(getActivity());
        } else {
            // LengthFilter stops typing past maxLength. Storing the rules on the field gives
            // checkFieldValidity its min, max and regex.
            emailField.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(accountValidationRules.email.maxLength)});
            emailField.validationRules = accountValidationRules.email;
            usernameField.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(accountValidationRules.username.maxLength)});
            usernameField.validationRules = accountValidationRules.username;
        }
    }

    /**
     * Only the positive callback that carries text acts; the three plain button callbacks do
     * nothing.
     */
    @Override
    public void onNeutralButtonClicked(int alertDialogTag) {

    }

    @Override
    public void onPositiveButtonClicked(int alertDialogTag) {

    }

    @Override
    public void onNegativeButtonClicked(int alertDialogTag) {

    }

    @Override
    public void onPositiveButtonClicked(int alertDialogTag, String text) {
        // An empty password shows the incorrect-password dialog without making a request. Login
        // uses the stored email, not the edited one, so the password is checked against the
        // current account.
        if (text.length() > 0) {
            UserJson currentUser = SharedPrefManager.INSTANCE.getUser();
            baseActivity.showProgressDialog(getString(R.string.progressValidating));
            RequestDispatcher.logIn(getActivity(), currentUser.email, text);
        } else {
            baseActivity.showButtonDialog(DialogConfig.DIALOG_PROFILE_INCORRECT_PASSWORD);
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // The toolbar is inflated again on every refresh, and save starts disabled until
        // checkForChangedValues decides.
        View actionBarView = getLayoutInflater().inflate(R.layout.toolbar_save_cancel, null);
        cancelButton = (Button) actionBarView.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        saveButton = (Button) actionBarView.findViewById(R.id.button_save);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveForm();
            }
        });
        displayActionBarCustomView(actionBarView);

        UserJson currentUser = SharedPrefManager.INSTANCE.getUser();
        // setText fires the afterTextChanged listeners, which run checkForChangedValues. Right
        // after this load the fields match the stored user, so save stays disabled; with no stored
        // user both fields are cleared.
        emailField.editText.setText(currentUser != null ? currentUser.email : "");
        usernameField.editText.setText(currentUser != null ? currentUser.username : "");
        updateValidation();
        checkForChangedValues();
    }
}
