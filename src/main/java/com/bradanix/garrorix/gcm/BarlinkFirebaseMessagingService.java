/*
 * Handles Firebase Cloud Messaging token refreshes and incoming data messages. Each new token is
 * registered with the mobile server through RequestDispatcher and also sent as an analytics
 * push-token event. Each message first publishes a NotificationEvent and is then routed by its
 * "clickAction" data value to either the transactions handler or the location handler. Every
 * outcome publishes a received event or a failed event carrying an error code. Both handlers
 * report a notification status to the back-end, and the location handler shows nothing while the
 * app is in the foreground.
 */
package com.bradanix.GarroRix.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.BarlinkLifecycleHandler;
import com.bradanix.analytics.EventManager;
import com.bradanix.analytics.events.NotificationEvent;
import com.bradanix.analytics.events.NotificationFailedEvent;
import com.bradanix.analytics.events.NotificationReceivedEvent;
import com.bradanix.notifications.LocationNotification;
import com.bradanix.notifications.TransactionsNotification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Messaging service that responds to commands in FCM messages
 */
public class BarlinkFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Error codes for NotificationFailedEvent, one for each check in handleAmiPushNotification
     * that can reject a message.
     */
    private static final String FAILED_MESSAGE_NO_OBJECT = "NO_MESSAGE";
    private static final String FAILED_MESSAGE_NO_DATA = "NO_MESSAGE_DATA";
    private static final String FAILED_MESSAGE_CLICK_ACTION_NOT_HANDLED = "CLICK_ACTION_NOT_HANDLED";
    private static final String FAILED_MESSAGE_NO_CLICK_ACTION = "NO_CLICK_ACTION";
    private static final String TAG = "BarlinkFCMService";

    /**
     * Data key whose value selects the handler and, when "notificationType" is absent, also serves
     * as the reported type.
     */
    private static final String KEY_CLICK_ACTION = "clickAction";

    /**
     * Called when a new token is generated. The token is sent to the
     * mobile server and to Mixpanel.
     */
    @Override
    public void onNewToken(String token) {

        Log.d(TAG, "Refreshed token: " + token);

        sendTokenToMobileServer(token);
        sendTokenToMixpanel(token);
    }

    /**
     * Registers the token with the mobile server.
     *
     */
    private void sendTokenToMobileServer(String token) {

        Log.d(TAG, "sendTokenToMobileServer: " + token);

        // Server registration uses the service itself as its Context, while the analytics path
        // below uses the application context.
        Context context = this;
        RequestDispatcher.registerForNotifications(context, token);
    }

    private void sendTokenToMixpanel(String token) {
        Context context = Applic.getContext();
        BarLinkEventUtil.sendPushTokenEvent(context, token);
    }

    /**
     * Called when a message is received for this app
     *
     * @param remoteMessage the RemoteMessage received from FCM
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Published for every message before any validation, so these counts include messages that
        // later fail.
        EventManager.getInstance(Applic.getContext()).publishEvent(new NotificationEvent());
        handleAmiPushNotification(remoteMessage);
    }

    private void handleAmiPushNotification(RemoteMessage remoteMessage) {

        // The checks are nested as message, then data map, then clickAction, and the first one
        // that fails sets the error code. For example, a message with data but no clickAction
        // yields NO_CLICK_ACTION.
        if (remoteMessage != null) {

            Map<String, String> messageData = remoteMessage.getData();
            if (messageData != null) {

                String clickAction = messageData.get(KEY_CLICK_ACTION);
                if (clickAction != null) {

                    // The type falls back to clickAction. For example, data holding only
                    // clickAction=NavigateToLocationPage is reported with the type
                    // "NavigateToLocationPage".
                    String notificationType = null;
                    if (messageData.containsKey("notificationType")) {
                        notificationType = messageData.get("notificationType");
                    } else {
                        notificationType = clickAction;
                    }

                    // Matching is exact and case-sensitive, so any other value only publishes
                    // CLICK_ACTION_NOT_HANDLED and shows no notification.
                    switch (clickAction) {

                        case "NavigateToTransactionsPage":
                            onTransactionsNotificationReceived(remoteMessage);
                            // The received event is published after the handler returns, so an
                            // exception thrown inside the handler means no received event is sent.
                            sendNotificationReceivedEvent(notificationType);
                            break;
                        case "NavigateToLocationPage":
                            onLocationNotificationReceived(remoteMessage);
                            sendNotificationReceivedEvent(notificationType);
                            break;
                        default:
                            sendNotificationFailedEvent(FAILED_MESSAGE_CLICK_ACTION_NOT_HANDLED);
                            break;
                    }

                } else {

                    // Send event for debugging push notifications
                    BarLinkEventUtil.sendPushMessageReceivedEvent(
                            Applic.getContext(),
                            remoteMessage);

                    // Reached after the debug event above, so a message without clickAction
                    // produces both events.
                    sendNotificationFailedEvent(FAILED_MESSAGE_NO_CLICK_ACTION);
                }

            }
            else {
                sendNotificationFailedEvent(FAILED_MESSAGE_NO_DATA);
            }
        }
        else {
            sendNotificationFailedEvent(FAILED_MESSAGE_NO_OBJECT);
        }
    }

    private void sendNotificationReceivedEvent(String notificationType) {

        NotificationReceivedEvent event = new NotificationReceivedEvent(notificationType);
        EventManager.getInstance(Applic.getContext()).publishEvent(event);

    }

    private void sendNotificationFailedEvent(String errorCode) {

        NotificationFailedEvent event = new NotificationFailedEvent(errorCode);
        EventManager.getInstance(Applic.getContext()).publishEvent(event);

        // The failure is also written to the error log, using the bare code as the message.
        Log.e(TAG, errorCode);
    }



    /**
     * Always shows the notification, whether or not the app is in the foreground, unlike the
     * location path.
     */
    private void onTransactionsNotificationReceived(final RemoteMessage remoteMessage) {

        TransactionsNotification notification = new TransactionsNotification(this, remoteMessage);

        // Set up deleteIntent for notification
        PendingIntent deleteIntent = notification.generateDeleteIntent();
        PendingIntent contentIntent = notification.generateContentIntent();

        // Update status of notification on back-end
        final String notificationStatus = "DISPLAYED";
        // The DISPLAYED status is sent before sendNotification runs, so the back-end already holds
        // it even if showing the notification then fails.
        RequestDispatcher.updateNotificationStatus(
                this,
                notification.getNotificationId(),
                notificationStatus);

        // Shows notification to the user
        notification.sendNotification(contentIntent, deleteIntent, notification.getNotificationId(), 0);
    }


    private void onLocationNotificationReceived(final RemoteMessage remoteMessage) {

        LocationNotification notification = new LocationNotification(this, remoteMessage);

        // In the foreground this path reports IGNORED and returns without building intents or
        // showing anything.
        if (BarlinkLifecycleHandler.isApplicationInForeground()) {

            // Notification will not display if user has app open, so update status here.
            RequestDispatcher.updateNotificationStatus(
                    this,
                    notification.getNotificationId(),
                    "IGNORED");

        }
        else {

            // Set up deleteIntent for notification
            PendingIntent deleteIntent = notification.generateDeleteIntent();
            PendingIntent contentIntent = notification.generateContentIntent();

            final String notificationStatus = "DISPLAYED";
            RequestDispatcher.updateNotificationStatus(
                    this,
                    notification.getNotificationId(),
                    notificationStatus);

            notification.sendNotification(contentIntent, deleteIntent, notification.getNotificationId(), 1);
        }

    }


}
