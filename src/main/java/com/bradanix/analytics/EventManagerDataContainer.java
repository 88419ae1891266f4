package com.bradanix.analytics;

import com.bradanix.analytics.events.PurchasePlayEvent;

/**
 * The {@code EventManagerDataContainer} persists data throughout the duration of the app itself. This is a singleton, and the only public facing method is getInstance();
 */
public class EventManagerDataContainer {

    /**
     * The current instance of the {@code EventManagerDataContainer}.
     */
    private static volatile EventManagerDataContainer eventManagerDataContainer;

    /**
     * This is the default constructor.
     */
    private EventManagerDataContainer() {
        // A second construction throws once the single instance has been published, so getInstance
        // stays the only way in.
        if (eventManagerDataContainer != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Gets the current EventManagerDataContainer instance.
     * @return The single {@code EventManagerDataContainer} instance.
     */
    public static EventManagerDataContainer getInstance() {
        // This is the same double-checked locking as EventManager. The volatile field keeps a
        // half-built instance from being seen without the lock.
        if (eventManagerDataContainer == null) {
            synchronized (EventManagerDataContainer.class) {
                if (eventManagerDataContainer == null) {
                    eventManagerDataContainer = new EventManagerDataContainer();
                }
            }
        }
        return eventManagerDataContainer;
    }

    /**
     * A {@code String} variable for the check-in source.
     */
    public String checkinSource = null;
    /**
     * A {@code PurchasePlayEvent} object which holds the properties of a purchase play.
     */
    public PurchasePlayEvent purchaseEventProperties = null;
}
