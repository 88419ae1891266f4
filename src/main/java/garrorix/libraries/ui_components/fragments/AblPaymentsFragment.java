/*
 * Base fragment that listens for local payment-service broadcasts while resumed and routes each
 * one to an overridable hook chosen by the result code in its extras. The receiver is registered
 * in onResume and removed in onPause, so broadcasts sent while the fragment is paused never reach
 * it. The default hooks do nothing; subclasses override just the ones they need.
 */
package garrorix.libraries.ui_components.fragments;

import garrorix.libraries.base.util.Applic;
import garrorix.libraries.payment.service.RewritePaymentsService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AblPaymentsFragment extends AblFragment {

    /**
     * Broadcasts without extras are dropped here, so onReceivedPaymentBundle only ever receives a
     * non-null bundle.
     */
    protected BroadcastReceiver mPaymentsServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extra = intent.getExtras();
            if(extra != null) {
                onReceivedPaymentBundle(extra);
            }
        }
    };

    protected void onReceivedPaymentBundle(Bundle bundle) {
        // The result code travels as a Serializable under the key resultCode and is cast back to
        // the service's enum.
        RewritePaymentsService.PaymentsServiceResultCode resultCode =
            (RewritePaymentsService.PaymentsServiceResultCode)bundle.getSerializable("resultCode");
        // Constants without a case here produce no call; UPDATE_LOADING_STATE is the only handled
        // code whose hook gets no bundle.
        switch(resultCode) {
            case UPDATE_LOADING_STATE:
                onPaymentServiceUpdate();
                break;
            case PAYMENT_COMPLETED:
                onPaymentServicePaymentComplete(bundle);
                break;
            case VAULT_COMPLETED:
                onPaymentServiceVaultComplete(bundle);
                break;
            case VALIDATE_COMPLETED:
                onPaymentServiceValidateComplete(bundle);
                break;
            case REMOVE_CARD_COMPLETED:
                onPaymentServiceRemoveVaultedCardComplete(bundle);
                break;
        }
    }

    public void onPaymentServiceUpdate() {

    }

    public void onPaymentServicePaymentComplete(Bundle extra) {

    }

    public void onPaymentServiceValidateComplete(Bundle extra) {

    }

    public void onPaymentServiceVaultComplete(Bundle extra) {

    }

    public void onPaymentServiceRemoveVaultedCardComplete(Bundle extra) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter matches a single action string, so this receiver sees no other local
        // broadcasts.
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(
                mPaymentsServiceReceiver,
                new IntentFilter("com.bradanix.GarroRix.data.service.payment.notification.PAYMENT"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same receiver object registered in onResume is passed here, which is what removes
        // that registration.
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mPaymentsServiceReceiver);
    }
}
