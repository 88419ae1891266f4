/*
 * Captures a check-in at a location: the constructor sets the event type and stores location id
 * and address, playback flags, jukebox mode, favorite status, source, coordinates and email, all
 * returned unchanged by the getters. Nothing is validated, so any boxed value may be null.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class CheckinEvent extends AblAnalyticsEvent {

    Integer locationId;
    String locationCity;
    String locationState;
    String locationZip;
    Boolean canPlayVideo;
    Boolean hasPriorityPlay;
    String jukeboxMode;
    /**
     * Read through isFavoriteLocation(), not through a getter named after the field.
     */
    Boolean isFavorite;
    Double latitude;
    Double longitude;
    String source;
    String email;

    /**
     * The source argument sits between isFavorite and latitude, and latitude comes before
     * longitude; neighbouring parameters share types, so a wrong order still compiles.
     */
    public CheckinEvent(Integer locationId, String locationCity, String locationState, String locationZip, Boolean canPlayVideo, Boolean hasPriorityPlay, String jukeboxMode, Boolean isFavorite, String source, Double latitude, Double longitude, String email) {
        this.eventType = AnalyticsEvent.CHECK_IN;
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
        this.source = source;
        this.email = email;
    }

    public String getSource() {
        return source;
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

    /**
     * The Boolean getters return the stored object, so a null flag throws NullPointerException
     * when unboxed into a boolean.
     */
    public Boolean canPlayVideo() {
        return canPlayVideo;
    }

    public Boolean hasPriorityPlay() {
        return hasPriorityPlay;
    }

    public String getJukeboxMode() {
        return jukeboxMode;
    }

    public Boolean isFavoriteLocation() {
        return isFavorite;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getEmail() {
        return email;
    }
}
