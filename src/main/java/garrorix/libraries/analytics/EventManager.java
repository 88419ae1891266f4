/*
 * Holds one process-wide list of analytics handler wrappers and fans each published event out to
 * all of them in insertion order. Handlers are identified by their class's toString(), which keeps
 * at most one handler per class. resetEventManager flushes a background event to the current
 * handlers before removing them all.
 */
package garrorix.libraries.analytics;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;
import garrorix.libraries.analytics.base.AblAnalyticsWrapper;
import garrorix.libraries.analytics.events.ActivityBackgroundEvent;

import android.content.Context;

import java.util.ArrayList;

public final class EventManager {

    /**
     * Obtaining this reference when the class loads creates the shared data container singleton.
     */
    public static final EventManagerDataContainer dataContainer = EventManagerDataContainer.getInstance();
    public Context context;

    private ArrayList<AblAnalyticsWrapper> analyticsPlatforms = new ArrayList<>();

    // Singleton pattern implementation
    private static volatile EventManager eventManager = null;

    private EventManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation on the volatile field. Only the first caller's context is kept, and
     * contexts passed on later calls are ignored.
     */
    public static EventManager getInstance(Context context){
        // Initialize instance if necessary
        if(eventManager == null) {
            synchronized (EventManager.class) {
                // Another thread may have instantiated it in the meantime, so check again
                if (eventManager == null) {
                    eventManager = new EventManager(context);
                }
            }
        }

        return eventManager;
    }

    public static void resetEventManager(Context context){
        ActivityBackgroundEvent backgroundEvent = new ActivityBackgroundEvent();
        getInstance(context).publishEvent(backgroundEvent);

        // The background event is published before the list is cleared, so the handlers being
        // removed still receive it.
        getInstance(context).analyticsPlatforms.clear();
    }

    /**
     * Pass the supplied event to all of the registered analytics service wrappers.
     * @param event The event object to publish.
     */
    public final void publishEvent(AblAnalyticsEvent event){

        for(AblAnalyticsWrapper wrapper : this.analyticsPlatforms){
            wrapper.handleEvent(event);
        }
    }

    /**
     * Returns the live list itself, so changes made through it affect publishing.
     */
    public ArrayList<AblAnalyticsWrapper> getHandlers(){

        return analyticsPlatforms;
    }

    public boolean hasHandler(String handlerName){

        AblAnalyticsWrapper wrapper = getHandler(handlerName);
        return wrapper != null;
    }

    /**
     * A second handler whose class matches one already registered is silently dropped, and the
     * existing one stays.
     */
    public void addHandler(AblAnalyticsWrapper newHandler){

        if(!hasHandler(newHandler.getClass().toString())){
            analyticsPlatforms.add(newHandler);
        }
    }

    public AblAnalyticsWrapper getHandler(String handlerName){
        AblAnalyticsWrapper retWrapper = null;

        // A null or empty name never matches. Comparison ignores case and returns the first match.
        if (handlerName != null && !handlerName.isEmpty()) {
            for (AblAnalyticsWrapper wrapper : this.analyticsPlatforms) {
                if (wrapper.getClass().toString().equalsIgnoreCase(handlerName)) {
                    retWrapper = wrapper;
                    break;
                }
            }
        }

        return retWrapper;
    }
}
