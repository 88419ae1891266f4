/*
 * Records a song search: the search term, how many results came back, and the location and
 * coordinates where it ran. The constructor sets the SONG_SEARCH type, then stores each argument
 * in a final field that its getter returns unchanged.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class SongSearchEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {
    public SongSearchEvent(String searchTerm,
                           Integer numberOfResults,
                           Integer locationId,
                           String locationCity,
                           String locationState,
                           String locationZip,
                           Double latitude,
                           Double longitude) {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.SONG_SEARCH;

        this.searchTerm = searchTerm;
        // numberOfResults is a boxed Integer, so null is accepted and kept. A caller that reads
        // getNumberOfResults into an int unboxes it and throws NullPointerException on null.
        this.numberOfResults = numberOfResults;
        this.locationId = locationId;
        this.locationCity = locationCity;
        this.locationState = locationState;
        this.locationZip = locationZip;
        // latitude comes before longitude in the parameters and both are Double, so swapping them
        // compiles without any warning.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public String getLocationState() {
        return locationState;
    }

    public String getLocationZip() {
        return locationZip;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getNumberOfResults() {
        return numberOfResults;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    final String searchTerm;
    final Integer numberOfResults;
    final Integer locationId;
    final String locationCity;
    final String locationState;
    final String locationZip;
    final Double latitude;
    final Double longitude;
}
