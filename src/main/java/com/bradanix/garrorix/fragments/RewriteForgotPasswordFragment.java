package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.components.AMITextFieldLayout;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.Util;

/**
 * A fragment that accepts a user's email address and requests a password reset from the API.
 */
public class RewriteForgotPasswordFragment extends AblFragment {

    private RewriteForgotPasswordFragmentListener getFragmentListener() {
        return (RewriteForgotPasswordFragmentListener) this.mFragmentListener;
    }

    AMITextFieldLayout emailAddressEditText;
    Button submitButton;

    public static RewriteForgotPasswordFragment newInstance() {
        return new RewriteForgotPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rewrite_forgot_password_fragment, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.toolbarForgotPassword);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

        submitButton = (Button) view.findViewById(R.id.button_submit);
        // The button starts disabled and is only enabled by the text listener below once the field
        // holds at least one character.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked();
            }
        });


        emailAddressEditText = (AMITextFieldLayout) view.findViewById(R.id.text_input_email);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(emailAddressEditText, InputMethodManager.SHOW_IMPLICIT);

        emailAddressEditText.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void beforeTextChanged(@NonNull AMITextFieldLayout sender, CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(@NonNull AMITextFieldLayout sender, CharSequence charSequence, int i, int i1, int start) {

            }

            @Override
            public void afterTextChanged(@NonNull AMITextFieldLayout sender, Editable editable) {
                // Re-evaluated after every edit, so clearing the field disables the button again.
                submitButton.setEnabled(editable.length() > 0);
            }
        });


        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener interface; any other host fails here
            // with the activity named in the message.
            this.mFragmentListener = (RewriteForgotPasswordFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RewriteForgotPasswordFragmentListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the title is restored after returning from another screen.
        displayActionBarTitle(getString(R.string.toolbarForgotPassword), true);
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // The request code is compared by identity, which works because enum constants are
        // singletons; any other code falls through to the base class handling.
        Object requestCode = bundle.getSerializable("requestCode");

        if (requestCode == RequestDispatcher.RequestCode.RESET_PASSWORD) {
            onPasswordResetComplete(bundle);
        } else {
            super.onReceivedBundle(bundle);
        }

    }

    /**
     * An event handler for the submit button click event
     */
    public void onSubmitClicked() {

        // Get the email address
        String emailAddress = emailAddressEditText.getText().toString();

        // Don't do anything if the field is blank
        if(emailAddress.length() == 0) {
            // Kept alongside the disabled button so that a direct call with an empty field also
            // does nothing.
            return;
        }

        // If the user's email is not valid, show an error
        if(!Util.isValidEmail(emailAddress)) {
            ((AblActivity)getActivity()).showButtonDialog(DialogConfig.DIALOG_INVALID_EMAIL);
            // An invalid address shows a dialog and sends no request.
            return;
        }

        // Request the password reset
        getFragmentListener().showProgressDialog(getString(R.string.requestResetPasswordEmail));

        // The reply arrives later through onReceivedBundle tagged RESET_PASSWORD, which then calls
        // onPasswordResetComplete.
        RequestDispatcher.resetPassword(getActivity(), emailAddress);

    }

    /**
     * An event handler for the password reset call complete event
     */
    private void onPasswordResetComplete(Bundle bundle) {

        // Get the result code
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(bundle, false, false);

        // If the call is a success...
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {

            // hide the spinner
            getFragmentListener().hideProgressDialog();

            // Tell the activity that the reset has completed
            getFragmentListener().resetPasswordCompleted();
        }

    }

    /**
     * A listener that will be called when something occurs on the fragment
     */
    public interface RewriteForgotPasswordFragmentListener extends IBaseFragmentListener {

        /**
         * A callback that will be fired when the password reset has completed successfully
         */
        void resetPasswordCompleted();

    }
}
