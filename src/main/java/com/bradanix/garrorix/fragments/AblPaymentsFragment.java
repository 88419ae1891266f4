/*
 * Receives payment-service results as local broadcasts while the fragment is resumed. Each result
 * is dispatched by its "resultCode" to an outcome hook, and every hook is empty here. On pause the
 * receiver is removed and the service's Braintree fragment is cleared. refreshView uses the host's
 * Braintree fragment, when one is available, to update Google Pay status in the shared payment
 * data holder.
 */
package com.bradanix.GarroRix.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;
import com.braintreepayments.api.BraintreeFragment;

public class AblPaymentsFragment extends AblFragment {


    /**
     * A broadcast with no extras is dropped; otherwise the extras go to onReceivedPaymentBundle.
     */
    protected BroadcastReceiver mPaymentsServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            Bundle resultBundle = intent.getExtras();
            if(resultBundle != null){
                onReceivedPaymentBundle(resultBundle);
            }
        }
    };


    /**
     * Result codes not listed here are ignored, and each hook receives the full bundle.
     */
    protected void onReceivedPaymentBundle(Bundle resultBundle){
        RewritePaymentsService.PaymentsServiceResultCode resultCode = (RewritePaymentsService.PaymentsServiceResultCode)resultBundle.getSerializable("resultCode");

        switch(resultCode){
            case UPDATE_LOADING_STATE:
                onPaymentServiceUpdate();
                break;
            case PAYMENT_COMPLETED:
                onPaymentServicePaymentComplete(resultBundle);
                break;
            case VALIDATE_COMPLETED:
                onPaymentServiceValidateComplete(resultBundle);
                break;
            case VAULT_COMPLETED:
                onPaymentServiceVaultComplete(resultBundle);
                break;
            case REMOVE_CARD_COMPLETED:
                onPaymentServiceRemoveVaultedCardComplete(resultBundle);
                break;
            default:
                break;
        }
    }


    /**
     * Empty here, so any outcome that an extending class does not override is received and
     * ignored.
     */
    public void onPaymentServicePaymentComplete(Bundle resultBundle){

    }


    public void onPaymentServiceValidateComplete(Bundle resultBundle){

    }


    public void onPaymentServiceVaultComplete(Bundle resultBundle){

    }

    public void onPaymentServiceRemoveVaultedCardComplete(Bundle resultBundle){

    }


    public void onPaymentServiceUpdate(){

    }



    @Override
    public void onResume() {
        super.onResume();

        // Register to receive payment actions
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mPaymentsServiceReceiver,
                new IntentFilter("com.bradanix.GarroRix.data.service.payment.notification.PAYMENT"));
    }

    /**
     * Every pause removes the receiver and also clears the Braintree fragment held by
     * RewritePaymentsService.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Remove update payment action
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mPaymentsServiceReceiver);

        RewritePaymentsService.clearBraintreeFragment();
    }

    /**
     * Does not call the parent refreshView. It only updates Google Pay status, and is skipped when
     * getBraintreeFragment returns null.
     */
    @Override
    public void refreshView() {

        if(getBraintreeFragment() != null) {
            BraintreeFragment braintreeFragment = getBraintreeFragment();
            RewritePaymentsService.dataHolder.updateGooglePayStatus(braintreeFragment);
        }
    }


    /**
     * Returns null when the host is not an AblActivity; this includes a detached fragment, since a
     * null activity fails the instanceof test.
     */
    public BraintreeFragment getBraintreeFragment() {
        BraintreeFragment braintreeFragment = null;
        if(getActivity() instanceof AblActivity){
            AblActivity ablActivity = (AblActivity) getActivity();
            braintreeFragment = RewritePaymentsService.getBraintreeFragment(ablActivity);
        }
        return braintreeFragment;
    }




}
