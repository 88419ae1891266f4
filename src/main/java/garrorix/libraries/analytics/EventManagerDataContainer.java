package garrorix.libraries.analytics;

import garrorix.libraries.analytics.events.PurchasePlayEvent;

/**
 * Singleton holding data shared through the event manager.
 */
public class EventManagerDataContainer {

    /**
     * The single instance of this class.
     */
    private static volatile EventManagerDataContainer eventManagerDataContainer = null;

    /**
     * Shared mutable state with no synchronization. Both fields stay null until a caller sets
     * them.
     */
    public String checkinSource = null;
    public PurchasePlayEvent purchaseEventProperties = null;

    private EventManagerDataContainer() {

        // getInstance only constructs when no instance exists. This check blocks a second instance
        // created any other way.
        if (eventManagerDataContainer != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static EventManagerDataContainer getInstance() {

        // Initialize instance if necessary
        if(eventManagerDataContainer == null) {
            synchronized (EventManagerDataContainer.class) {
                // Another thread may have instantiated it in the meantime, so check again
                if (eventManagerDataContainer == null) {
                    eventManagerDataContainer = new EventManagerDataContainer();
                }
            }
        }

        return eventManagerDataContainer;
    }
}
