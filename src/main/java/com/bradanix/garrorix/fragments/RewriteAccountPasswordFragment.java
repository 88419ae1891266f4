/*
 * Lets the user change their password with a two-field form: the current password and a new one.
 * Every text change reruns checkFormValidity, which turns the toolbar Save button on or off. Save
 * opens a confirmation dialog; its positive button sends updateUserPassword. On success the user
 * is logged in again with the stored email and the new password, and a successful login finishes
 * the activity with RESULT_OK. Password rules are cached on RewriteAccountActivity and fetched
 * once if missing. The Save button exists only after refreshView, so onResume runs
 * updateValidation, refreshView and then checkFormValidity, in that order.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.TextViewCompat;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.activities.RewriteAccountActivity;
import com.bradanix.GarroRix.activities.RewriteForgotPasswordActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.AMITextFieldLayout;
import com.bradanix.GarroRix.data.model.json.AccountValidationRulesJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.dialogs.AlertDialogFragment;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteAccountPasswordFragment extends AblFragment implements AlertDialogFragment.ISimpleDialogListener
{
    /**
     * The fields in focus order; handleTextFieldEditorActionListener moves from one entry to the
     * next.
     */
    private ArrayList<AMITextFieldLayout> passwordFormFields = new ArrayList<>();
    private AMITextFieldLayout currentPasswordField;
    private AMITextFieldLayout newPasswordField;
    SwitchCompat passwordToggle;
    TextView passwordToggleLabel;
    TextView forgotPasswordLink;
    private Button cancelButton;
    private Button saveButton;

    /**
     * Gives the listener that onAttach stored in the inherited field.
     */
    private IBaseFragmentListener getFragmentListener() {
        return super.mFragmentListener;
    }

    public static RewriteAccountPasswordFragment newInstance() {
        return new RewriteAccountPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_rewrite_account_password, parent, false);

        currentPasswordField = root.findViewById(R.id.tf_password_current_pw);
        currentPasswordField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void beforeTextChanged(AMITextFieldLayout field, CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(AMITextFieldLayout field, CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(AMITextFieldLayout field, Editable s) {
                checkFormValidity();
            }
        });
        currentPasswordField.setTextFieldLayoutListener(new AMITextFieldLayout.AMITextFieldLayoutListener() {
            @Override
            public void textFieldChangeListener(AMITextFieldLayout field, boolean isDone) {
                handleTextFieldEditorActionListener(field, isDone);
            }
        });
        // The field name goes to Util.validateField, which can use it in the error text.
        currentPasswordField.fieldName = getString(R.string.labelPassword);
        passwordFormFields.add(currentPasswordField);

        newPasswordField = root.findViewById(R.id.tf_password_new_pw);
        newPasswordField.setTextFieldLayoutListener(new AMITextFieldLayout.AMITextFieldLayoutListener() {
            @Override
            public void textFieldChangeListener(AMITextFieldLayout field, boolean isDone) {
                handleTextFieldEditorActionListener(field, isDone);
            }
        });
        newPasswordField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void beforeTextChanged(AMITextFieldLayout field, CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(AMITextFieldLayout field, CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(AMITextFieldLayout field, Editable s) {
                checkFormValidity();
            }
        });
        newPasswordField.fieldName = getString(R.string.labelPassword);
        passwordFormFields.add(newPasswordField);

        passwordToggleLabel = root.findViewById(R.id.tv_password_toggle_label);
        passwordToggle = root.findViewById(R.id.switch_show_password);
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    TextViewCompat.setTextAppearance(passwordToggleLabel, R.style.TextPrimary16sp);
                    // When checked, both fields switch to visible-password input; the label takes
                    // the primary text style.
                    currentPasswordField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPasswordField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

                else
                {
                    TextViewCompat.setTextAppearance(passwordToggleLabel, R.style.TextDisabledOption);
                    // When unchecked, both fields go back to the same input type they get when the
                    // view is created.
                    currentPasswordField.setInputType(129);
                    newPasswordField.setInputType(129);
                }
            }
        });
        currentPasswordField.setInputType(129);
        newPasswordField.setInputType(129);

        forgotPasswordLink = root.findViewById(R.id.tv_forgot_password_link);
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showForgotPassword();
            }
        });

        return root;
    }

    // region fragment overrides
    @Override
    public void onResume()
    {
        super.onResume();
        updateValidation();
        refreshView();
        checkFormValidity();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try {
            // The activity must implement IBaseFragmentListener; otherwise attaching throws, with
            // a message that names the activity.
            mFragmentListener = (IBaseFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IBaseFragmentListener");
        }
    }

    @Override
    public void onReceivedBundle(Bundle result)
    {
        // Three replies are handled here: validation rules, login and password update; any other
        // request code goes to the base class.
        if (result.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_ACCOUNT_VALIDATION_RULES)
            onGetAccountValidationRulesComplete(result);
        else if (result.getSerializable("requestCode") == RequestDispatcher.RequestCode.LOG_IN)
            onLoginComplete(result);
        else if (result.getSerializable("requestCode") == RequestDispatcher.RequestCode.UPDATE_USER_PASSWORD)
            onUpdateUserPassword(result);
        else
            super.onReceivedBundle(result);
    }
    // endregion

    // region save
    public void saveForm()
    {
        // The message names the password setting in lower case. This fragment is the dialog
        // listener, so only the positive button moves on to the update.
        AlertDialogFragment dialog = createDialog(getString(R.string.dialogTitleConfirmChanges),
                                                          getString(R.string.dialogAccountConfirmMessage, getString(R.string.accountPassword).toLowerCase()),
                                                          getString(R.string.purchaseConfirmationContinue),
                                                          getString(R.string.checkInDialogButtonCancel),
                                                          this);
        dialog.show(getFragmentManager());
    }
    // endregion

    // region error
    private boolean checkFieldValidity(AMITextFieldLayout field, boolean displayErrors)
    {
        // A field with no rules gets min 0, max Integer.MAX_VALUE and no regex. Only the
        // new-password field is ever given rules, in updateValidation.
        int minLength = field.validationRules != null ? field.validationRules.minLength : 0;
        int maxLength = field.validationRules != null ? field.validationRules.maxLength : Integer.MAX_VALUE;

        String error = Util.validateField(getActivity(), field.editText.getText().toString(), field.fieldName, true, minLength, maxLength, field.validationRules != null ? field.validationRules.regex : null, true);

        // An empty error string means the field is valid; errors are shown only when asked for, so
        // validating while typing stays silent.
        if (displayErrors && error.length() > 0)
            showError(error);

        return error.length() == 0;
    }

    private void showError(String message)
    {
        String title = getActivity().getString(R.string.dialogInvalidEntryTitle);
        ((AblActivity)getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR, title, message);
    }
    // endregion

    // region misc helpers
    private void checkFormValidity()
    {
        // Both fields are always checked, even when the first one already fails.
        boolean isValid = checkFieldValidity(currentPasswordField, false);
        if (!checkFieldValidity(newPasswordField, false))
            isValid = false;

        // saveButton stays null until refreshView has built the toolbar, so a text change before
        // that does nothing here.
        if (saveButton != null)
            saveButton.setEnabled(isValid);
    }
    // endregion

    // region keyboard / focus
    public void handleTextFieldEditorActionListener(AMITextFieldLayout field, boolean isDone)
    {
        if (isDone)
        {
            int index = passwordFormFields.indexOf(field);
            // Done on the first field moves focus to the second; on the last field nothing
            // happens. A field not in the list gives index -1, which moves focus to the first
            // field.
            if (index < passwordFormFields.size() - 1)
                passwordFormFields.get(index + 1).requestFocusOnEditText();
        }
    }
    // endregion

    // region volley response
    private void onGetAccountValidationRulesComplete(Bundle result)
    {
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(result, false, false);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS)
        {
            Response response = result.getParcelable("result");
            ((RewriteAccountActivity)getActivity()).accountValidationRules = (AccountValidationRulesJson)response.getResult();
            // Now that the rules are cached, this applies them to the new-password field, and the
            // form is checked again under the new limits.
            updateValidation();
            checkFormValidity();
        }
    }

    private void onLoginComplete(Bundle result)
    {
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(result, false, false);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS)
        {
            getFragmentListener().hideProgressDialog();
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }

        else {
            getFragmentListener().hideProgressDialog();
        }
    }

    private void onUpdateUserPassword(Bundle result)
    {
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(result, false, false);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS)
        {
            getFragmentListener().hideProgressDialog();
            UserJson user = SharedPrefManager.getUser();
            // The reply to this login goes to onLoginComplete, which finishes the screen only on
            // success.
            RequestDispatcher.logIn(Applic.getContext(), user.email, newPasswordField.getText().toString());
        }

        else
            getFragmentListener().hideProgressDialog();
    }
    // endregion

    // region helpers
    private void updateValidation()
    {
        RewriteAccountActivity activity = (RewriteAccountActivity)getActivity();
        // With no cached rules, a request is sent and this method runs again when the reply
        // arrives; until then the new-password field has no rules or length filter.
        if (activity.accountValidationRules == null)
            RequestDispatcher.getAccountValidationRules(getActivity());

        else
        {
            newPasswordField.validationRules = activity.accountValidationRules.password;
            // The filter stops typing past the rule's maxLength, and checkFieldValidity checks the
            // same limit.
            newPasswordField.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(activity.accountValidationRules.password.maxLength)});
        }
    }

    private void showForgotPassword()
    {
        Intent intent = new Intent(getActivity(), RewriteForgotPasswordActivity.class);
        // The forgot-password screen starts with NEW_TASK and CLEAR_TOP; this screen then finishes
        // with RESULT_OK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
    // endregion

    // region dialog listener
    @Override
    public void onPositiveButtonClicked(int requestCode)
    {
        // The progress dialog stays up until onUpdateUserPassword or onLoginComplete hides it.
        getFragmentListener().showProgressDialog(getString(R.string.progressUpdatingPassword));
        // The update uses the text in the fields when the positive button is pressed, not when
        // Save was tapped.
        RequestDispatcher.updateUserPassword(getActivity(), currentPasswordField.getText().toString(), newPasswordField.getText().toString());
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) { }

    @Override
    public void onNeutralButtonClicked(int requestCode) { }
    // endregion

    @Override
    public void refreshView()
    {
        // A new toolbar view is inflated on every refresh, so saveButton is replaced each time and
        // starts disabled until checkFormValidity runs.
        View customView = getLayoutInflater().inflate(R.layout.toolbar_save_cancel, null);

        cancelButton = customView.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel finishes with RESULT_OK as well, the same result as a successful save.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

        saveButton = customView.findViewById(R.id.button_save);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveForm();
            }
        });

        displayActionBarCustomView(customView);
    }
}
