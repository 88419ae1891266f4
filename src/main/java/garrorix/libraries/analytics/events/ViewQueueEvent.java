/*
 * Records a queue view with the number of queued songs shown. The count is kept as a primitive int
 * in a private field, so unlike the boxed counts in the other events it can never be null.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class ViewQueueEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {

    public ViewQueueEvent(int numberOfQueuedSongs) {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.VIEW_QUEUE;
        this.numberOfQueuedSongs = numberOfQueuedSongs;
    }

    public int getNumberOfQueuedSongs() {
        return numberOfQueuedSongs;
    }

    private final int numberOfQueuedSongs;
}
