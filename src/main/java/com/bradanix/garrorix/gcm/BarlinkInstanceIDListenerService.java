package com.bradanix.GarroRix.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Refresh callbacks do nothing here. New tokens are sent from
 * BarlinkFirebaseMessagingService.onNewToken.
 */
public class BarlinkInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "BarlinkInstanceIDListenerService";

    /**
     * Called if InstanceID token is updated. Nothing is done here.
     */
    @Override
    public void onTokenRefresh() {
    }

}
