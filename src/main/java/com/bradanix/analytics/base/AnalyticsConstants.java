/*
 * Holds the fixed text used by analytics as names, property keys and values, in nested holder
 * classes that contain only static final fields and no methods or state. Events and Keys spell
 * names as readable phrases with spaces, while FirebaseEvents and FirebaseKeys give matching forms
 * joined by underscores, so the same concept has two spellings depending on which set a caller
 * picks. Values supplies shared property values and unknown markers, and Format supplies one date
 * pattern. Every String field here is a compile-time constant, so callers get the text inlined
 * when they compile and must be rebuilt after a value changes.
 */
package com.bradanix.analytics.base;

/**
 * This class includes constants used in AblAnalytics.
 */
public class AnalyticsConstants {

    /**
     * The event strings holder class.
     */
    public static class Events {
        /**
         * Event names in readable form; the exact text, including spaces and capitals, is the
         * value callers receive, so editing a string changes the name recorded for that event.
         */
        public final static String GEOFENCES_RESET = "Geofences Reset";
        public final static String NOTIFICATION = "Notification";
        public final static String NOTIFICATION_RECEIVED = "Notification Received";
        public final static String NOTIFICATION_FAILED = "Notification Failed";
        public final static String CREATE_ACCOUNT = "Create Account";
        public final static String CREATE_ACCOUNT_START = "Start Create Account";
        public final static String SIGN_IN = "Sign In";
        public final static String SIGN_OUT = "Sign Out";
        public final static String CHECK_IN = "Check In";
        public final static String ADD_FAVORITE_LOCATION = "Add Favorite Location";
        public final static String ADD_FUNDS = "Add Funds";
        /**
         * The hyphen in "Auto-reload" belongs to the value; FirebaseEvents spells the same event
         * without it, as "Auto_Reload_Enabled".
         */
        public final static String AUTO_RELOAD_ENABLED = "Auto-reload Enabled";
        public final static String AUTO_RELOAD_DISABLED = "Auto-reload Disabled";
        public final static String ADD_SONGS_TO_MY_MUSIC = "Add Song to My Music";
        public final static String PURCHASE_PLAY = "Purchase Play";
        public final static String SONG_SEARCH = "Song Search";
        public final static String VIEW_QUEUE = "View Queue";
        public final static String VAULT_CARD = "Vault Card";
    }

    /**
     * The FirebaseEvent strings holder class.
     */
    public static class FirebaseEvents {
        /**
         * Each value here mirrors an Events entry with spaces and hyphens replaced by underscores,
         * for example "Start Create Account" becomes "Start_Create_Account". GEOFENCES_RESET and
         * VIEW_QUEUE have no entry in this class.
         */
        public final static String CREATE_ACCOUNT = "Create_Account";
        public final static String CREATE_ACCOUNT_START = "Start_Create_Account";
        public final static String SIGN_IN = "Sign_In";
        public final static String SIGN_OUT = "Sign_Out";
        public final static String CHECK_IN = "Check_In";
        public final static String ADD_FAVORITE_LOCATION = "Add_Favorite_Location";
        public final static String ADD_FUNDS = "Add_Funds";
        public final static String AUTO_RELOAD_ENABLED = "Auto_Reload_Enabled";
        public final static String AUTO_RELOAD_DISABLED = "Auto_Reload_Disabled";
        /**
         * The text is shortened from the Events form, "Add Song to My Music" becoming
         * "Add_Song_My_Music", rather than a straight space-to-underscore swap.
         */
        public final static String ADD_SONGS_TO_MY_MUSIC = "Add_Song_My_Music";
        public final static String PURCHASE_PLAY = "Purchase_Play";
        public final static String SONG_SEARCH = "Song_Search";
        public final static String NOTIFICATION = "Notification";
        public final static String NOTIFICATION_RECEIVED = "Notification_Received";
        public final static String NOTIFICATION_FAILED = "Notification_Failed";
        public final static String VAULT_CARD = "Vault_Card";
    }

