/*
 * Records a sign-in with player id, device id, email, sign-in method and source, set once in the
 * constructor and read back through the getters.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class SignInEvent extends AblAnalyticsEvent {

    Integer playerId;
    String deviceId;
    String email;
    String signInMethod;
    String source;

    /**
     * The last four arguments are consecutive Strings, so swapping device id, email, method or
     * source at a call site still compiles.
     */
    public SignInEvent(Integer playerId, String deviceId, String email, String signInMethod, String source) {
        this.eventType = AnalyticsEvent.SIGN_IN;
        this.playerId = playerId;
        this.deviceId = deviceId;
        this.email = email;
        this.signInMethod = signInMethod;
        this.source = source;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public String getSignInMethod() {
        return signInMethod;
    }

    public String getSource() {
        return source;
    }
}
