/*
 * Lists every kind of analytics event. Each wrapper keeps its own subset of these values and
 * handles only events whose type is in that subset, so a type that no wrapper lists is never acted
 * on.
 */
package garrorix.libraries.analytics.base;

public enum  AnalyticsEvent {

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
    FIRST_APP_OPEN,
    GEOFENCES_RESET,
    GET_USER_INFO_FAILED,
    LOAD_REFER_FRIEND,
    PUSH_NOTIFICATION_RECEIVED,
    PUSH_TOKEN,
    NOTIFICATION,
    NOTIFICATION_RECEIVED,
    NOTIFICATION_FAILED,
    REFER_FRIEND_TAPPED,
    REFER_FRIEND_SHARED,
    REFER_FRIEND_APP_OPEN,
    PURCHASE_PLAY,
    SCREEN_VIEWED,
    SIGN_IN,
    SIGN_OUT,
    SONG_SEARCH,
    USER_IDENTIFY,
    VAULT_CARD,
    VIEW_QUEUE

}
