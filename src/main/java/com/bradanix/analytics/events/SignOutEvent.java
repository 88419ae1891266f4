/*
 * Records a sign-out and carries only the device id given to the constructor, alongside the
 * sign-out event type.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class SignOutEvent extends AblAnalyticsEvent {

    String deviceId;

    public SignOutEvent(String deviceId) {
        this.eventType = AnalyticsEvent.SIGN_OUT;
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
