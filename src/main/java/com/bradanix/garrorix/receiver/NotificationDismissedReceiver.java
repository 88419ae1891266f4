/*
 * Reports a dismissed notification by reading its id from the intent extras and sending the status
 * "CLEARED" through RequestDispatcher.updateNotificationStatus.
 */
package com.bradanix.GarroRix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.request.RequestDispatcher;

public class NotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing id is reported as
        // notification 0.
        int notificationId = extras.getInt("com.bradanix.notifications.notificationId");

        RequestDispatcher.updateNotificationStatus(Applic.getContext(), notificationId, "CLEARED");
    }
}
