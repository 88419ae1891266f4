/*
 * Calls Util.resetGeofences for every broadcast it receives, without checking the intent's action.
 * Any broadcast routed to this receiver triggers the same reset.
 */
package com.bradanix.GarroRix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bradanix.GarroRix.util.Util;

/**
 * Resets the geofences when the device has booted.
 */

public class BootCompletedReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "BootCompletedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "reboot - reset geofences");
        Util.resetGeofences();
    }
}
