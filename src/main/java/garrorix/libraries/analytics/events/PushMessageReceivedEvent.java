/*
 * Analytics event for a received Firebase push message; it stores the RemoteMessage passed to the
 * constructor, which may be null, and hands it back unchanged through getRemoteMessage to whoever
 * handles the event.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;
import garrorix.libraries.analytics.base.AnalyticsEvent;

import com.google.firebase.messaging.RemoteMessage;

public class PushMessageReceivedEvent extends AblAnalyticsEvent {

    RemoteMessage remoteMessage = null;

    public PushMessageReceivedEvent(RemoteMessage remoteMessage) {
        eventType = AnalyticsEvent.PUSH_NOTIFICATION_RECEIVED;
        this.remoteMessage = remoteMessage;
    }

    public RemoteMessage getRemoteMessage() {
        return remoteMessage;
    }
}
