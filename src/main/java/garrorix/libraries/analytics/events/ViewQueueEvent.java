package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class ViewQueueEvent implements AblAnalyticsEvent {

    /**
     * A primitive int, unlike the boxed counts elsewhere, so this count is never null.
     */
    public ViewQueueEvent(int numberOfQueuedSongs) {
        this.numberOfQueuedSongs = numberOfQueuedSongs;
    }

    public int getNumberOfQueuedSongs() {
        return numberOfQueuedSongs;
    }

    private final int numberOfQueuedSongs;
}
