/*
 * Shows an AlertDialog whose custom view holds one text field, and passes its text to the listener
 * on a positive click. AlertDialogFragment's onCreateDialog calls getView to inflate the layout
 * when resId is set. onStart then takes over the positive button so that an empty field can keep
 * the dialog open. Only listeners that implement EditTextDialogListener receive the text.
 */
package garrorix.libraries.ui_components.fragments.dialogs;

import garrorix.libraries.ui_components.R;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * Dialog with one EditText.
 */
public class EditTextDialogFragment extends AlertDialogFragment {

    protected EditText mEditText;

    public static EditTextDialogFragment newInstance(Bundle args, String tag, int requestCode, EditTextDialogListener listener) {
        EditTextDialogFragment dialogFragment = new EditTextDialogFragment();
        dialogFragment.mTag = tag;
        dialogFragment.mRequestCode = requestCode;
        dialogFragment.mSimpleDialogListener = listener;
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @NonNull
    @Override
    protected View getView(int layoutResId) {
        // Inflates the layout named by the resId argument rather than the parameter; the layout
        // must contain et_dialog, which the click handling later reads.
        View root = LayoutInflater.from(requireActivity()).inflate(getArguments().getInt("resId"), null);
        mEditText = (EditText) root.findViewById(R.id.et_dialog);

        String hint = getArguments().getString("hint");
        if (!TextUtils.isEmpty(hint)) {
            mEditText.setHint(hint);
        }

        // hideInput defaults to true, which masks input as a password; false selects the visible
        // password variation.
        boolean hideInput = getArguments().getBoolean("hideInput", true);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | (hideInput ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));


        return root;
    }

    @Override
    public void onStart()
    {
        // super.onStart shows the dialog, so its buttons exist only after this call.
        super.onStart();
        AlertDialog d = (AlertDialog) getDialog();
        {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            // Replacing the button's View listener bypasses AlertDialog's automatic dismiss, so
            // the dialog closes only when this code calls dismiss.
            positiveButton.setOnClickListener(v -> {
                Boolean allowEmpty = getArguments().getBoolean("allowEmpty", false);
                Boolean shouldDismiss;

                // allowEmpty defaults to false; a click with empty text then does nothing and the
                // dialog stays open, while text such as "abc" is reported and the dialog is
                // dismissed.
                if (allowEmpty) {
                    shouldDismiss = true;
                } else {
                    shouldDismiss = !allowEmpty && mEditText.getText().length() > 0;
                }

                if (shouldDismiss) {
                    onPositiveButtonClicked();
                    d.dismiss();
                }
            });
        }
    }

    @Override
    protected void onPositiveButtonClicked() {
        // Only EditTextDialogListener implementers are told, through the two-argument overload;
        // the one-argument positive callback is not called.
        if (mSimpleDialogListener != null && mSimpleDialogListener instanceof EditTextDialogListener )
        {
            ((EditTextDialogListener) mSimpleDialogListener).onPositiveButtonClicked(mRequestCode, mEditText.getText().toString());
        }
    }

    public interface EditTextDialogListener extends ISimpleDialogListener
    {
        /**
         * Called when 'positive' button of a dialog is clicked
         * @param requestCode caller's request code (useful when multiple dialogs are open)
         */
        void onPositiveButtonClicked(int requestCode, String editText);
    }
}
