/*
 * Declares an IntentService whose work handler and token method have empty bodies, so delivered
 * intents are accepted without any effect.
 */
package com.bradanix.GarroRix.gcm;

import android.app.IntentService;
import android.content.Intent;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    /**
     * The no-argument constructor names the worker thread with TAG.
     */
    public RegistrationIntentService() {
        super(TAG);
    }

    public RegistrationIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    private void sendTokenToMobileServer(String token) {

    }

}
