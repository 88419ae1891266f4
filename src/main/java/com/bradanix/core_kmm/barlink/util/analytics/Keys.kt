/*
 * Holds property-key strings attached to analytics events, separate from the event names in
 * Events. Keys mostly use capitalised words joined by underscores, counts start with Num_ and
 * flags with Is_ or Has_, but a few break the pattern, so compare keys by their string value
 * rather than by constant name.
 */
package com.bradanix.core_kmm.barlink.util.analytics

/**
 * Constants for analytics event property keys.
 */
internal object Keys {
    const val SCREEN = "Screen"
    const val TAB = "Tab"

    const val EMAIL = "Email"

    const val JUKEBOX_MODE = "Jukebox_Mode"
    const val JUKEBOX_PRIORITY_PLAY_ON = "Jukebox_Priority_Play_On"
    const val SELECTION_CODE = "Selection_Code"
    /**
     * The value follows the Num_ pattern, so the constant name and the logged key differ in
     * wording.
     */
    const val PLAYLIST_NUMBER = "Num_Playlists"
    const val QUEUED_SONGS_SHOWN = "Num_Queued_Songs_Shown"

    const val PAYMENT_METHOD = "Payment_Method"
    const val PAYMENT_CURRENCY = "Payment_Currency"
    const val PAYMENT_AMOUNT = "Payment_Amount"
    const val PAYMENT_VAULTED = "Payment_Method_Vaulted"
    const val PAYMENTS_MADE = "Num_Payments_Made"
    const val PURCHASES_MADE = "Num_Purchases_Made"

    const val SIGN_IN_METHOD = "Sign_In_Method"
    const val SIGN_UP_METHOD = "Sign_Up_Method"
    const val FAVORITED_LOCATIONS = "Num_Favorited_Locations"
    const val LOCATION_ID = "Location_ID"
    const val LOCATION_NAME = "Location_Name"
    const val LOCATION_CITY = "Location_City"
    const val LOCATION_STATE = "Location_State"
    const val LOCATION_ZIP = "Location_Zip"
    const val LATITUDE = "Latitude"
    const val LONGITUDE = "Longitude"
    const val LOCATION_PERMISSION = "Location_Permissions"
    const val LOCATION_FAVORITE = "Is_Favorite_Location"

    /**
     * These song keys carry no Song prefix, so an event holding other titles or artists would
     * share the same keys.
     */
    const val SONG_TITLE = "Title"
    const val SONG_ARTIST = "Artist"
    const val SONG_ID = "Song_ID"
    const val SONG_ALBUM = "Album_Name"
    const val VIDEO_ID = "Video_ID"
    const val NUMBER_OF_RESULTS_RETURNED = "Num_Results_Returned"

    const val RESULT = "Result"
    const val DEEP_LINK_TYPE = "Deep_Link_Type"

    const val PURCHASE_TYPE = "Purchase_Type"
    const val PURCHASE_QUEUE_PRIORITY = "Queue_Priority"
    const val PURCHASE_TRANSACTION_ID = "Transaction_ID"
    const val PURCHASE_CREDITS = "Credits"

    /**
     * Spelled Autoreload here, unlike the Auto Reload event names in Events, and it shares its
     * constant name with one there.
     */
    const val AUTO_RELOAD_ENABLED = "Autoreload_Enabled"
    const val CHATS_REMAINING = "Chats_Remaining"
    const val SEARCH_TERM = "Search_Term"
    const val PLAYLIST_TYPE = "Playlist_Type"
    const val PRICE = "Price"

    const val TOTAL_CHECKINS = "Num_Checkins"
    const val TOTAL_FAVORITE_SONGS = "Num_Favorited_Songs"
    /**
     * Alone among these keys it ends in an underscore, so by itself it is only a prefix.
     */
    const val ACCOUNT_BALANCE_X = "Account_Balance_"

    const val CLICK_SOURCE = "Click_Source"

    const val ACCOUNT_CREATION_DATE = "Account_Creation_Date"

    const val FEEDBACK = "Feedback"
    const val ENJOYING = "Enjoying"
    const val WILL_REVIEW = "Will_Review"

    const val PLATFORM = "Platform"

    const val PROGRAM_ID = "Program_ID"
    const val SOURCE = "Source"
    const val HAS_ARCADE = "Has_Arcade"
    const val HAS_TRIVIA = "Has_Trivia"
    const val HAS_JUKE = "Has_Jukebox"

    const val MUSIC_VIDEO = "Is_Music_Video"
    const val SELECTION_METHOD = "Selection_Method"

    const val SIGNED_IN = "Is_Signed_In"

    /**
     * These three start lowercase and use camel case, unlike every other key in this object.
     */
    const val DP_LEVEL_USED = "dpLevelUsed"
    const val DP_ADDITIONAL_CREDITS = "dpAdditionalCredits"
    const val DP_EST_POS_IN_QUEUE = "dpEstimatedQueuePosition"

    // Notification Parameters
    const val NOTIFICATION_TYPE = "Notification_Type"
    const val NOTIFICATION_REASON = "Notification_Reason"
    const val NOTIFICATION_PROCESSED = "Notification_Processed"

    // Deep Link Parameters
    const val DEEP_LINK_SOURCE = "Deep_Link_Source"
    const val DEEP_LINK_CODE = "Deep_Link_Code"

    /**
     * The value says Install while the constant says ON_BOARDING, matching the First Install event
     * name in Events.
     */
    const val ON_BOARDING_TYPE = "Install_Type"
    const val REFERRAL_CODE = "Referral_Code"
    const val PROMO_AMOUNT = "Promo_Amount"
}
