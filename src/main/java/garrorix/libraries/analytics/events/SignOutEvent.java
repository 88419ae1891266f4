package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

/**
 * Keeps only the device id, with no player id or email.
 */
public class SignOutEvent implements AblAnalyticsEvent {
    public SignOutEvent(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    final String deviceId;
}
