/*
 * Records a sign-in with the player id, device id, email, sign-in method and source, set once by
 * the constructor under the SIGN_IN type and read back through plain getters.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class SignInEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {
    public SignInEvent(Integer playerId,
                       String deviceId,
                       String email,
                       String signInMethod,
                       String source) {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.SIGN_IN;
        this.playerId = playerId;
        // deviceId, email, signInMethod and source are four String parameters in a row. A
        // misordered call compiles and files values under the wrong getters.
        this.deviceId = deviceId;
        this.email = email;
        this.signInMethod = signInMethod;
        this.source = source;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public String getSignInMethod() {
        return signInMethod;
    }

    public String getSource() {
        return source;
    }

    final Integer playerId;
    final String deviceId;
    final String email;
    final String signInMethod;
    final String source;
}
