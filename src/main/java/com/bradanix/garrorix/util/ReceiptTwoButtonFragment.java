/*
 * Receipt dialog button area with a dismiss button and a retry button. Their click listeners are
 * stored by the setters and attached to the buttons when the view is inflated.
 */
package com.bradanix.GarroRix.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradanix.GarroRix.R;

public class ReceiptTwoButtonFragment extends ReceiptButtonFragment {

    public View.OnClickListener mDismissListener;
    public View.OnClickListener mRetryListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_receipt_two_button, container, false);
        if (rootView != null) {
            Button bt_dismiss = rootView.findViewById(R.id.bt_receipt_dismiss);
            // Both listeners are copied onto the buttons only at inflation, so the setters must be
            // called before onCreateView to have any effect.
            bt_dismiss.setOnClickListener(mDismissListener);

            Button bt_retry = rootView.findViewById(R.id.bt_receipt_retry);
            bt_retry.setOnClickListener(mRetryListener);
        }
        return rootView;
    }

    @Override
    public void setDismissListener(View.OnClickListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    @Override
    public void setRetryListener(View.OnClickListener retryListener) {
        this.mRetryListener = retryListener;
    }
}
