/*
 * Shows a loading dialog that the user cannot cancel, with an optional message line.
 * onCreateDialog builds an AlertDialog themed from R.attr.themeDialogStyle and inflates
 * dialog_loading through getView, which keeps the message TextView. updateLoadingText stores the
 * text and applies it only once that view exists. onResume applies the stored text again, so text
 * set before the view was built still appears.
 */
package com.bradanix.GarroRix.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.util.Util;

public class LoadingDialogFragment extends DialogFragment {

    //**************************
    //Instance Vars
    //**************************

    private TextView mLoadingTextView;
    /**
     * Held so onResume can apply text that arrived before mLoadingTextView was set.
     */
    private String mLoading;

    //**************************
    //Overrides
    //**************************

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A non-cancelable fragment blocks the back button, and setCanceledOnTouchOutside below
        // blocks taps outside the dialog.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Util.fetchResourceIdFromAttribute(getActivity(), R.attr.themeDialogStyle))
                .setCancelable(false);
        builder.setView(getView(R.layout.dialog_loading));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLoadingText(mLoading);
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message keeps the dialog's teardown from
        // dismissing the retained fragment.
        if ((getDialog() != null) && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Despite its name, theme is the layout resource id to inflate.
     */
    protected View getView(int theme) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(theme, null);
        mLoadingTextView = dialogView.findViewById(R.id.tv_loading);
        return dialogView;
    }

    //**************************
    //Public
    //**************************

    public void updateLoadingText(String loading) {
        mLoading = loading;
        if (mLoadingTextView != null) {
            // A null or empty string hides the view with GONE, so it takes no space.
            if (mLoading != null && !mLoading.isEmpty()) {
                mLoadingTextView.setText(mLoading);
                mLoadingTextView.setVisibility(View.VISIBLE);
            } else {
                mLoadingTextView.setText("");
                mLoadingTextView.setVisibility(View.GONE);
            }
        }
    }

}
