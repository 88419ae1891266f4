/*
 * Records a sign-out and keeps only the device id, which the constructor stores under the SIGN_OUT
 * type and getDeviceId returns.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class SignOutEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {
    public SignOutEvent(String deviceId) {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.SIGN_OUT;
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    final String deviceId;
}
