/*
 * Collects app-wide constants: time spans in milliseconds, notification strings, preference and
 * action key strings, sort strings, form length limits and three shared date formats. It also has
 * three static helpers. The static block runs once when the class loads, after DISPLAY_DATE_FORMAT
 * is built, and changes that format's am/pm symbols. The formats are single static instances, so
 * every caller uses the same objects.
 */
package com.bradanix.GarroRix.staticdef;

import com.bradanix.GarroRix.data.model.Country;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.util.SharedPrefManager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constant {
    public static final long ONE_MINUTE = 60000;
    /**
     * 5 × 60000 gives 300000 and 3 × 60 × 60000 gives 10800000, both in milliseconds like
     * ONE_MINUTE.
     */
    public static final long FIVE_MINUTES = 300000;
    public static final long THREE_HOURS = 10800000;//3 hours in miliseconds
    public static final String TAB_TYPE = "TAB_TYPE";
    public static final int FOREGROUND_SERVICE_NOTIFICATION_ID = 1001;
    public static final String SUPERFENCE_REQUEST_ID = "SUPERFENCE";

    // MARK: Notification Types
    // Response Statuses
    public static final String NOTIFICATION_SOURCE_GEO = "geofence";
    public static final String NOTIFICATION_STATUS_DISPLAYED = "DISPLAYED";
    public static final String NOTIFICATION_STATUS_CLEARED = "CLEARED";
    public static final String NOTIFICATION_STATUS_IGNORED = "IGNORED";
    public static final String NOTIFICATION_STATUS_ACCEPTED = "ACCEPTED";
    // Notification Types (Messages)
    public static final String NOTIFICATION_TYPE_LOCATION_WELCOME = "player.location.welcome";
    public static final String NOTIFICATION_TYPE_REFUND = "player.purchase.refund";
    public static final String NOTIFICATION_TYPE_WELCOME_DISPLAYED = "Welcome Message Displayed";
    public static final String NOTIFICATION_TYPE_WELCOME_SELECTED = "Welcome Message Selected";

    public static final String NOTIFICATION_SERVICE_APP_NAME = "BarLink";
    public static final String NOTIFICATION_SERVICE_GCM = "GCM";

    // MARK: Utility
    public static final String GET_MEDIA_TIMESTAMP = "getMediaTimestamp";
    public static final String GET_LOCATION_TIMESTAMP = "getLocationTimestamp";
    public static final String CURRENT_TAB = "currentTab";

    // MARK: Web Calls
    public static final int WEB_CALL_TIMEOUT_MS = 30000;
    public static final int RESULTSPERPAGE = 40;
    public static final int RESULTSPERPAGE_FULL = 300;

    // MARK: Locale
    public static final Locale LOCALE = Locale.US;

    // MARK: Device Information
    public static final DeviceJson.DeviceType SOURCE_DEVICE_TYPE = DeviceJson.DeviceType.MOBILE_DEVICE;

    // MARK: Date Formats

    // Date format that server uses (mmddyyyy)
    public static final SimpleDateFormat INCOMING_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", LOCALE);
    // Date format to send to server (ISO 8601)
    public static final SimpleDateFormat OUTGOING_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", LOCALE);

    /**
     * The pattern uses a 12-hour hour and an am/pm marker, with unpadded month and day and a
     * two-digit year.
     */
    public static final SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("h:mm a, M.d.yy", LOCALE);

    static {
        // getDateFormatSymbols hands back a copy, so the changed symbols take effect only when
        // passed back through setDateFormatSymbols. This block must stay below the field
        // declaration, because static initializers run in textual order.
        DateFormatSymbols dfs = DISPLAY_DATE_FORMAT.getDateFormatSymbols();
        dfs.setAmPmStrings(new String[]{"am", "pm"});
        DISPLAY_DATE_FORMAT.setDateFormatSymbols(dfs);
    }

    // MARK: Currency
    public static final String DOLLAR_AMOUNT = "DOLLAR_AMOUNT";
    public static final String US_DOLLARS = "USD";

    // MARK: Server error tolerance (checking for NULL number and characters)
    public static final int NULL_NUMBER = -2147483647;

    /**
     * Converts to double and returns true when the value lies within 100 of NULL_NUMBER, that is
     * strictly between -2147483747 and -2147483547. Integer.MIN_VALUE is 1 away, so it returns
     * true. A null argument throws NullPointerException at doubleValue().
     */
    public static boolean NULL_NUMBER_CHECK(Number number) {
        return Math.abs(number.doubleValue() - NULL_NUMBER) < 100;
    }

    /**
     * Returns true for null, for an empty string and for a string of only whitespace such as "
     * ", because trim() removes the whitespace before the length test.
     */
    public static boolean NULL_STRING_CHECK(String input) {
        return (input == null || input.trim().length() == 0);
    }

    public static final int ENDOFSESSION_RATE_THRESHOLD = 4;

    // Max visible search suggestions
    public static final int MAX_VISIBLE_SUGGESTIONS = 3;

    // Number of points of padding to place around the masked view.
    public static final int MAP_PADDING = 50;

    public static final int MAX_WALLET_AMOUNT = 5000;

    //auto reload balance threshold
    public static final int AUTO_RELOAD_BALANCE_THRESHOLD = 500;

    // credit card form validation
    public static final int CC_NUMBER_MIN_LENGTH = 13;
    public static final int CC_NUMBER_MAX_LENGTH = 16;
    public static final int CC_FIRST_MAX_LENGTH = 50;
    public static final int CC_EXPYEAR_LENGTH = 5;
    public static final int CC_CVC_MIN_LENGTH = 3;
    public static final int CC_CVC_MAX_LENGTH = 4;
    public static final int CC_POSTAL_CODE_LENGTH = 7;

    public static final int CURRENCY_MULTIPLIER = 100;

    /**
     * Returns null when there is no user or when a checked-in location is present. Otherwise it
     * maps the user's country through Country.countryToCatalogType. getUser() is called twice,
     * once for the null test and once for the country.
     */
    public static DeviceJson.CatalogType CATALOG_TYPE() {
        return (SharedPrefManager.getUser() == null || SharedPrefManager.getCheckedInLocation() != null) ? null : Country.countryToCatalogType(SharedPrefManager.getUser().country);
    }

    //SharedPreferences keys
    public static final String PLAYER_PREF_KEY_AUTO_RELOAD_AMOUNT = "auto_reload_amount";
    public static final String PLAYER_PREF_KEY_AUTO_RELOAD_CURRENCY = "auto_reload_currency";
    public static final String PLAYER_PREF_KEY_AUTO_RELOAD_ENABLED = "auto_reload_enabled";

    public static final int SONG_CHART_LENGTH = 5;
    public static final String PLAYER_PREF_KEY_THEME = "barlink_theme";
    public static final String THEME_DARK = "DarkMode";
    public static final String THEME_DEFAULT = "Default";

    public static final boolean TEXT_MARQUEE_SPEED_IS_MULTIPLIER = false; //Change TEXT_MARQUEE_SPEED if this is changed
    public static final float TEXT_MARQUEE_SPEED = 4.0f; //Change TEXT_MARQUEE_SPEED_IS_MULTIPLIER if this is changed

    public static final String ACTION_REQUEST = "com.bradanix.GarroRix.data.service.action.REQUEST";
    public static final String EXTRA_PARAMS = "com.bradanix.GarroRix.data.service.extra.PARAMS";

    public static final String DEFAULT_URL = "https://mobile.bradanix.net/mobileserver/mobile/";

    // PLEASE KEEP IN ALPHABETICAL ORDER, TO ENSURE NO DUPLICATION
    public static final String SORT_TYPE_ARTIST = "artistName";
    public static final String SORT_TYPE_NETWORK = "networkPopularity";
    public static final String SORT_TYPE_SONG_TITLE = "songTitle";
    public static final String SORT_TYPE_TRACK_ORDER = "trackOrder";

    public static final String SORT_ORDER_ASCENDING = "ascending";
    public static final String SORT_ORDER_DESCENDING = "descending";
}
