/*
 * Handles any broadcast it receives, without checking the intent action, by logging a debug line
 * and then calling GeoUtil.resetGeofences().
 */
package garrorix.features.checked_in.receiver;

import garrorix.libraries.geo.GeoUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompletedReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "BootCompletedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "reboot - reset geofences");
        GeoUtil.resetGeofences();
    }
}
