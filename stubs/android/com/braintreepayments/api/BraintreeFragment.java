// Stand-in for Braintree Android SDK v3's BraintreeFragment (billing service; v3 is not served here): holds the listeners of the v3 flows; no flow ever pays.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BraintreeFragment {
    private final List<BraintreeListener> listeners = new CopyOnWriteArrayList<>();

    private BraintreeFragment() {
    }

    public static BraintreeFragment newInstance(FragmentActivity activity, String authorization) throws InvalidArgumentException {
        if (activity == null) {
            throw new InvalidArgumentException("Activity is null");
        }
        if (authorization == null || authorization.isEmpty()) {
            throw new InvalidArgumentException("Authorization provided is invalid: " + authorization);
        }
        return new BraintreeFragment();
    }

    public void addListener(BraintreeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BraintreeListener listener) {
        listeners.remove(listener);
    }

    /** No shopper, wallet app or browser here: a started flow comes back, on the main thread, as cancelled. */
    void postCancel() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BraintreeListener listener : listeners) {
                if (listener instanceof BraintreeCancelListener) {
                    ((BraintreeCancelListener) listener).onCancel(0);
                }
            }
        });
    }
}
