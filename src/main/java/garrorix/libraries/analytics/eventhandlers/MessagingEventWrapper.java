/*
 * Passes first-app-open and load-refer-friend events to a MessagingEventListener instead of an
 * analytics service. handleEvent drops events that are not the base class or not one of those two
 * types. If a listener was given, it calls notifyOnEventOccurred with the event; without one, it
 * logs an error naming the context and stops.
 */
package garrorix.libraries.analytics.eventhandlers;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;
import garrorix.libraries.analytics.base.AblAnalyticsWrapper;
import garrorix.libraries.analytics.base.AnalyticsEvent;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class MessagingEventWrapper extends AblAnalyticsWrapper {

    private static String LOG_TAG = "AMI-Messaging";

    private Context context;

    private MessagingEventListener listener;

    /**
     * Only these two types ever reach the listener, and every other type is ignored by this
     * wrapper.
     */
    private ArrayList<AnalyticsEvent> messagingEvents;

    public MessagingEventWrapper(Context context, MessagingEventListener listener) {
        this.context = context;
        this.listener = listener;
        this.messagingEvents = new ArrayList<>(Arrays.asList(
                AnalyticsEvent.FIRST_APP_OPEN, AnalyticsEvent.LOAD_REFER_FRIEND
        ));
    }

    public boolean canHandleEvent(AblAnalyticsEvent event) {
        return messagingEvents.contains(event.getEventType());
    }

    @Override
    public void handleEvent(garrorix.libraries.analytics.interfaces.AblAnalyticsEvent anyEvent) {
        AblAnalyticsEvent event = anyEvent instanceof AblAnalyticsEvent ? (AblAnalyticsEvent) anyEvent : null;

        if(event == null || !this.canHandleEvent(event)) return;

        if(listener == null)
        {
            Log.e(LOG_TAG, context.toString() + " must implement MessagingEventListener");
            return;
        }
        else
        {
            Log.d(LOG_TAG, "FirstAppOpenEvent message triggered!");
            listener.notifyOnEventOccurred(event);
        }
    }
}
