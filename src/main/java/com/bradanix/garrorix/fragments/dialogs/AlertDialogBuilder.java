/*
 * Collects dialog options into a Bundle under fixed string keys and passes it, with a tag and
 * request code, to one of several dialog fragment factories. Each setter writes one key and
 * returns the builder for chaining. The int overloads first resolve a string resource through the
 * stored Context. The key names must match what the fragments read: for example,
 * AlertDialogFragment reads "title", "message", the three button texts, "cancelable", "theme" and
 * "resId". Options never set are absent from the bundle, so the reading side's defaults apply.
 */
package com.bradanix.GarroRix.fragments.dialogs;

import android.content.Context;
import android.os.Bundle;

public class AlertDialogBuilder {
    public final static String DEFAULT_TAG = "simple_dialog";
    /**
     * Same tag and code defaults as AlertDialogFragment, used when setTag or setRequestCode is not
     * called.
     */
    public final static int DEFAULT_REQUEST_CODE = -42;

    private String mTag = DEFAULT_TAG;
    private int mRequestCode = DEFAULT_REQUEST_CODE;
    private Context mContext;
    /**
     * Collects options across setter calls. Setting the same key twice keeps only the later value.
     */
    private Bundle mArgs = new Bundle();

    public AlertDialogBuilder(Context context) {
        mContext = context;
    }

    public AlertDialogBuilder setTitle(int resId) {
        // The string is resolved at once, so the Context must be usable when the setter is called,
        // not only at create time.
        return setTitle(mContext.getString(resId));
    }

    public AlertDialogBuilder setTitle(String title) {
        mArgs.putString("title", title);
        return this;
    }

    public AlertDialogBuilder setMessage(int resId) {
        return setMessage(mContext.getString(resId));
    }

    public AlertDialogBuilder setMessage(String message) {
        mArgs.putString("message", message);
        return this;
    }

    public AlertDialogBuilder setPositiveButtonText(int resId) {
        return setPositiveButtonText(mContext.getString(resId));
    }

    public AlertDialogBuilder setPositiveButtonText(String text) {
        mArgs.putString("positiveButtonText", text);
        return this;
    }

    public AlertDialogBuilder setNegativeButtonText(int resId) {
        return setNegativeButtonText(mContext.getString(resId));
    }

    public AlertDialogBuilder setNegativeButtonText(String text) {
        mArgs.putString("negativeButtonText", text);
        return this;
    }

    public AlertDialogBuilder setNeutralButtonText(String text) {
        mArgs.putString("neutralButtonText", text);
        return this;
    }

    /**
     * If this is never called, AlertDialogFragment treats the dialog as cancelable.
     */
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        mArgs.putBoolean("cancelable", cancelable);
        return this;
    }

    public AlertDialogBuilder setTag(String tag) {
        mTag = tag;
        return this;
    }

    public AlertDialogBuilder setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /**
     * Resource Id of a layout to be used as the dialog's custom view.
     *
     * @param resId to be used
     * @return this
     */
    public AlertDialogBuilder setLayoutResId(int resId) {mArgs.putInt("resId", resId);
        return this;
    }

    public AlertDialogBuilder setHint(int resId) {
        return setHint(mContext.getString(resId));
    }

    public AlertDialogBuilder setHint(String hint) {
        mArgs.putString("hint", hint);
        return this;
    }

    public AlertDialogBuilder setChecked(boolean isChecked) {
        mArgs.putBoolean("isChecked", isChecked);
        return this;
    }

    public AlertDialogBuilder setCheckedPreview(boolean isCheckedPreview) {
        mArgs.putBoolean("isCheckedPreview", isCheckedPreview);
        return this;
    }

    public AlertDialogBuilder setAllowEmpty(boolean allowEmpty) {
        mArgs.putBoolean("allowEmpty", allowEmpty);
        return this;
    }

    /**
     * Leaving this unset, or passing 0, makes AlertDialogFragment fall back to the theme's dialog
     * style attribute.
     */
    public AlertDialogBuilder setTheme(int theme) {
        mArgs.putInt("theme", theme);
        return this;
    }

    public AlertDialogBuilder setPaymentNonce(String paymentNonce) {
        mArgs.putString("paymentNonce", paymentNonce);
        return this;
    }

    public AlertDialogBuilder setPaymentAmount(String paymentAmount) {
        mArgs.putString("paymentAmount", paymentAmount);
        return this;
    }

    /**
     * The create methods all pass the same bundle, tag and request code. They differ only in the
     * fragment type and listener type.
     */
    public AlertDialogFragment create(AlertDialogFragment.ISimpleDialogListener listener) {
        return AlertDialogFragment.newInstance(mArgs, mTag, mRequestCode, listener);
    }

    public EditTextDialogFragment editTextCreate(EditTextDialogFragment.EditTextDialogListener listener) {
        return EditTextDialogFragment.newInstance(mArgs, mTag, mRequestCode, listener);
    }

    public SortPlaylistDialogFragment sortCreate(SortPlaylistDialogFragment.SortDialogListener listener) {
        return SortPlaylistDialogFragment.newInstance(mArgs, mTag, mRequestCode, listener);
    }

    public PurchaseConfirmationDialogFragment confirmationCreate(PurchaseConfirmationDialogFragment.PurchaseConfirmationDialogListener listener) {
        return PurchaseConfirmationDialogFragment.newInstance(mArgs, mTag, mRequestCode, listener);
    }

    public SecretDialogFragment secretDialogCreate(SecretDialogFragment.SecretDialogListener listener){
        return SecretDialogFragment.newInstance(mArgs, mTag, mRequestCode, listener);
    }

}
