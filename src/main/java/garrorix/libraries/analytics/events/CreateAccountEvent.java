/*
 * Records a new account: the player and device ids, creation date, email, sign-up method, and the
 * location and coordinates at sign-up. The eight-argument constructor sets the CREATE_ACCOUNT type
 * and fills the final fields. The ten-argument one delegates to it and then adds the referral
 * code, which stays null when the shorter constructor is used.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

import java.util.Date;

public class CreateAccountEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {
    public CreateAccountEvent(Integer playerId,
                              String deviceId,
                              Date createAccountDate,
                              String email,
                              String signUpMethod,
                              Integer locationId,
                              Double latitude,
                              Double longitude) {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.CREATE_ACCOUNT;
        this.playerId = playerId;
        this.deviceId = deviceId;
        // The Date reference is stored as passed, not copied, and getCreateAccountDate returns
        // that same object. Later changes made through either reference therefore show up in the
        // event.
        this.createAccountDate = createAccountDate;
        this.email = email;
        this.signUpMethod = signUpMethod;
        this.locationId = locationId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * applicationCampaign is accepted and not kept. Nothing passes a program id, so getProgramId
     * returns null.
     */
    public CreateAccountEvent(Integer playerId, String deviceId, Date createAccountDate, String email, String signUpMethod,
                              Integer locationId, Double latitude, Double longitude, String referralCode, String applicationCampaign) {
        // A delegating call must come first in a Java constructor, so the final fields are set
        // there. referralCode is not final because it is assigned only on this path and must stay
        // unset on the other.
        this(playerId, deviceId, createAccountDate, email, signUpMethod, locationId, latitude, longitude);
        this.referralCode = referralCode;
    }

    public Integer getProgramId() {
        return programId;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public Date getCreateAccountDate() {
        return createAccountDate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public String getSignUpMethod() {
        return signUpMethod;
    }

    final Integer playerId;
    final String deviceId;
    final Date createAccountDate;
    final String email;
    final String signUpMethod;
    final Integer locationId;
    final Double latitude;
    final Double longitude;
    Integer programId;
    String referralCode;
}
