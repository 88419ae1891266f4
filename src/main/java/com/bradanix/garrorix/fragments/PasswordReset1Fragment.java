/*
 * Collects an email for a password reset, sends it with resetPassword behind a progress dialog,
 * and tells the host when the server reports success. The Next button and the keyboard's action
 * key both lead to onNextClicked. The reply returns through onReceivedBundle, which forwards other
 * request codes to the base class.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.MaterialEditText;
import com.bradanix.GarroRix.components.TextViewCustom;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.service.VolleyIntentService;

public class PasswordReset1Fragment extends AblFragment {

    /**
     * Casts the listener that onAttach assigns, so it is only valid after onAttach has run.
     */
    private PasswordReset1FragmentListener getFragmentListener() {return (PasswordReset1FragmentListener) mFragmentListener;}

    private MaterialEditText mEditTextEmail;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try
        {
            mFragmentListener = (PasswordReset1FragmentListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement PasswordReset1FragmentListener");
        }
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.RESET_PASSWORD)
        {
            this.onPasswordResetComplete(bundle);
        }
        else
        {
            super.onReceivedBundle(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_password_reset_1, container, false);

        mEditTextEmail = (MaterialEditText) rootView.findViewById(R.id.et_passwordreset1_email);

        TextViewCustom next = (TextViewCustom) rootView.findViewById(R.id.tv_passwordreset1_next);

        mEditTextEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Masks the action id against the field's configured IME options. An action id of
                // 0 always passes, because x & 0 is 0, which equals 0.
                if ((textView.getImeOptions()&i) == i) {
                    // This acts only on a key-down event, so the up event does not send a second
                    // request. Editor actions that come with a null event are also handled.
                    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        onNextClicked();

                        return true;
                    }
                }

                return false;
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClicked();
            }
        });

        return rootView;
    }

    public void onNextClicked()
    {
        String email = mEditTextEmail.getText().toString();

        // An empty field sends nothing and shows no message. The text is not trimmed, so
        // whitespace-only input still goes out.
        if (email.length() == 0)
        {
            return;
        }

        // The dialog is shown before the request is dispatched, and onPasswordResetComplete hides
        // it only on success; other results are left to the host's onCallComplete.
        getFragmentListener().showProgressDialog(getString(R.string.requestResetPasswordEmail));
        RequestDispatcher.resetPassword(getActivity(), email);
    }

    private void onPasswordResetComplete(Bundle bundle)
    {
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(bundle, false, false);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS)
        {
            getFragmentListener().hideProgressDialog();
            // Hides the dialog first, then hands control to the host through
            // resetPasswordCompleted.
            getFragmentListener().resetPasswordCompleted();
        }
    }

    public interface PasswordReset1FragmentListener extends IBaseFragmentListener
    {
        void resetPasswordCompleted();
    }
}
