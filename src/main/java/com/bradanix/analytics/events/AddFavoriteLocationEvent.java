/*
 * Captures a location being added as a favorite: the constructor tags the event type and stores
 * the id, city, state, zip and coordinates, which the getters then return unchanged.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class AddFavoriteLocationEvent extends AblAnalyticsEvent {

    Integer locationId;
    String locationCity;
    String locationState;
    String locationZip;
    Double longitude;
    Double latitude;

    /**
     * Arguments take latitude before longitude, the reverse of the field order; swapping them at a
     * call site still compiles because both are Double.
     */
    public AddFavoriteLocationEvent(Integer locationId, String locationCity, String locationState, String locationZip, Double latitude, Double longitude) {
        this.eventType = AnalyticsEvent.ADD_FAVORITE_LOCATION;
        this.locationId = locationId;
        this.locationCity = locationCity;
        this.locationState = locationState;
        this.locationZip = locationZip;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public String getLocationState() {
        return locationState;
    }

    public String getLocationZip() {
        return locationZip;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
