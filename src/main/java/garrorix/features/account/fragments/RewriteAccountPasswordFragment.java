/*
 * Lets the user change their password using two fields, current and new. Every edit revalidates
 * both fields, and the toolbar save button is enabled only while both pass. Save opens a
 * confirmation dialog; its positive button sends the update request. Replies come back through
 * onReceivedBundle, keyed by request code. After a successful update, the fragment logs in again
 * with the stored email and the new password, and a successful login leaves the screen. Password
 * rules are fetched once, cached in accountValidationRules, and applied to the new-password field
 * only.
 */
package garrorix.features.account.fragments;

import garrorix.features.account.R;
import garrorix.libraries.base.data.DialogConfig;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.AccountValidationRulesJson;
import garrorix.libraries.base.data.json.UserJson;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.network_bridge.request.RequestDispatcher;
import garrorix.libraries.network_bridge.request.Response;
import garrorix.libraries.network_bridge.service.VolleyIntentService;
import garrorix.libraries.ui_components.components.AMITextFieldLayout;
import garrorix.libraries.ui_components.fragments.AblFragment;
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment;
import garrorix.libraries.ui_components.util.UIUtil;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.TextViewCompat;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;

public class RewriteAccountPasswordFragment extends AblFragment implements AlertDialogFragment.ISimpleDialogListener {
    /**
     * saveButton is created in refreshView, not onCreateView. It can therefore still be null when
     * text listeners or onResume first call checkFormValidity.
     */
    private Button cancelButton, saveButton;
    /**
     * Null until the rules request succeeds. updateValidation treats null as the signal to request
     * the rules again.
     */
    private AccountValidationRulesJson accountValidationRules;

    /**
     * The order of this list sets the editor "next" chain: current password first, then new
     * password.
     */
    private ArrayList<AMITextFieldLayout> passwordFormFields = new ArrayList<>();
    private AMITextFieldLayout currentPasswordField;
    private AMITextFieldLayout newPasswordField;
    SwitchCompat passwordToggle;
    TextView forgotPasswordLink;
    TextView passwordToggleLabel;

    public static RewriteAccountPasswordFragment newInstance() {
        return new RewriteAccountPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_rewrite_account_password, container, false);

        currentPasswordField = (AMITextFieldLayout) mRootView.findViewById(R.id.tf_password_current_pw);
        // Every edit reruns validation of the whole form, so the save button follows the text of
        // both fields.
        currentPasswordField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void afterTextChanged(AMITextFieldLayout amiTextFieldLayout, Editable editable) {
                checkFormValidity();
            }

            @Override
            public void beforeTextChanged(AMITextFieldLayout amiTextFieldLayout, CharSequence charSequence, int i, int i1, int i2) {/* Do nothing */}

