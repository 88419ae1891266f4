/*
 * Holds the program ID and referral code for an analytics event tagged REFER_FRIEND_SHARED; the
 * constructor sets the inherited eventType, and the getters return the two fields.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class ReferFriendSharedEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {
    final Integer programId;
    final String referralCode;

    public ReferFriendSharedEvent(int programId, String referralCode) {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.REFER_FRIEND_SHARED;
        // The int parameter is boxed into the Integer field, so the program ID is never null.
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
