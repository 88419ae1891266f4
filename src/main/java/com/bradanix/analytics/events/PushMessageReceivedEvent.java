/*
 * Wraps a received Firebase Cloud Messaging RemoteMessage so it can travel as an analytics event;
 * getRemoteMessage() returns the same object that was passed in, not a copy.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;
import com.google.firebase.messaging.RemoteMessage;

public class PushMessageReceivedEvent extends AblAnalyticsEvent {

    RemoteMessage remoteMessage;


    public PushMessageReceivedEvent(RemoteMessage remoteMessage) {
        this.eventType = AnalyticsEvent.PUSH_NOTIFICATION_RECEIVED;
        this.remoteMessage = remoteMessage;
    }

    public RemoteMessage getRemoteMessage() {
        return remoteMessage;
    }
}
