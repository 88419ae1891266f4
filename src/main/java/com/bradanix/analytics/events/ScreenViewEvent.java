/*
 * Records a screen view with the Android Activity that was shown and a screen name; both are kept
 * as passed, and the Activity reference is held for as long as the event object lives.
 */
package com.bradanix.analytics.events;

import android.app.Activity;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class ScreenViewEvent extends AblAnalyticsEvent {

    Activity activity;
    String screenName;


    public ScreenViewEvent(Activity activity, String screenName) {
        this.eventType = AnalyticsEvent.SCREEN_VIEWED;
        this.activity = activity;
        this.screenName = screenName;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getScreenName() {
        return screenName;
    }
}
