/*
 * Describes a paid play: the constructor tags the event type and stores twenty values covering the
 * transaction, queue priority, purchase type, credits and price, the song or video, how it was
 * selected, the location and its favorite status, coordinates and email. Getters return these as
 * given, and no argument is checked for null or range.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class PurchasePlayEvent extends AblAnalyticsEvent {

    String transactionId;
    String queuePriority;
    String purchaseType;
    Integer purchaseCredits;
    Integer purchasePrice;
    /**
     * Song and video ids are separate Integer fields; the constructor stores both as passed and
     * does not require either one to be set.
     */
    Integer songId;
    Integer videoId;
    String songTitle;
    String artistName;
    String albumName;
    Integer selectionCode;
    String selectionMethod;
    Integer locationId;
    String locationCity;
    String locationState;
    String locationZip;
    Boolean favoriteLocation;
    Double latitude;
    Double longitude;
    String email;

    /**
     * Twenty positional arguments, many of the same type: the location strings, the title strings
     * and the Integer ids can be swapped at a call site without a compile error, so match the
     * parameter order exactly.
     */
    public PurchasePlayEvent(String transactionId, String queuePriority, String purchaseType, Integer purchaseCredits, Integer purchasePrice, Integer songId, Integer videoId, String songTitle, String artistName, String albumName, Integer selectionCode, String selectionMethod, Integer locationId, String locationCity, String locationState, String locationZip, Boolean favoriteLocation, Double latitude, Double longitude, String email) {
        this.eventType = AnalyticsEvent.PURCHASE_PLAY;
        this.transactionId = transactionId;
        this.queuePriority = queuePriority;
        this.purchaseType = purchaseType;
        this.purchaseCredits = purchaseCredits;
        this.purchasePrice = purchasePrice;
        this.songId = songId;
        this.videoId = videoId;
        this.songTitle = songTitle;
        this.artistName = artistName;
        this.albumName = albumName;
        this.selectionCode = selectionCode;
        this.selectionMethod = selectionMethod;
        this.locationId = locationId;
        this.locationCity = locationCity;
        this.locationState = locationState;
        this.locationZip = locationZip;
        this.favoriteLocation = favoriteLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.email = email;
    }

    /**
     * Returned as given; the constructor neither generates nor checks the transaction id.
     */
    public String getTransactionId() {
        return transactionId;
    }

    public String getQueuePriority() {
        return queuePriority;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public Integer getPurchaseCredits() {
        return purchaseCredits;
    }

    public Integer getSongId() {
        return songId;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public Integer getSelectionCode() {
        return selectionCode;
    }

    public String getSelectionMethod() {
        return selectionMethod;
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
     * Boxed Boolean; unboxing a null value in a condition throws NullPointerException.
     */
    public Boolean isFavoriteLocation() {
        return favoriteLocation;
    }

    /**
     * Latitude and longitude are passed to the constructor in that order, matching these getters.
     */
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
