package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class ReferFriendTappedEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {
    final Integer programId;
    final String source;

    /**
     *
     * @param programId ID of the program in which the user tapped "Refer a Friend"
     * @param source String which gives an approximation of the place from which the user tapped "Refer a Friend".
     */
    public ReferFriendTappedEvent(int programId, String source) {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.REFER_FRIEND_TAPPED;
        // Boxed from the int parameter, so the Integer field is never null.
        this.programId = programId;
        // Stored as given, with no null or empty check.
        this.source = source;

    }

    public Integer getProgramId() {
        return this.programId;
    }

    public String getSource() {
        return this.source;
    }
}
