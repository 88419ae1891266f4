/*
 * Receipt dialog button area with a single dismiss button, whose click listener is taken from
 * mDismissListener when the view is inflated.
 */
package com.bradanix.GarroRix.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradanix.GarroRix.R;

public class ReceiptOneButtonFragment extends ReceiptButtonFragment {

    public View.OnClickListener mDismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_receipt_one_button, container, false);
        if (rootView != null) {
            Button bt_dismiss = rootView.findViewById(R.id.bt_receipt_dismiss);
            // The listener is read only here, so setDismissListener must run before the view is
            // created; a later call does not reach the button.
            bt_dismiss.setOnClickListener(mDismissListener);
        }
        return rootView;
    }

    @Override
    public void setDismissListener(View.OnClickListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    @Override
    public void setRetryListener(View.OnClickListener retryListener) {
    }
}
