/*
 * Captures a song search: the constructor tags the event type and stores the search term, the
 * result count, and the location id, city, state, zip and coordinates passed with it, all returned
 * unchanged by the getters.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class SongSearchEvent extends AblAnalyticsEvent {

    String searchTerm;
    /**
     * The result count is a boxed Integer, so it may be null as well as zero; nothing here checks
     * it.
     */
    Integer numberOfResults;
    Integer locationId;
    String locationCity;
    String locationState;
    String locationZip;
    Double latitude;
    Double longitude;

    /**
     * Latitude comes before longitude; the term and the three location strings share a type and
     * must be passed in this order.
     */
    public SongSearchEvent(String searchTerm, Integer numberOfResults, Integer locationId, String locationCity, String locationState, String locationZip, Double latitude, Double longitude) {
        this.eventType = AnalyticsEvent.SONG_SEARCH;
        this.searchTerm = searchTerm;
        this.numberOfResults = numberOfResults;
        this.locationId = locationId;
        this.locationCity = locationCity;
        this.locationState = locationState;
        this.locationZip = locationZip;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public Integer getNumberOfResults() {
        return numberOfResults;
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
