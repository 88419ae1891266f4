/*
 * Analytics event for a geofence reset that records the fence count passed to the constructor,
 * read back through getNumberOfGeofences, alongside the inherited event type.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;
import garrorix.libraries.analytics.base.AnalyticsEvent;

public class GeofencesResetEvent extends AblAnalyticsEvent {
    int numberOfFences = 0;
    public GeofencesResetEvent(int geoFenceCount) {
        eventType = AnalyticsEvent.GEOFENCES_RESET;
        numberOfFences =geoFenceCount;
    }

    public int getNumberOfGeofences() {
        return numberOfFences;
    }
}
