/*
 * Records a check-in at a location. It holds where the location is (id, city, state, zip,
 * coordinates), what it allows (video, priority play, jukebox mode), whether it is a favorite,
 * plus a source and an email. The constructor sets the CHECK_IN type and stores each of its twelve
 * arguments in a final field, and the getters hand them back unchanged.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class CheckinEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {
    public CheckinEvent(Integer locationId,
                        String locationCity,
                        String locationState,
                        String locationZip,
                        Boolean canPlayVideo,
                        Boolean hasPriorityPlay,
                        String jukeboxMode,
                        Boolean isFavorite,
                        String source,
                        Double latitude,
                        Double longitude,
                        String email) {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.CHECK_IN;
        this.locationId = locationId;
        this.locationCity = locationCity;
        this.locationState = locationState;
        this.locationZip = locationZip;
        this.canPlayVideo = canPlayVideo;
        this.hasPriorityPlay = hasPriorityPlay;
        this.jukeboxMode = jukeboxMode;
        this.isFavorite = isFavorite;
        this.latitude = latitude;
        this.longitude = longitude;
        // source is assigned after latitude and longitude, though it comes before them in the
        // parameter list. The assignment order has no effect, but callers must follow the
        // parameter list.
        this.source = source;
        this.email = email;
    }

    /**
     * The three Boolean accessors drop the get prefix and return boxed values as passed. A null
     * argument therefore comes back null, and unboxing it in a condition throws
     * NullPointerException.
     */
    public Boolean canPlayVideo() {
        return canPlayVideo;
    }

    public String getEmail() {
        return email;
    }

    public String getJukeboxMode() {
        return jukeboxMode;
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

    public String getSource() {
        return source;
    }

    public Boolean hasPriorityPlay() {
        return hasPriorityPlay;
    }

    public Boolean isFavoriteLocation() {
        return isFavorite;
    }

    final Boolean canPlayVideo;
    final Boolean hasPriorityPlay;
    final Boolean isFavorite;
    final Double latitude;
    final Double longitude;
    final Integer locationId;
    final String locationCity;
    final String locationState;
    final String locationZip;
    final String jukeboxMode;
    final String source;
    final String email;
}
