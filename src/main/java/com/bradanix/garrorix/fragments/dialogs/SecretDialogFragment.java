/*
 * Builds a settings dialog with a server URL field, two checkboxes, payment nonce and amount
 * fields, and a QR scan button, then reports the entered values through a SecretDialogListener.
 * newInstance stores the tag, request code and listener, while the arguments bundle supplies the
 * layout, hint, URL and checkbox states that getView reads when it builds the view. The positive
 * button reads every field back in one call. A label shows the environment that matches the saved
 * root URL.
 */
package com.bradanix.GarroRix.fragments.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.util.SharedPrefManager;

import java.util.HashMap;
import java.util.Map;

public class SecretDialogFragment extends EditTextDialogFragment {
    /**
     * Maps a full root URL to a short environment label. Lookup is an exact string match, so a URL
     * that differs only by a trailing slash or by case gets no label.
     */
    static final Map<String, String> ENVIRONMENTS_MAP = new HashMap<String, String>() {{
        put("https://mobile.service.example/mobileserver/mobile/", "prod");
        put("https://mobile01.eng.service.example/mobileserver/mobile/", "eng01");
        put("https://mobile02.eng.service.example/mobileserver/mobile/", "eng02");
        put("https://mobile03.eng.service.example/mobileserver/mobile/", "eng03");
        put("https://mobile04.eng.service.example/mobileserver/mobile/", "eng04");
        put("https://mobile05.eng.service.example/mobileserver/mobile/", "eng05");
        put("https://mobile01.qa.service.example/mobileserver/mobile/", "qa01");
        put("https://mobile02.qa.service.example/mobileserver/mobile/", "qa02");
        put("https://mobile03.qa.service.example/mobileserver/mobile/", "qa03");
        put("https://mobile04.qa.service.example/mobileserver/mobile/", "qa04");
        put("https://mobile05.qa.service.example/mobileserver/mobile/", "qa05");
        put("https://demo-mobile.service.example/mobileserver/mobile/", "demo");
    }};

    protected CheckBox mLoggingCheckBox;
    protected CheckBox mPreviewUrlsCheckBox;
    protected Button mQrScanButton;
    protected EditText mBraintreeNonceEditText;
    protected EditText mBraintreePaymentAmountEditText;
    protected TextView mCurrentEnvironment;

    /**
     * The cast relies on newInstance having stored a SecretDialogListener. Any other listener type
     * fails here when the QR button is pressed.
     */
    private SecretDialogListener getFragmentListener() {
        return (SecretDialogListener) mSimpleDialogListener;
    }

    /**
     * The arguments bundle should hold "resId" and may hold "hint", "mobileServerUrl", "isChecked"
     * and "isCheckedPreview". The tag, request code and listener are set as fields, not stored in
     * the bundle.
     */
    public static SecretDialogFragment newInstance(Bundle args, String tag, int requestCode, SecretDialogListener simpleDialogListener) {
        SecretDialogFragment f = new SecretDialogFragment();
        f.setArguments(args);
        f.mTag = tag;
        f.mRequestCode = requestCode;
        f.mSimpleDialogListener = simpleDialogListener;
        return f;
    }

    @Override
    protected View getView(int resId) {
        // The layout id comes from the "resId" argument, and getInt returns 0 when that key is
        // missing.
        final View root = LayoutInflater.from(getActivity()).inflate(
                getArguments().getInt("resId"), null);
        mEditText = (EditText) root.findViewById(R.id.et_dialog);
        mQrScanButton = (Button) root.findViewById(R.id.btn_qr_scan);
        mLoggingCheckBox = (CheckBox) root.findViewById(R.id.cb_dialog_logging);
        mPreviewUrlsCheckBox = (CheckBox) root.findViewById(R.id.cb_dialog_preview_urls);
        mCurrentEnvironment = (TextView) root.findViewById(R.id.tv_current_environment);
        mBraintreeNonceEditText = (EditText) root.findViewById(R.id.et_dialog_braintree_nonce);
        mBraintreePaymentAmountEditText = (EditText) root.findViewById(R.id.et_dialog_braintree_amount);

        final String hint = getArguments().getString("hint");
        if (!TextUtils.isEmpty(hint)) {
            mEditText.setHint(hint);
        }

        final String mobileServerUrl = getArguments().getString("mobileServerUrl");
        if (!TextUtils.isEmpty(mobileServerUrl)) {
            // A non-empty URL becomes the field's text, so the hint set above shows only when no
            // URL was passed.
            mEditText.setText(mobileServerUrl);
        }

        mQrScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentListener().onQrScanButtonClicked();
            }
        });

        // The checkboxes may be absent from the layout.
        if (null != mLoggingCheckBox) {
            // When "isChecked" is missing the checkbox starts unchecked. The same default applies
            // to "isCheckedPreview" below.
            mLoggingCheckBox.setChecked(getArguments().getBoolean("isChecked", false));
        }

        if (null != mPreviewUrlsCheckBox) {
            mPreviewUrlsCheckBox.setChecked(getArguments().getBoolean("isCheckedPreview", false));
        }

        // If we have saved nonce and amount, display it on the UI
        mBraintreeNonceEditText.setText(SharedPrefManager.getString(getContext(), "paymentNonce", ""));
        // Both fields fall back to "" when nothing has been saved, so they show empty until values
        // are stored under "paymentNonce" and "paymentAmount".
        mBraintreePaymentAmountEditText.setText(SharedPrefManager.getString(getContext(), "paymentAmount", ""));

        mCurrentEnvironment.setText(getCurrentEnvironment());

        return root;
    }

    private boolean isLoggingChecked() {
        // A checkbox missing from the layout counts as unchecked, so the listener always gets a
        // definite value.
        return mLoggingCheckBox != null && mLoggingCheckBox.isChecked();
    }

    private boolean isPreviewUrlsChecked() {
        return mPreviewUrlsCheckBox != null && mPreviewUrlsCheckBox.isChecked();
    }

    @Override
    protected void onPositiveButtonClicked() {
        // No callback is made unless the listener is a SecretDialogListener. The text fields are
        // sent as plain strings, and an empty field is sent as "".
        if (mSimpleDialogListener != null
                && mSimpleDialogListener instanceof SecretDialogListener) {
            ((SecretDialogListener) mSimpleDialogListener).onPositiveButtonClicked(
                    mRequestCode,
                    mEditText.getText().toString(),
                    mBraintreeNonceEditText.getText().toString(),
                    mBraintreePaymentAmountEditText.getText().toString(),
                    isLoggingChecked(),
                    isPreviewUrlsChecked());
        }
    }

    public interface SecretDialogListener extends AlertDialogFragment.ISimpleDialogListener {
        void onQrScanButtonClicked();
        void onPositiveButtonClicked(final int requestCode,
                                     final String url,
                                     final String nonce,
                                     final String amount,
                                     final Boolean isLogging,
                                     final Boolean isPreviewUrls);
    }

    /**
     * mEditText is only assigned in getView, so this works only after the dialog view exists, for
     * example once a QR scan returns a URL.
     */
    public void setMobileServerUrl(String mobileServerUrl) {
        mEditText.setText(mobileServerUrl);
    }

    private String getCurrentEnvironment() {
        // A saved URL that is not an exact key in the map shows as "UNKNOWN".
        String rootUrl = SharedPrefManager.getString("rootUrl");

        // If we can't determine the environment, just say UNKNOWN.
        if (!ENVIRONMENTS_MAP.containsKey(rootUrl)) {
            return "UNKNOWN";
        }

        return ENVIRONMENTS_MAP.get(rootUrl);
    }
}
