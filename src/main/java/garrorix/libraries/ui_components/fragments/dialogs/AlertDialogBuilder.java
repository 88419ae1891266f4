package garrorix.libraries.ui_components.fragments.dialogs;

import android.os.Bundle;

/**
 * This class simplifies the creation of {@link AlertDialogFragment}
 * and its subclasses by collecting their arguments.
 */
public class AlertDialogBuilder {

    /**
     * These defaults match AlertDialogFragment's own DEFAULT_TAG and DEFAULT_REQUEST_CODE.
     */
    public static final String DEFAULT_TAG = "simple_dialog";
    public static final int DEFAULT_REQUEST_CODE = -42;

    private String mTag = DEFAULT_TAG;
    private int mRequestCode = DEFAULT_REQUEST_CODE;
    /**
     * Becomes the fragment's arguments. Each key here must match the key read in
     * AlertDialogFragment or its subclasses.
     */
    private final Bundle mArgs = new Bundle();

    public AlertDialogBuilder setTitle(String title) {
        mArgs.putString("title", title);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        mArgs.putString("message", message);
        return this;
    }

    public AlertDialogBuilder setPositiveButtonText(String positiveButtonText) {
        mArgs.putString("positiveButtonText", positiveButtonText);
        return this;
    }

    public AlertDialogBuilder setNegativeButtonText(String negativeButtonText) {
        mArgs.putString("negativeButtonText", negativeButtonText);
        return this;
    }

    public AlertDialogBuilder setNeutralButtonText(String neutralButtonText) {
        mArgs.putString("neutralButtonText", neutralButtonText);
        return this;
    }

    /**
     * Sets whether is cancelable. Default is "true".
     *
     * @param cancelable true if cancelable
     * @return this object for chaining calls
     */
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        // If this is never called, the fragment reads "cancelable" as true.
        mArgs.putBoolean("cancelable", cancelable);
        return this;
    }

    public AlertDialogBuilder setLayoutResId(int resId) {
        // AlertDialogFragment adds a custom view only when "resId" is set. An id of -1 counts as
        // no view.
        mArgs.putInt("resId", resId);
        return this;
    }

    public AlertDialogBuilder setChecked(boolean isChecked) {
        mArgs.putBoolean("isChecked", isChecked);
        return this;
    }

    public AlertDialogBuilder setAllowEmpty(boolean allowEmpty) {
        // The default differs by dialog when this is unset. EditTextDialogFragment treats a
        // missing value as false and blocks empty input. PurchaseConfirmationDialogFragment treats
        // it as true.
        mArgs.putBoolean("allowEmpty", allowEmpty);
        return this;
    }

    public AlertDialogBuilder setHideInput(boolean hideInput) {
        // EditTextDialogFragment defaults to true when unset, which gives masked password input.
        mArgs.putBoolean("hideInput", hideInput);
        return this;
    }

    public AlertDialogBuilder setTheme(int theme) {
        // A theme of 0 (also the value when unset) makes the fragment use the activity's
        // themeDialogStyle attribute.
        mArgs.putInt("theme", theme);
        return this;
    }

    /**
     * Creates a new {@link AlertDialogFragment}.
     *
     * @param listener used when dialog button clicked
     * @return new {@link AlertDialogFragment}
     */
    public AlertDialogFragment create(AlertDialogFragment.ISimpleDialogListener listener) {
        return AlertDialogFragment.newInstance(mArgs, mTag, mRequestCode, listener);
    }

    /**
     * Creates a new {@link EditTextDialogFragment}.
     *
     * @param listener used when dialog button clicked
     * @return new {@link EditTextDialogFragment}
     */
    public EditTextDialogFragment editTextCreate(EditTextDialogFragment.EditTextDialogListener listener) {
        return EditTextDialogFragment.newInstance(mArgs, mTag, mRequestCode, listener);
    }

    /**
     * Creates a new {@link PurchaseConfirmationDialogFragment}.
     *
     * @param listener used when dialog button clicked
     * @return new {@link PurchaseConfirmationDialogFragment}
     */
    public PurchaseConfirmationDialogFragment confirmationCreate(PurchaseConfirmationDialogFragment.PurchaseConfirmationDialogListener listener) {
        return PurchaseConfirmationDialogFragment.newInstance(mArgs, mTag, mRequestCode, listener);
    }

    /**
     * Creates a dialog
     *
     * @param title              Title of dialog
     * @param message            Message body of dialog
     * @param positiveButtonText Positive button text
     * @param negativeButtonText Negative button text
     * @param requestCode        specific code to help identify who called the callback or requested the dialog
     * @param listener           for buttons
     * @return the created dialog
     */
    public static AlertDialogFragment createDialog(String title, String message, String positiveButtonText, String negativeButtonText,
                                                   int requestCode, AlertDialogFragment.ISimpleDialogListener listener)
    {
        // The request code and tag are set before create(), because create() reads their current
        // values.
        return new AlertDialogBuilder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveButtonText(positiveButtonText)
                .setNegativeButtonText(negativeButtonText)
                .setRequestCode(requestCode)
                .setTag("fragmentButtonDialog")
                .create(listener);
    }

    /**
     * Call this before create() or one of its variants. Later calls do not affect fragments
     * already created.
     */
    public AlertDialogBuilder setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public AlertDialogBuilder setTag(String tag) {
        mTag = tag;
        return this;
    }

}
