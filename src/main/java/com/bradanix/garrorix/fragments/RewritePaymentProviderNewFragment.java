/*
 * Builds a five-field card-entry form and submits the card through RewritePaymentsService, either
 * to vault it or only to validate it. onCreateView wires every field's text listener to
 * isSaveButtonEnabled, and its editor-action listener to handleTextFieldEditorActionListener,
 * which moves focus along the providerFormFields order. The save button leads to saveCard, then
 * isFormValid, then a service start call; the result comes back in the overridden completion
 * methods as a Bundle. On error they re-enable save; on success they finish the activity with a
 * result or pop to the root. The two flags set by newInstance choose between vaulting and
 * validating and pick the success path after vaulting.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.AMITextFieldLayout;
import com.bradanix.GarroRix.data.containers.PaymentDataContainer;
import com.bradanix.GarroRix.data.model.json.CardJson;
import com.bradanix.GarroRix.data.request.WebErrorResultOut;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Form for entering a new payment card and saving or validating it.
 */
public class RewritePaymentProviderNewFragment extends AblPaymentsFragment {

    /**
     * When false, the vault toggle row is hidden and saveCard always vaults. Together with
     * isAutoReloadEnabled it also decides whether a successful vault finishes the activity or pops
     * to the root.
     */
    private boolean showSaveCardToggle;
    /**
     * Read only in onPaymentServiceVaultComplete, where it picks between returning a result and
     * popping to the root.
     */
    private boolean isAutoReloadEnabled;

    private TextView vaultTextView;
    /**
     * Holds the expiration text as it stood after the previous watcher run, so the next run can
     * compare lengths to tell typing from deleting. It starts empty, so the first digit typed
     * (length 1 against 0) matches no formatting branch.
     */
    private String dateFieldString = "";

    private AMITextFieldLayout cardNameField;
    private AMITextFieldLayout creditCardNumberField;
    private AMITextFieldLayout expirationDateField;
    private AMITextFieldLayout cardCVCField;
    private AMITextFieldLayout postalCodeField;
    private AMITextFieldLayout currentField;

    /**
     * The insertion order (name, number, expiration, CVC, postal code) is both the focus order
     * used when Done is pressed and the set of fields that isSaveButtonEnabled checks.
     */
    private ArrayList<AMITextFieldLayout> providerFormFields;

    private SwitchCompat vaultCardSwitch;
    private LinearLayout vaultToggleLayout;

    private Button cancelButton;
    private Button saveButton;
    /**
     * Inflated once per onCreateView and handed to the base class through
     * displayActionBarCustomView.
     */
    private View actionBarCancelSave;

    private LinearLayout stripeImageLayout;

    /**
     * The flags are set on the instance, not in fragment arguments. Both flags are
     * written to saved state for recreation.
     */
    public static RewritePaymentProviderNewFragment newInstance(boolean showSaveCardToggle, boolean isAutoReloadEnabled) {
        RewritePaymentProviderNewFragment fragment = new RewritePaymentProviderNewFragment();
        fragment.showSaveCardToggle = showSaveCardToggle;
        fragment.isAutoReloadEnabled = isAutoReloadEnabled;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both flags are restored here. The keys must match the ones written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            showSaveCardToggle = savedInstanceState.getBoolean("showVaultSwitch", false);
            isAutoReloadEnabled = savedInstanceState.getBoolean("autoReloadEnabled", false);
        }

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View view = inflater.inflate(R.layout.fragment_rewrite_payment_provider_new, container, false);


        // Created fresh on each onCreateView, so a recreated view never keeps references to fields
        // from an earlier view.
        providerFormFields = new ArrayList<>();

