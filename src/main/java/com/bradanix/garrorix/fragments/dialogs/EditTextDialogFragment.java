/*
 * Shows a dialog with an EditText, inflated from the layout named by the "resId" argument, and
 * passes the entered text to a listener when the positive button is pressed. newInstance stores
 * the tag, request code and listener in fields and puts the rest in the arguments. getView
 * inflates the layout and applies an optional "hint" argument. onStart sets its own click handler
 * on the positive button, so the dialog closes only when the "allowEmpty" rule passes.
 */
package com.bradanix.GarroRix.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bradanix.GarroRix.R;

public class EditTextDialogFragment extends AlertDialogFragment {

    //**************************
    //Interfaces
    //**************************

    public interface EditTextDialogListener extends ISimpleDialogListener {
        /**
         * Receives the request code from newInstance together with the full EditText content as a
         * String.
         */
        void onPositiveButtonClicked(int requestCode, String enteredText);
    }

    //**************************
    //Instance Vars
    //**************************

    protected EditText mEditText;

    //**************************
    //Static
    //**************************

    public static EditTextDialogFragment newInstance(Bundle args, String tag, int requestCode, EditTextDialogListener listener) {
        EditTextDialogFragment fragment = new EditTextDialogFragment();
        fragment.mTag = tag;
        fragment.mRequestCode = requestCode;
        fragment.mSimpleDialogListener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    //**************************
    //Overrides
    //**************************

    @Override
    protected View getView(int theme) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(getArguments().getInt("resId"), null);
        // The layout named by resId must contain R.id.et_dialog, because onStart and
        // onPositiveButtonClicked read mEditText without a null check.
        mEditText = (EditText)dialogView.findViewById(R.id.et_dialog);
        String hint = getArguments().getString("hint");
        if (!TextUtils.isEmpty(hint)) {
            mEditText.setHint(hint);
        }

        return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The button exists only once the dialog is shown, so this lookup has to follow
        // super.onStart().
        final AlertDialog dialog = (AlertDialog) getDialog();
        Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allowEmpty defaults to true when absent. When it is false, at least one
                // character is required, and a single space counts.
                if (getArguments().getBoolean("allowEmpty", true) || !getArguments().getBoolean("allowEmpty", true) && mEditText.getText().length() > 0) {
                    onPositiveButtonClicked();
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onPositiveButtonClicked() {
        if (mSimpleDialogListener != null) {
            // A listener that implements only ISimpleDialogListener gets no callback here.
            if (mSimpleDialogListener instanceof EditTextDialogListener) {
                ((EditTextDialogListener)mSimpleDialogListener).onPositiveButtonClicked(mRequestCode, mEditText.getText().toString());
            }
        }
    }

}
