/*
 * Holds fixed event-name strings for analytics calls, grouped by area: navigation, account,
 * notifications and deep links, purchases and funds, check-ins and music, payments and location.
 */
package com.bradanix.core_kmm.barlink.util.analytics

/**
 * Constant event names for analytics.
 */
internal object Events {
    // Note: use title case with spaces
    const val SCREEN_VISITED = "Screen Visited"
    const val SELECT_TAB = "Select Tab"
    const val VIEW_QUEUE = "View Queue"

    const val SIGN_IN = "Sign In"
    const val SIGN_OUT = "Sign Out"
    const val CREATE_ACCOUNT_START = "Start Create Account"
    const val CREATE_ACCOUNT = "Create Account"
    /**
     * The logged name is First Install, not the constant's wording, so look up this string when
     * searching events.
     */
    const val ON_BOARDING = "First Install"
    const val CHAT_BOT_EXITED = "Chat Bot Exited"

    const val NOTIFICATION = "Notification"
    const val NOTIFICATION_FAILED = "Notification Failed"
    const val NOTIFICATION_RECEIVED = "Notification Received"
    const val DEEP_LINK = "Deep Link"

    const val PURCHASE = "Purchase"

    const val REFERRAL_VIEW = "Referral Page View"
    const val REFERRAL_SHARED = "Referral Shared"
    const val ADD_FUNDS = "Add Funds"
    const val ADDS_FUNDS_ERROR = "Add Funds Error"
    const val APP_REVIEW_PROMPT = "App Review Prompt"

    const val CHECK_IN = "Check In"
    /**
     * The value is singular even though the constant name is plural.
     */
    const val ADD_SONGS_TO_MY_MUSIC = "Add Song to My Music"

    const val ADD_PAYMENT_METHOD = "Add Payment Method"
    /**
     * Keys has a constant with this same name but the value Autoreload_Enabled, so qualify it with
     * Events.
     */
    const val AUTO_RELOAD_ENABLED = "Auto Reload Enabled"
    const val AUTO_RELOAD_DISABLED = "Auto Reload Disabled"
    const val ADD_FAVORITE_LOCATION = "Add Favorite Location"
    const val SONG_SEARCH = "Song Search"

    const val LOCATION_PERMISSIONS_UPDATED = "Updated Location Permissions"
}
