/*
 * Records a completed account creation: the constructor tags the event type and stores player id,
 * device id, creation date, email, sign-up method, location id and coordinates for the getters to
 * return.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

import java.util.Date;

public class CreateAccountEvent extends AblAnalyticsEvent {

    Integer playerId;
    String deviceId;
    /**
     * The Date is stored by reference without a copy, so later changes to the caller's Date object
     * show through getCreateAccountDate().
     */
    Date createAccountDate;
    String email;
    String signUpMethod;
    Integer locationId;
    Double latitude;
    Double longitude;

    /**
     * Latitude comes before longitude, matching the field order; none of the values is checked for
     * null.
     */
    public CreateAccountEvent(Integer playerId, String deviceId, Date createAccountDate, String email, String signUpMethod, Integer locationId, Double latitude, Double longitude) {
        this.eventType = AnalyticsEvent.CREATE_ACCOUNT;
        this.playerId = playerId;
        this.deviceId = deviceId;
        this.createAccountDate = createAccountDate;
        this.email = email;
        this.signUpMethod = signUpMethod;
        this.locationId = locationId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Date getCreateAccountDate() {
        return createAccountDate;
    }

    public String getEmail() {
        return email;
    }

    public String getSignUpMethod() {
        return signUpMethod;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
