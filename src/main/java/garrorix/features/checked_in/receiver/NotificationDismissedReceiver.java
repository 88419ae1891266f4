/*
 * Handles a broadcast by reading a notification id from the intent extras and reporting that
 * notification to the server as CLEARED through RequestDispatcher, using the application context
 * from Applic.
 */
package garrorix.features.checked_in.receiver;

import garrorix.libraries.base.util.Applic;
import garrorix.libraries.network_bridge.request.RequestDispatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle extras = intent.getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing id is reported as 0.
        int notificationId = extras.getInt("garrorix.libraries.notifications.notificationId");

        // inform the server that the notification was cleared
        RequestDispatcher.updateNotificationStatus(
                Applic.getContext(), notificationId, "CLEARED");
    }
}
