/*
 * Forwards debug and error messages to Android's Log only while LOGGING is true. LOGGING is a
 * mutable static that any code can switch at runtime.
 */
package com.bradanix.GarroRix.util;

import android.util.Log;

/**
 * Configuration and abstraction for Logging.
 */
public class LogConfig {
    public static boolean LOGGING = true;

    public static void d(String logTag, String log) {
        if (LOGGING) {
            Log.d(logTag, log);
        }
    }

    public static void e(String logTag, String log) {
        if (LOGGING) {
            Log.e(logTag, log);
        }
    }
}