        cardNameField = (AMITextFieldLayout) view.findViewById((R.id.text_input_card_name));
        cardNameField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void beforeTextChanged(AMITextFieldLayout field, CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(AMITextFieldLayout field, CharSequence s, int start, int before, int count) {
                // Every keystroke in any field re-checks whether all five fields are non-empty.
                isSaveButtonEnabled();
            }

            @Override
            public void afterTextChanged(AMITextFieldLayout field, Editable s) {

            }
        });
        cardNameField.setTextFieldLayoutListener(new AMITextFieldLayout.AMITextFieldLayoutListener() {
            @Override
            public void textFieldChangeListener(AMITextFieldLayout field, boolean wasDonePressed) {
                // The same handler is shared by all five fields; it tells them apart by their
                // position in providerFormFields.
                handleTextFieldEditorActionListener(field, wasDonePressed);
            }
        });

        providerFormFields.add(cardNameField);

        creditCardNumberField = (AMITextFieldLayout) view.findViewById((R.id.text_input_card_number));
        // The 16-character cap matches the upper bound in isFormValid; the lower bound of 13 is
        // checked only when saving.
        InputFilter[] cardNumFilter = {new InputFilter.LengthFilter(16)};
        creditCardNumberField.editText.setFilters(cardNumFilter);
        creditCardNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);

        creditCardNumberField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void beforeTextChanged(AMITextFieldLayout field, CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(AMITextFieldLayout field, CharSequence s, int start, int before, int count) {
                isSaveButtonEnabled();
            }

            @Override
            public void afterTextChanged(AMITextFieldLayout field, Editable s) {

            }
        });
        creditCardNumberField.setTextFieldLayoutListener(new AMITextFieldLayout.AMITextFieldLayoutListener() {
            @Override
            public void textFieldChangeListener(AMITextFieldLayout field, boolean wasDonePressed) {
                handleTextFieldEditorActionListener(field, wasDonePressed);
            }
        });
        providerFormFields.add(creditCardNumberField);

        expirationDateField = (AMITextFieldLayout) view.findViewById((R.id.text_input_card_exp));
        InputFilter[] dateFilter = {
          new InputFilter.LengthFilter(5)
        };
        // Five characters fit the MM/YY shape that the watcher below builds, for example 04/27.
        expirationDateField.editText.setFilters(dateFilter);
        expirationDateField.setInputType(InputType.TYPE_CLASS_NUMBER);


        expirationDateField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void beforeTextChanged(AMITextFieldLayout field, CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(AMITextFieldLayout field, CharSequence s, int start, int before, int count) {
                isSaveButtonEnabled();
            }

            @Override
            public void afterTextChanged(AMITextFieldLayout field, Editable s) {

                // Read after the edit, so it already includes the character just typed or removed.
                String date = field.editText.getText().toString();

                // If the date field now contains 2 digits, for example 04
                if ( field.getText().length() == 2 && dateFieldString.length() == 1){

                    // Append a slash at the end of the string
                    field.toggleTextWatcher(false);
                    // The watcher is switched off around setText so the programmatic edit does not
                    // re-enter this listener. The cursor is then moved to the end because setText
                    // resets it. Typing 0 then 4 goes from length 1 to 2 and yields 04/.
                    field.editText.setText(String.format("%s/",date));
                    field.editText.setSelection(field.editText.length());
                    field.toggleTextWatcher(true);
                }

                // If the previous text was 4 characters, for example 04/1, and a character was deleted
                else if ( field.getText().length() == 3 && dateFieldString.length() == 4){

                    // Write the date field again with just 2 digits, for example 04
                    field.toggleTextWatcher(false);
                    // Deleting the 1 from 04/1 leaves 04/ (length 3, previous length 4). The slash
                    // is removed as well, so the next backspace deletes a digit instead of
                    // reaching a dangling slash.
                    field.editText.setText(String.format("%s",date.substring(0,2)));
                    field.editText.setSelection(field.editText.length());
                    field.toggleTextWatcher(true);
                }

                // If the previous text had 2 digits, for example 04, and a third digit was typed
                else if ( field.getText().length() == 3 && dateFieldString.length() == 2){

                    // Insert a slash before the third digit, for example 04/1
                    field.toggleTextWatcher(false);
                    // This applies after the slash was removed, for example 04 becoming 041. The
                    // text is rewritten as 04/1, with the first two characters as the month and
                    // the third after the slash.
                    field.editText.setText(String.format("%s/%s",date.substring(0,2),date.substring(2,3)));
                    field.editText.setSelection(field.editText.length());
                    field.toggleTextWatcher(true);
                }

                // Change the string date object to the latest version
                dateFieldString = field.editText.getText().toString();
            }
        });
        expirationDateField.setTextFieldLayoutListener(new AMITextFieldLayout.AMITextFieldLayoutListener() {
            @Override
            public void textFieldChangeListener(AMITextFieldLayout field, boolean wasDonePressed) {
                handleTextFieldEditorActionListener(field, wasDonePressed);
            }
        });
        providerFormFields.add(expirationDateField);

        cardCVCField = (AMITextFieldLayout) view.findViewById((R.id.text_input_card_cvc));
        // Four characters matches the upper CVC bound checked in isFormValid.
        InputFilter[] cvcFilter = {new InputFilter.LengthFilter(4)};
        cardCVCField.editText.setFilters(cvcFilter);
        cardCVCField.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardCVCField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void beforeTextChanged(AMITextFieldLayout field, CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(AMITextFieldLayout field, CharSequence s, int start, int before, int count) {
                isSaveButtonEnabled();
            }

            @Override
            public void afterTextChanged(AMITextFieldLayout field, Editable s) {

            }
        });
        cardCVCField.setTextFieldLayoutListener(new AMITextFieldLayout.AMITextFieldLayoutListener() {
            @Override
            public void textFieldChangeListener(AMITextFieldLayout field, boolean wasDonePressed) {
                handleTextFieldEditorActionListener(field, wasDonePressed);
            }
        });
        providerFormFields.add(cardCVCField);

        postalCodeField = (AMITextFieldLayout) view.findViewById((R.id.text_input_card_zip));
        // Text input, not numeric, so postal codes that contain letters can be typed; up to 7
        // characters are kept.
        InputFilter[] zipCodeFilter = {new InputFilter.LengthFilter(7)};
        postalCodeField.editText.setFilters(zipCodeFilter);
        postalCodeField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        postalCodeField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void beforeTextChanged(AMITextFieldLayout field, CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(AMITextFieldLayout field, CharSequence s, int start, int before, int count) {
                isSaveButtonEnabled();
            }

            @Override
            public void afterTextChanged(AMITextFieldLayout field, Editable s) {

            }
        });
        postalCodeField.setTextFieldLayoutListener(new AMITextFieldLayout.AMITextFieldLayoutListener() {
            @Override
            public void textFieldChangeListener(AMITextFieldLayout field, boolean wasDonePressed) {
                handleTextFieldEditorActionListener(field, wasDonePressed);
            }
        });
        providerFormFields.add(postalCodeField);

        // Save card to vault toggle
        vaultToggleLayout = (LinearLayout) view.findViewById(R.id.ll_save_cc_toggle);
        // Hiding the row leaves the switch checked. saveCard vaults anyway, because it also vaults
        // whenever showSaveCardToggle is false.
        if (!showSaveCardToggle) {
            vaultToggleLayout.setVisibility(View.GONE);
        }

        vaultTextView = (TextView) view.findViewById(R.id.tv_save_cc_toggle_label);
        vaultCardSwitch = (SwitchCompat) view.findViewById(R.id.switch_save_cc);
        // Vaulting is the default choice when the toggle is shown.
        vaultCardSwitch.setChecked(true);
        vaultTextView.setTextColor(Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorPrimaryText));


        vaultCardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The label switches to a different theme color when the switch is off, so the
                // unchecked state is visible on the label too.
                vaultTextView.setTextColor(Util.fetchColorFromAttribute(getActivity(), checked ? R.attr.themeColorPrimaryText : R.attr.themeColorToolbarBackground));
            }
        });



        // Creates saveButton, which the field listeners above dereference through
        // isSaveButtonEnabled; the button exists only after this call.
        showCancelSaveActionBar();

        // Only looked up here; its visibility is set in onResume, so it reflects the provider
        // state each time the fragment resumes.
        stripeImageLayout = (LinearLayout) view.findViewById(R.id.ll_stripe_logo);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Don't show Stripe logo if Braintree is primary provider
        stripeImageLayout.setVisibility(PaymentDataContainer.isBraintreePrimaryProvider() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onCreateView, or the flags revert to false
        // after recreation.
        outState.putBoolean("showVaultSwitch", showSaveCardToggle);
        outState.putBoolean("autoReloadEnabled", isAutoReloadEnabled);
    }

    public void saveCard() {

        // isFormValid shows its own error dialog on failure, so nothing more happens here. The
        // click handler has already disabled save, and it is enabled again only when a field
        // changes or an editor action runs.
        if (isFormValid()) {
            final CardJson card = new CardJson();

            // Splitting 04/27 gives 04 and 27. expYear receives the two digits as entered, while
            // isFormValid works with an expanded four-digit year.
            String date[] = expirationDateField.getText().toString().split("/");

            if (date.length > 1) {
                card.expMonth = Integer.valueOf(date[0]);
                card.expYear = Integer.valueOf(date[1]);
            }

            // Each value is copied as entered, without trimming.
            card.last4 = creditCardNumberField.getText().toString();
            card.name = cardNameField.getText().toString();
            card.zipcode = postalCodeField.getText().toString();
            card.cvc = cardCVCField.getText().toString();

            final AblActivity activity = (AblActivity) getActivity();
            // getActivity returns null once the fragment is detached; then no dialog is shown and
            // no request starts.
            if (activity != null) {

                // Show Validating... or Saving...
                if (vaultCardSwitch.isChecked() || !showSaveCardToggle) {
                    // Vaults when the switch is on or the toggle row is hidden; it only validates
                    // when the row is visible and the switch is off. The completion arrives in the
                    // matching onPaymentServiceVaultComplete or onPaymentServiceValidateComplete.
                    activity.showProgressDialog(getString(R.string.requestAddCardToVault));
                    RewritePaymentsService.startVaultCardAction(card, activity);
                } else {
                    activity.showProgressDialog(getString(R.string.progressValidating));
                    RewritePaymentsService.startValidateCardAction(card, activity);
                }
            }
        }
    }


    // Private Methods ////////////////////////////////////////////////////////////////////////////

    /**
     * Initializes and displays the cancel/save card custom action bar for this fragment
     */
    private void showCancelSaveActionBar() {

        // No parent is given, so the view is laid out by whatever the base class attaches it to.
        actionBarCancelSave = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_save_cancel, null);

        // Cancel Button
        cancelButton = (Button) actionBarCancelSave.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.hideKeyboard(cancelButton);

                // With exactly one back-stack entry the fragment is popped. With zero or several
                // entries the activity finishes with RESULT_OK and an intent that has no
                // requestCode extra, unlike the success paths.
                if (getFragmentManager().getBackStackEntryCount() == 1) {
                    getFragmentManager().popBackStack();
                } else {
                    Intent cancelIntent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, cancelIntent);
                    getActivity().finish();
                }
            }
        });

        // Save Button
        saveButton = (Button) actionBarCancelSave.findViewById(R.id.button_save);
        // Stays disabled until isSaveButtonEnabled finds all five fields non-empty.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling on click blocks repeat submissions while a request runs; both
                // completion methods re-enable it on error.
                saveButton.setEnabled(false);
                Util.hideKeyboard(v);
                saveCard();
            }
        });

        displayActionBarCustomView(actionBarCancelSave);
    }

    /**
     * Despite the name, it returns nothing and sets the button state as a side effect. It stops at
     * the first empty field, so a single blank field keeps save disabled.
     */
    private void isSaveButtonEnabled() {

        for (AMITextFieldLayout field : providerFormFields) {
            if (field.getText().length() == 0) {
                this.saveButton.setEnabled(false);

                return;
            }
        }

        this.saveButton.setEnabled(true);
    }

    // Form Field Validation Methods //////////////////////////////////////////////////////////////

    /**
     * Check if all customer info fields are valid.
     * @return true = all fields valid, false: a field is invalid.
     */
    private boolean isFormValid() {

        // Check if the card name is valid (not empty)
        if (cardNameField.getText().length() == 0) {

            ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogInvalidEntryTitle),
                    getString(R.string.dialogEmptyFieldMessage, getString(R.string.newCardFormFirst)));

            // Checks run in a fixed order and the first failure returns, so the user sees at most
            // one error dialog per attempt.
            return false;
        }

        // Check if CC number is valid
        if (creditCardNumberField.getText().toString().length() < 13 || creditCardNumberField.getText().toString().length() > 16) {

            ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogInvalidEntryTitle),
                    getString(R.string.newCardFormInvalidNumber, 13,16));

            // Numbers of 13 to 16 characters pass; with the 16-character input filter, only a
            // number shorter than 13 can fail here.
            return false;
        }

        // Check if expiration date is valid
        String date[] = expirationDateField.getText().toString().split("/");

        // Expiration date string is not in the correct format
        if (date.length != 2) {

            ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogInvalidEntryTitle),
                    getString(R.string.newCardFormInvalidExpDate));

            // The typed 04/ splits to the single element 04, because String.split drops trailing
            // empty strings, so it is rejected here.
            return false;
        }

        // Integer.valueOf turns 04 into 4. The current year is passed to the helper so it can
        // expand the two-digit year into a full one.
        int month = Integer.valueOf(date[0]);
        GregorianCalendar calendar = new GregorianCalendar();
        int year = Integer.valueOf(Util.twoDigitYearToFourDigitYear(date[1], calendar.get(Calendar.YEAR)));

        // isValidExpDate checks the month range and whether the date lies before the current
        // month.
        if (!isValidExpDate(month, year)) {

            ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogInvalidEntryTitle),
                    getString(R.string.newCardFormInvalidExpDate));

            return false;
        }

        // Check if CVC number is valid
        if (cardCVCField.getText().length() < 3 || cardCVCField.getText().length() > 4) {

            ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogInvalidEntryTitle),
                    getString(R.string.dialogValidateLengthMessage, getString(R.string.newCardFormCvc),3, 4));

            // A CVC of 3 or 4 characters passes.
            return false;
        }

        // Check if ZIP code is valid (not empty)
        if (postalCodeField.getText().toString().length() == 0) {

            ((AblActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogInvalidEntryTitle),
                    getString(R.string.dialogEmptyFieldMessage, getString(R.string.newCardFormZip)));

            return false;
        }

        // Reached only when all five fields passed their checks.
        return true;
    }

    /**
     * Re-checks the save button, then on Done moves focus to the next field in list order. The
     * last field, the postal code at index 4, has no next field, so focus stays put.
     */
    public void handleTextFieldEditorActionListener(AMITextFieldLayout textField, boolean isDonePressed) {
        isSaveButtonEnabled();

        if (isDonePressed) {
            int fieldIndex = providerFormFields.indexOf(textField);
            if (fieldIndex < providerFormFields.size() - 1) {
                providerFormFields.get(fieldIndex + 1).requestFocusOnEditText();
            }
        }
    }

    /**
     * Checks if the month and year formats are valid for a card expiration date.
     * @param month the card's expiration date month
     * @param fullYear the full, 4 digit year
     * @return true if the month is valid and the date is not before the current month
     */
    private boolean isValidExpDate(int month, int fullYear) {

        // Months outside 1 to 12 are rejected before building a calendar, where lenient handling
        // would roll them into another year.
        if (month > 12 || month < 1) {
            return false;
        }

        // Start of the first day of the current month
        Calendar today = Calendar.getInstance();
        // Time fields are zeroed and the day is set to 1, so the comparison works at month
        // granularity.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.DAY_OF_MONTH, 1);
        Date todayDate = today.getTime();

        // User month and year are NOT valid if the exp date is less that today's date
        Calendar expirationDate = new GregorianCalendar(fullYear, month - 1, 1);
        // GregorianCalendar months start at 0, hence month - 1. Both dates fall on day 1, so a
        // card expiring in the current month gives equal dates; before() is then false and the
        // card counts as valid.
        Date expirationDateDate = expirationDate.getTime();
        if (expirationDateDate.before(todayDate)) {
            return false;
        }

        // User month and year is valid
        return true;
    }

    @Override
    public void onPaymentServiceValidateComplete(Bundle intentBundle) {
        final AblActivity activity = (AblActivity) getActivity();
        // A non-null paymentError entry means the validation failed; its absence is treated as
        // success.
        WebResultError webResultError = (WebResultError) intentBundle.getSerializable("paymentError");

        if (webResultError != null) {
            // The progress dialog is hidden before the error is shown, and save is re-enabled so
            // the user can correct the card and retry.
            activity.hideProgressDialog();
            WebErrorResultOut webErrorResult = new WebErrorResultOut(webResultError);
            activity.onWebResultError(webErrorResult, false, getString(R.string.dialogErrorTitle), false);
            saveButton.setEnabled(true);

            return;
        }

        // Validation succeeded, return the result to the calling activity
        Intent resultIntent = new Intent();
        // The progress dialog is not hidden here; onDestroy hides it when the finishing activity
        // tears the fragment down.
        resultIntent.putExtra("requestCode", RewritePaymentsService.PaymentsServiceResultCode.VALIDATE_COMPLETED);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    @Override
    public void onPaymentServiceVaultComplete(Bundle intentBundle) {
        final AblActivity activity = (AblActivity) getActivity();
        // Uses the same paymentError key as the validation path to tell failure from success.
        WebResultError webResultError = (WebResultError) intentBundle.getSerializable("paymentError");


        // Error when adding card
        if (webResultError != null) {
            activity.hideProgressDialog();
            WebErrorResultOut webErrorResult = new WebErrorResultOut(webResultError);
            activity.onWebResultError(webErrorResult, false, getString(R.string.dialogErrorTitle), false);
            saveButton.setEnabled(true);
            return;
        }

        // Card added successfully
        BarLinkEventUtil.sendVaultCardEvent(Applic.getContext());


        // If neither the save card toggle nor auto reload is in use,
        //    return to the root fragment
        if (!showSaveCardToggle && !isAutoReloadEnabled) {
            // Reached only when the toggle is hidden and auto reload is off. The activity stays
            // alive, so the dialog must be hidden explicitly before popToRoot.
            activity.hideProgressDialog();
            popToRoot();
        } else {
            // Otherwise send a result intent back to the calling activity
            Intent resultIntent = new Intent();
            // The requestCode extra lets the receiver tell a vault result from a validation
            // result.
            resultIntent.putExtra("requestCode", RewritePaymentsService.PaymentsServiceResultCode.VAULT_COMPLETED);

            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }

    /**
     * Hides any progress dialog still showing when the fragment is destroyed, which covers the
     * success paths that finish the activity without hiding it.
     */
    @Override
    public void onDestroy() {
        ((AblActivity)getActivity()).hideProgressDialog();
        super.onDestroy();
    }
}