            @Override
            public void onTextChanged(AMITextFieldLayout amiTextFieldLayout, CharSequence charSequence, int i, int i1, int i2) {/* Do nothing */}
        });
        // Editor actions go to handleTextFieldEditorActionListener, which moves focus along
        // passwordFormFields.
        currentPasswordField.setTextFieldLayoutListener((amiTextFieldLayout, moveToNextField) -> handleTextFieldEditorActionListener(amiTextFieldLayout, moveToNextField));
        // Passed to UIUtil.validateField as the field's label. Both fields use the same label
        // string.
        currentPasswordField.fieldName = getString(R.string.labelPassword);
        passwordFormFields.add(currentPasswordField);

        newPasswordField = (AMITextFieldLayout) mRootView.findViewById(R.id.tf_password_new_pw);
        newPasswordField.setTextFieldLayoutListener((amiTextFieldLayout, moveToNextField) -> handleTextFieldEditorActionListener(amiTextFieldLayout, moveToNextField));
        newPasswordField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void afterTextChanged(AMITextFieldLayout amiTextFieldLayout, Editable editable) {
                checkFormValidity();
            }

            @Override
            public void beforeTextChanged(AMITextFieldLayout amiTextFieldLayout, CharSequence charSequence, int i, int i1, int i2) {/* Do nothing */}

            @Override
            public void onTextChanged(AMITextFieldLayout amiTextFieldLayout, CharSequence charSequence, int i, int i1, int i2) {/* Do nothing */}
        });
        newPasswordField.fieldName = getString(R.string.labelPassword);
        passwordFormFields.add(newPasswordField);

        passwordToggleLabel = (TextView) mRootView.findViewById(R.id.tv_password_toggle_label);

        passwordToggle = (SwitchCompat) mRootView.findViewById(R.id.switch_show_password);
        // Checked shows both passwords as visible text, unchecked masks them. The label's text
        // style changes to match the state.
        passwordToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                TextViewCompat.setTextAppearance(passwordToggleLabel, R.style.TextPrimary16sp);
                currentPasswordField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                newPasswordField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                TextViewCompat.setTextAppearance(passwordToggleLabel, R.style.TextDisabledOption);
                currentPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        // Both fields start masked. The checked-change listener runs only on later changes of the
        // switch, not for its initial state.
        currentPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        forgotPasswordLink = (TextView) mRootView.findViewById(R.id.tv_forgot_password_link);
        forgotPasswordLink.setOnClickListener(view -> {
            NavDirections action = RewriteAccountPasswordFragmentDirections.actionPasswordFragmentToForgotPasswordFragment();
            // findNavController requires this fragment to sit inside a navigation host.
            NavHostFragment.findNavController(this).navigate(action);
        });

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order matters. updateValidation either requests the rules or applies the cached
        // ones, and only then does checkFormValidity judge the current text against them.
        updateValidation();
        checkFormValidity();
        UIUtil.showKeyboard(currentPasswordField.editText);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with showKeyboard in onResume, so the keyboard does not stay up after the screen
        // is paused.
        UIUtil.hideKeyboard(currentPasswordField.editText);
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Each reply is routed by its "requestCode" entry. Codes other than these three go to the
        // base class.
        if (bundle.getSerializable("requestCode") == RequestCode.GET_ACCOUNT_VALIDATION_RULES) {
            onGetAccountValidationRulesComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestCode.LOG_IN) {
            onLoginComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestCode.UPDATE_USER_PASSWORD) {
            onUpdateUserPassword(bundle);
        } else {
            super.onReceivedBundle(bundle);
        }
    }

    @Override
    public void onPositiveButtonClicked(int i) {
        // Runs only from the confirmation dialog opened by saveForm; the dialog id i is not used.
        // The progress dialog stays up until onUpdateUserPassword hides it.
        baseActivity.showProgressDialog(getString(R.string.progressUpdatingPassword));
        RequestDispatcher.updateUserPassword(getActivity(), currentPasswordField.getText().toString(), newPasswordField.getText().toString());
    }

    @Override
    public void onNegativeButtonClicked(int i) {
        /* Not implemented */
    }

    @Override
    public void onNeutralButtonClicked(int i) {
        /* Not implemented */
    }

    /**
     * Uses the field's own rules when it has them. Otherwise it uses bounds of 0 to
     * Integer.MAX_VALUE with no regex. An empty error string counts as valid. For example, rules
     * with minLength 8 and the text "abc" give a non-empty error, so the method returns false.
     */
    private boolean checkFieldValidity(AMITextFieldLayout amiTextFieldLayout, boolean showError) {
        int minLength, maxLength;
        if (amiTextFieldLayout.validationRules != null) {
            minLength = amiTextFieldLayout.validationRules.minLength;
            maxLength = amiTextFieldLayout.validationRules.maxLength;
        } else {
            minLength = 0;
            maxLength = Integer.MAX_VALUE;
        }
        String error = UIUtil.validateField(getActivity(), amiTextFieldLayout.editText.getText().toString(), amiTextFieldLayout.fieldName, true, minLength, maxLength, amiTextFieldLayout.validationRules != null ? amiTextFieldLayout.validationRules.regex : null, true);
        // Form checks pass showError false, so typing never opens an error dialog.
        if (showError && error.length() > 0)
            showError(error);
        return error.length() == 0;
    }

    private void showError(String message) {
        String title = getActivity().getString(R.string.dialogInvalidEntryTitle);
        baseActivity.showButtonDialog(DialogConfig.DIALOG_ERROR, title, message);
    }

    private void checkFormValidity() {
        // Both fields are always checked, because each result is computed before they are combined
        // with &&.
        boolean currentPasswordValid = checkFieldValidity(currentPasswordField, false),
                newPasswordValid = checkFieldValidity(newPasswordField, false),
                formValid = currentPasswordValid && newPasswordValid;
        // Before refreshView has created the toolbar button, the validity result is computed and
        // then dropped.
        if (saveButton != null)
            saveButton.setEnabled(formValid);
    }

    /**
     * Only acts when moveToNextField is true. From the current-password field (index 0), focus
     * moves to the new-password field. The last field has no successor, so nothing happens there.
     * A field not in the list gives index -1, which moves focus to the first field.
     */
    public void handleTextFieldEditorActionListener(AMITextFieldLayout amiTextFieldLayout, boolean moveToNextField) {
        if (moveToNextField) {
            int currentFieldIndex = passwordFormFields.indexOf(amiTextFieldLayout);
            if (currentFieldIndex < passwordFormFields.size() - 1) {
                AMITextFieldLayout nextField = passwordFormFields.get(currentFieldIndex + 1);
                nextField.requestFocusOnEditText();
            }
        }
    }

    private void onGetAccountValidationRulesComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = baseActivity.onCallComplete(bundle, false, false);
        // The rules are stored only on success; after that the form is rechecked against them. On
        // failure the rules stay null, so the next onResume requests them again.
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = (Response) bundle.getParcelable("result");
            accountValidationRules = (AccountValidationRulesJson) response.getResult();
            updateValidation();
            checkFormValidity();
        }
    }

    private void onLoginComplete(Bundle bundle) {
        // The progress dialog is hidden whatever the result. The screen is left only on success
        // and while the fragment is still attached to an activity.
        baseActivity.hideProgressDialog();
        VolleyIntentService.ResultCode resultCode = baseActivity.onCallComplete(bundle, false, false);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS && getActivity() != null)
            getActivity().onBackPressed();
    }

    private void onUpdateUserPassword(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = baseActivity.onCallComplete(bundle, false, false);
        // On success the fragment logs in again with the cached user's email and the new password.
        // The reply comes back as LOG_IN and is handled by onLoginComplete. The progress dialog is
        // hidden on both branches.
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            baseActivity.hideProgressDialog();
            UserJson user = SharedPrefManager.INSTANCE.getUser();
            RequestDispatcher.logIn(Applic.getContext(), user.email, newPasswordField.getText().toString());
        } else {
            baseActivity.hideProgressDialog();
        }
    }

    /**
     * With no cached rules, this only sends the request; the reply handler calls back here once
     * the rules arrive. The rules apply only to the new-password field. The LengthFilter also
     * stops typing past maxLength: with a maxLength of 20, a 21st character is rejected.
     */
    private void updateValidation() {
        if (accountValidationRules == null) {
            RequestDispatcher.getAccountValidationRules(getActivity());
        } else {
            newPasswordField.validationRules = accountValidationRules.password;
            newPasswordField.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(accountValidationRules.password.maxLength)});
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // The toolbar view with cancel and save is rebuilt on every refresh. Save stays disabled
        // until the next text change or resume triggers checkFormValidity.
        View customView = getLayoutInflater().inflate(R.layout.toolbar_save_cancel, null);

        cancelButton = (Button) customView.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(view -> getActivity().onBackPressed());

        saveButton = (Button) customView.findViewById(R.id.button_save);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(view -> saveForm());

        displayActionBarCustomView(customView);
    }

    public void saveForm() {
        // The message gets the lowercased "password" label. This fragment is the dialog's
        // listener, so "continue" leads to onPositiveButtonClicked.
        createDialog(getString(R.string.dialogTitleConfirmChanges),
                getString(R.string.dialogAccountConfirmMessage, getString(R.string.accountPassword).toLowerCase()),
                getString(R.string.purchaseConfirmationContinue),
                getString(R.string.checkInDialogButtonCancel),
                this).show(getFragmentManager());
    }
}
