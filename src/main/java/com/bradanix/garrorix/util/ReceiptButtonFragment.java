package com.bradanix.GarroRix.util;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base class for the receipt's button fragment, which lets the receipt set its dismiss and retry listeners.
 */
public abstract class ReceiptButtonFragment extends Fragment {

    /**
     * The receipt supplies these listeners; implementations attach them to their own buttons.
     */
    public abstract void setDismissListener(View.OnClickListener listener);
    public abstract void setRetryListener(View.OnClickListener listener);
}