    /**
     * The event keys holder class.
     */
    public static class Keys {
        /**
         * Property key names in readable form, paired with values when properties are attached to
         * an event.
         */
        public final static String SIGN_IN_METHOD = "Sign In Method";
        public final static String SIGN_UP_METHOD = "Sign Up Method";
        public final static String SELECTION_CODE = "Selection Code";
        public final static String SELECTION_METHOD = "Selection Method";
        public final static String LATITUDE = "Latitude";
        public final static String LONGITUDE = "Longitude";
        public final static String PAYMENT_METHOD = "Payment Method";
        public final static String NUMBER_OF_GEOFENCES = "Number of Geofences";
        /**
         * Balance uses one key per currency, so a balance in USD and one in CAD are stored under
         * two different names instead of one key plus a currency field.
         */
        public final static String ACCOUNT_BALANCE_USD = "Account Balance (USD)";
        public final static String ACCOUNT_BALANCE_CAD = "Account Balance (CAD)";
        public final static String ACCOUNT_CREATION_DATE = "Account Creation Date";
        /**
         * Keys from here through QUEUED_SONGS_SHOWN start with "# of" and name counts.
         */
        public final static String PAYMENT_NUMBER = "# of Payments Made";
        public final static String CHECKINS_NUMBER = "# of Checkins";
        public final static String FAVORITE_LOCATIONS_NUMBER = "# of Favorited Locations";
        public final static String PLAYLIST_NUMBER = "# of Playlists";
        public final static String QUEUED_SONGS_SHOWN = "# of Queued Songs Shown";
        public final static String SEARCH_TERM = "Search Term";
        public final static String NUMBER_OF_RESULTS_RETURNED = "# of Results Returned";
        public final static String PLATFORM = "Platform";
        /**
         * Same text as Events.AUTO_RELOAD_ENABLED, so one string serves both as an event name and
         * as a property key depending on where the caller puts it.
         */
        public final static String AUTO_RELOAD_ENABLED = "Auto-reload Enabled";
        public final static String PLAYER_ID = "Player ID";
        public final static String PAYMENT_CURRENCY = "Payment Currency";
        public final static String PAYMENT_AMOUNT = "Payment Amount";
        /**
         * The leading dollar sign is part of the key; FirebaseKeys.EMAIL uses "Email" with no
         * dollar sign.
         */
        public final static String EMAIL = "$email";
        public final static String LOCATION_ID = "Location ID";
        public final static String LOCATION_ZIP = "Location Zip";
        public final static String LOCATION_CITY = "Location City";
        public final static String LOCATION_STATE = "Location State";
        public final static String FAVORITE_SONGS_NUMBER = "# of Favorited Songs";
        /**
         * The question mark is part of the key text and must be kept when matching or copying it.
         */
        public final static String LOCATION_FAVORITE = "Favorited Location?";
        public final static String PLAYLIST_TYPE = "Playlist Type";
        public final static String SOURCE = "Source";
        public final static String SONG_ID = "Song ID";
        public final static String VIDEO_ID = "Video ID";
        public final static String SONG_TITLE = "Title";
        public final static String SONG_ARTIST = "Artist";
        public final static String SONG_ALBUM = "Album Name";
        public final static String MUSIC_VIDEO = "Is Music Video";
        public final static String PAYMENT_VAULTED = "Payment Method Vaulted";
        public final static String PURCHASE_CREDITS = "Credits";
        public final static String PURCHASE_QUEUE_PRIORITY = "Queue Priority";
        public final static String PURCHASE_TRANSACTION_ID = "Transaction ID";
        public final static String PURCHASE_TYPE = "Purchase Type";
        public final static String JUKEBOX_MODE = "Jukebox Mode";
        public final static String JUKEBOX_PRIORITY_PLAY_ON = "Jukebox Priority Play On";
        public final static String JUKEBOX_PRIORITY_MY_SONG_FIRST = "Jukebox My Song First On";
        public final static String JUKEBOX_VIDEO_ON_DEMAND = "Jukebox VOD On";
        public final static String JUKEBOX_MUSIC_VIDEO_ON = "Jukebox Music Video On";
        public final static String NOTIFICATION_REASON = "Notification Reason";
        public final static String NOTIFICATION_PROCESSED = "Notification Processed";
        public final static String NOTIFICATION_TYPE = "Notification Type";
    }

