/*
 * Shows the fixed dialog_cvc layout in a cancelable dialog without a title, with one button that
 * closes it. The constructor's setRetainInstance keeps the same instance across configuration
 * changes.
 */
package com.bradanix.GarroRix.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.bradanix.GarroRix.R;

public class CvcDialogFragment extends DialogFragment {

    public CvcDialogFragment() {
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.dialog_cvc, container);

        setStyle(STYLE_NO_TITLE, R.style.ReceiptDialog);
        // The dialog already exists when onCreateView runs, so the title is removed by requesting
        // the window feature on it directly.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        if (layoutView != null) {
            Button closeButton = (Button) layoutView.findViewById(R.id.bt_cvc_fragment_dismiss);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog directly from the close button.
                    getDialog().dismiss();
                }
            });
        }

        return layoutView;
    }
}
