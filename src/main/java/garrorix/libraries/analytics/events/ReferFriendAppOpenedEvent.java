/*
 * Holds a program ID and referral code for an analytics event whose type the constructor sets to
 * REFER_FRIEND_APP_OPEN; both fields are final and read through getters.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class ReferFriendAppOpenedEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {
    final Integer programId;
    final String referralCode;

    public ReferFriendAppOpenedEvent(int programId, String referralCode) {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.REFER_FRIEND_APP_OPEN;
        // Boxed from the int argument, so getProgramId never returns null; referralCode is kept as
        // passed, null included.
        this.programId    = programId;
        this.referralCode = referralCode;
    }

    public Integer getProgramId() {
        return this.programId;
    }

    public String getReferralCode() {
        return this.referralCode;
    }
}
