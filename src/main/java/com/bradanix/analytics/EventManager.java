package com.bradanix.analytics;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AblAnalyticsWrapper;
import com.bradanix.analytics.events.ActivityBackgroundEvent;

import java.util.ArrayList;

/**
 * The {@code EventManager} is where events get published and sent to all registered event handlers.  It is responsible for registering and clearing listeners.
 */
public final class EventManager {

    /**
     * The current instance of the {@code EventManager}.
     */
    private static volatile EventManager eventManager;
    /**
     * A {@code EventManagerDataContainer} that holds persistent data.
     */
    public static final EventManagerDataContainer dataContainer = EventManagerDataContainer.getInstance();

    /**
     * An {@code ArrayList} of {@code AblAnalyticsWrapper} listeners.
     */
    private ArrayList<AblAnalyticsWrapper> analyticsPlatforms = new ArrayList<>();

    /**
     * A context variable.
     */
    Context context;

    /**
     * This is the default constructor.
     * @param context A context variable.
     */
    private EventManager(Context context) {
        this.context = context;
    }

    /**
     * Get the eventManager instance for publishing events.
     * @param context A context variable.
     * @return A static eventManager instance.
     */
    @Keep
    public static @NonNull
    EventManager getInstance(@NonNull Context context) {
        // The volatile field makes this double-checked locking work: other threads either see null
        // and take the lock, or see a fully built instance.
        if (eventManager == null) {
            synchronized (EventManager.class) {
                if (eventManager == null) {
                    // Only the context passed on the very first call is stored. Contexts passed to
                    // later getInstance calls are ignored.
                    eventManager = new EventManager(context);
                }
            }
        }
        return eventManager;
    }

    /**
     * Publishes an {@code ActivityBackgroundEvent} to all listeners and then removes all listeners.
     * @param context A context variable.
     */
    public static void resetEventManager(@NonNull Context context) {
        ActivityBackgroundEvent event = new ActivityBackgroundEvent();
        // The event is published before the handlers are cleared so that they still receive it.
        // Reversing these two lines would drop the event.
        getInstance(context).publishEvent(event);
        // The instance itself survives. Only the handlers are removed, so they have to be added
        // again before later events reach anyone.
        getInstance(context).analyticsPlatforms.clear();
    }

    /**
     * The method that handles events. It emits the event parameter to all registered {@code AblAnalyticsWrapper} analytics handlers.
     * @param event An event to pass to all analytics handlers.
     */
    public final void publishEvent(AblAnalyticsEvent event) {
        // Handlers run in the order they were added. A handler that adds or removes handlers
        // inside handleEvent would make this for-each throw ConcurrentModificationException.
        for (AblAnalyticsWrapper wrapper: analyticsPlatforms) {
            wrapper.handleEvent(event);
        }
    }

    /**
     * Get an {@code ArrayList} of {@code AblAnalyticsWrapper} analytics handlers.
     * @return An {@code ArrayList} of {@code AblAnalyticsWrapper} analytics handlers.
     */
    public ArrayList<AblAnalyticsWrapper> getHandlers() {
        // This returns the live list, not a copy, so changes made through it alter who receives
        // published events.
        return analyticsPlatforms;
    }

    /**
     * Check if a specific handler has already been set.
     * @param className The name of the class to check.
     * @return True if this handler exists in the current {@code EventManger}, false otherwise.
     */
    public boolean hasHandler(String className) {
        return getHandler(className) != null;
    }

    /**
     * Add an analytic handler to the {@code EventManager}.
     * @param wrapper An {@code AblAnalyticsWrapper} object.
     */
    public void addHandler(AblAnalyticsWrapper wrapper) {
        // Handlers are deduplicated by Class.toString(), which includes the "class " prefix. A
        // second instance of the same class is silently ignored. Callers of hasHandler must pass
        // that same form, for example "class com.example.Foo".
        if (!this.hasHandler(wrapper.getClass().toString())) {
            analyticsPlatforms.add(wrapper);
        }
    }

    /**
     * Get a specific analytic handler that has already been set.
     * @param className The name of the class to check.
     * @return The first {@code AblAnalyticsWrapper} handler with the specified class name, or null if none are found.
     */
    public @Nullable
    AblAnalyticsWrapper getHandler(@NonNull String className) {
        // A null or empty name returns null without scanning the list.
        if (className == null || className.isEmpty()) { return null; }
        for (AblAnalyticsWrapper wrapper : analyticsPlatforms) {
            // The comparison ignores case, and the first match in insertion order is returned.
            if (wrapper.getClass().toString().equalsIgnoreCase(className)) {
                return wrapper;
            }
        }
        return null;
    }
}
