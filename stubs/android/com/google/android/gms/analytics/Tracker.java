// Stand-in for Google Analytics' Tracker (its play-services-analytics-impl is not served here): the app names it only as the value type of an unused map.
package com.google.android.gms.analytics;

public class Tracker {
}
