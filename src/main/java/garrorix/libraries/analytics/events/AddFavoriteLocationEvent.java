/*
 * Immutable record of a location being favorited: the constructor tags it with the
 * ADD_FAVORITE_LOCATION type and stores the id, city, state, zip and coordinates in final fields
 * that the getters return unchanged. It extends the base AblAnalyticsEvent and also implements the
 * interface with the same simple name, which is why the base is written with its full package.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class AddFavoriteLocationEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {
    public AddFavoriteLocationEvent(Integer locationId,
                                    String locationCity,
                                    String locationState,
                                    String locationZip,
                                    Double latitude,
                                    Double longitude) {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.ADD_FAVORITE_LOCATION;
        this.locationId = locationId;
        this.locationCity = locationCity;
        this.locationState = locationState;
        this.locationZip = locationZip;
        // Parameters arrive latitude first, then longitude. Both are Double, so a caller that
        // swaps them still compiles and the stored coordinates end up reversed.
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

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    final Integer locationId;
    final String locationCity;
    final String locationState;
    final String locationZip;
    final Double longitude;
    final Double latitude;
}