    /**
     * The FirebaseEvent keys holder class.
     */
    public static class FirebaseKeys
    {
        /**
         * Firebase key forms; most swap spaces for underscores, but LATITUDE, LONGITUDE, SOURCE,
         * SONG_TITLE, SONG_ARTIST, PURCHASE_CREDITS and PLATFORM keep the exact same text as in
         * Keys.
         */
        public final static String LATITUDE = "Latitude";
        public final static String LONGITUDE = "Longitude";
        /**
         * Written in lower case, unlike Keys.LOCATION_ID ("Location ID"); the casing is part of
         * the value.
         */
        public final static String LOCATION_ID = "location_id";
        public final static String LOCATION_FAVORITE = "Favorited_Location";
        public final static String LOCATION_ZIP = "Location_Zip";
        public final static String LOCATION_CITY = "Location_City";
        public final static String LOCATION_STATE = "Location_State";
        public final static String SOURCE = "Source";
        public final static String SIGN_IN_METHOD = "Sign_In_Method";
        public final static String SIGN_UP_METHOD = "Sign_Up_Method";
        public final static String SELECTION_CODE = "Selection_Code";
        public final static String SELECTION_METHOD = "Selection_Method";
        public final static String PAYMENT_METHOD = "Payment_Method";
        public final static String PAYMENT_VAULTED = "Payment Method Vaulted";
        public final static String PAYMENT_CURRENCY = "Payment_Currency";
        public final static String PAYMENT_AMOUNT = "Payment_Amount";
        /**
         * Count keys here drop the "# of" prefix and end in "_Amount" instead, so "# of Favorited
         * Songs" becomes "Favorite_Songs_Amount".
         */
        public final static String FAVORITE_SONGS_NUMBER = "Favorite_Songs_Amount";
        public final static String FAVORITE_LOCATIONS_NUMBER = "Favorite_Locations_Amount";
        public final static String PLAYLIST_NUMBER = "Playlists_Amount";
        public final static String PAYMENT_NUMBER = "Payments_Made_Amount";
        public final static String AUTO_RELOAD_ENABLED = "Autoreload_Enabled";
        public final static String PLAYLIST_TYPE = "Playlist_Type";
        public final static String SONG_ID = "Song_ID";
        public final static String VIDEO_ID = "Video_ID";
        public final static String SONG_TITLE = "Title";
        public final static String SONG_ARTIST = "Artist";
        public final static String SONG_ALBUM = "Album_Name";
        public final static String SEARCH_TERM = "Search_Term";
        /**
         * Shortened from "# of Results Returned" to "Results_Returned".
         */
        public final static String NUMBER_OF_RESULTS_RETURNED = "Results_Returned";
        public final static String PURCHASE_CREDITS = "Credits";
        public final static String PURCHASE_QUEUE_PRIORITY = "Queue_Priority";
        public final static String PURCHASE_TRANSACTION_ID = "Transaction_ID";
        public final static String PURCHASE_TYPE = "Purchase_Type";
        /**
         * This key exists only in FirebaseKeys and has no counterpart in Keys; its name and value
         * use lower case with underscores.
         */
        public final static String PRICE_IN_PENNIES = "price_in_pennies";
        public final static String ACCOUNT_CREATION_DATE = "Account_Creation_Date";
        public final static String ACCOUNT_BALANCE_USD = "Account_Balance_USD";
        public final static String ACCOUNT_BALANCE_CAD = "Account_Balance_CAD";
        /**
         * Plain "Email", differing from Keys.EMAIL, and equal in text to Values.EMAIL.
         */
        public final static String EMAIL = "Email";
        public final static String PLATFORM = "Platform";
        public final static String PLAYER_ID = "Player_ID";
        public final static String JUKEBOX_MODE = "Jukebox_Mode";
        public final static String JUKEBOX_PRIORITY_PLAY_ON = "Jukebox_Priority_Play_On";
        /**
         * These two values keep spaces and match the text of the Keys entries with the same names.
         */
        public final static String JUKEBOX_VIDEO_ON_DEMAND = "Jukebox VOD On";
        public final static String JUKEBOX_MUSIC_VIDEO_ON = "Jukebox Music Video On";
        public final static String NOTIFICATION_REASON = "Notification_Reason";
        public final static String NOTIFICATION_PROCESSED = "Notification_Processed";
        public final static String NOTIFICATION_TYPE = "Notification_Type";
    }

    /**
     * The values holder class.
     */
    public static class Values {
        /**
         * Shared property values; each is a single fixed string, so a caller setting a method or
         * source field picks one of these rather than free text.
         */
        public final static String FACEBOOK = "Facebook";
        public final static String GOOGLE_PAY = "Google Pay";
        public final static String CREDIT_CARD = "Credit Card";
        public final static String PAYPAL = "PayPal";
        public final static String VENMO = "Venmo";
        public final static String EMAIL = "Email";
        /**
         * Tab values; LOCATION_TAB's text is "Play Music", not a form of its field name.
         */
        public final static String MY_MUSIC_TAB = "My Music";
        public final static String LOCATION_TAB = "Play Music";
        public final static String ACCOUNT_TAB = "Account";
        public final static String FUNDS_TAB = "Funds";
        public final static String RECENTS = "Recents";
        public final static String PLAYLIST = "Playlist";
        public final static String FREE_PLAY = "Free Play";
        public final static String FAVORITES = "Favorites";
        public final static String NORMAL = "Normal";
        public final static String PRIORITY = "Priority";
        public final static String SONG = "Song";
        public final static String VIDEO = "Video";
        /**
         * Declared as boxed Integer and Double, so these two are not compile-time constants and
         * are not inlined into callers; compare them with equals, since == on boxed values
         * compares references.
         */
        public final static Integer UNKNOWN_INTEGER = -1;
        public final static Double UNKNOWN_DOUBLE = -1.0;
        /**
         * Text fallback used alongside UNKNOWN_INTEGER and UNKNOWN_DOUBLE for string-valued
         * properties.
         */
        public final static String UNKNOWN = "Unknown";
        public final static String FAVORITE = "Favorite";
    }

    /**
     * The supported date formats holder class.
     */
    public static class Format {
        /**
         * A java.text.SimpleDateFormat-style pattern: four-digit year, two-digit month and day, a
         * literal T (the quotes make it literal), 24-hour time to seconds, then Z, which adds a
         * numeric offset such as +0000 with no colon.
         */
        public final static String DATE = "yyyy-MM-dd'T'HH:mm:ssZ";
    }
}
