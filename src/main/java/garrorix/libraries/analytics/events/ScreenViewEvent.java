/*
 * Analytics event for a screen view, holding the Activity that showed it and the screen name, both
 * stored from the constructor and read through getters; the event keeps a reference to the
 * Activity while it lives.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;
import garrorix.libraries.analytics.base.AnalyticsEvent;

import android.app.Activity;

public class ScreenViewEvent extends AblAnalyticsEvent {

    Activity activity;

    public Activity getActivity() {
        return activity;
    }

    String screenName;

    public String getScreenName() {
        return screenName;
    }


    public ScreenViewEvent(Activity activity, String screenName) {
        eventType = AnalyticsEvent.SCREEN_VIEWED;
        this.activity = activity;
        this.screenName = screenName;
    }


}
