/*
 * Records a queue view with the count of queued songs, held as a private primitive int that only
 * the constructor sets and the getter reads.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class ViewQueueEvent extends AblAnalyticsEvent {

    private int numberOfQueuedSongs;

    public ViewQueueEvent(int numberOfQueuedSongs) {
        this.eventType = AnalyticsEvent.VIEW_QUEUE;
        this.numberOfQueuedSongs = numberOfQueuedSongs;
    }

    public int getNumberOfQueuedSongs() {
        return numberOfQueuedSongs;
    }
}
