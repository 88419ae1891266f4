package com.bradanix.analytics.base;

/**
 * An enum of all possible Analytics events.  Not all events will need to be passed to every {@link AblAnalyticsWrapper} handler.
 */
public enum AnalyticsEvent {
    /**
     * ACTIVITY_BACKGROUND, ACTIVITY_FOREGROUND, PUSH_NOTIFICATION_RECEIVED, PUSH_TOKEN,
     * SCREEN_VIEWED and USER_IDENTIFY have no string in AnalyticsConstants.Events.
     * ADD_SONG_TO_MY_MUSIC pairs with ADD_SONGS_TO_MY_MUSIC there.
     */
    ADD_FUNDS,
    ADD_SONG_TO_MY_MUSIC,
    ADD_FAVORITE_LOCATION,
    ACTIVITY_BACKGROUND,
    ACTIVITY_FOREGROUND,
    AUTO_RELOAD_DISABLED,
    AUTO_RELOAD_ENABLED,
    CREATE_ACCOUNT,
    CREATE_ACCOUNT_START,
    CHECK_IN,
    GEOFENCES_RESET,
    PUSH_NOTIFICATION_RECEIVED,
    PUSH_TOKEN,
    NOTIFICATION,
    NOTIFICATION_RECEIVED,
    NOTIFICATION_FAILED,
    PURCHASE_PLAY,
    SCREEN_VIEWED,
    SIGN_IN,
    SIGN_OUT,
    SONG_SEARCH,
    USER_IDENTIFY,
    VAULT_CARD,
    VIEW_QUEUE
}
