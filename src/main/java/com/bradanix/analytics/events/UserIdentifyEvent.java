/*
 * Identifies a user by player id and device id under the user-identify event type; only these two
 * values are stored and exposed by the getters.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class UserIdentifyEvent extends AblAnalyticsEvent {

    Integer playerId;
    String deviceId;

    public UserIdentifyEvent(Integer playerId, String deviceId, String operatingSystem) {
        this.eventType = AnalyticsEvent.USER_IDENTIFY;
        this.playerId = playerId;
        this.deviceId = deviceId;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
