/*
 * Holds app-wide settings. Reload thresholds are built from Constant.ONE_MINUTE, so all three are
 * in milliseconds. The last three fields are not final and can be changed at run time.
 */
package com.bradanix.GarroRix.staticdef;

public class Config {
    public static final String APP_CENTER_KEY = "YOUR_APP_CENTER_KEY";

    public static final int LOGS_MAX_NUM_OF_FILES = 10;
    /**
     * 5 × 60000 gives 300000 ms, the same value as Constant.FIVE_MINUTES.
     */
    public static final long PAYMENT_PROVIDER_RELOAD_THRESHOLD = 5 * Constant.ONE_MINUTE;
    public static final long RELOAD_LOCATIONS_THRESHOLD = 1 * Constant.ONE_MINUTE;
    public static final long RELOAD_MEDIA_THRESHOLD = 5 * Constant.ONE_MINUTE;

    public static int HORIZONTAL_MENU_MAX_ITEMS = 10;
    public static boolean ALBUM_SEARCH_ENABLED = true;
    public static boolean AUTO_RELOAD_ENABLED = true;
}
