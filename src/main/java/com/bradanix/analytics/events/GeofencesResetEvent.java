/*
 * Reports a geofence reset and carries the fence count as a primitive int, which cannot be null;
 * getNumberOfGeofences() returns the value passed to the constructor.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class GeofencesResetEvent extends AblAnalyticsEvent {

    int numberOfFences = 0;

    public GeofencesResetEvent(int numberOfFences) {
        this.eventType = AnalyticsEvent.GEOFENCES_RESET;
        this.numberOfFences = numberOfFences;
    }

    public int getNumberOfGeofences() {
        return numberOfFences;
    }
}
