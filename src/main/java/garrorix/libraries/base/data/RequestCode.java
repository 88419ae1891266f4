/*
 * Enumerates request kinds, each tied to a fixed numeric code, and turns a number back into its
 * constant. The numbers are not contiguous: 112, 115, 144, 147, 162 and 163 have no constant, so
 * they map to UNKNOWN like any other unlisted value. The number, not the ordinal, is what
 * getFromId matches, so constants can be reordered without changing lookups, but each number must
 * stay unique. The list of login-related codes is built with Arrays.asList, so it is fixed-size
 * and add or remove throw UnsupportedOperationException.
 */
package garrorix.libraries.base.data;

import java.util.Arrays;
import java.util.List;

public enum RequestCode {

    /**
     * Declared first, so getFromId(-1) matches on the first iteration.
     */
    UNKNOWN(-1),
    GET_USER_INFO(100),
    CHECK_IN(101),
    LOG_IN(102),
    UPDATE_PLAYLIST(103),
    DELETE_PLAYLIST(104),
    RESET_PASSWORD(105),
    SET_FAVORITE_LOCATION(106),
    SET_FAVORITE_SONG(107),
    GET_FAVORITE_LOCATIONS(108),
    GET_LOCATION_INFO(109),
    GET_APPS(110),
    GET_SONG(111),
    CHECK_OUT_PROMO_CODE(113),
    RELEASE_PROMO_CODE(114),
    PURCHASE(116),
    SUGGEST_LOCATION(117),
    UPDATE_USER(118),
    GET_ACCOUNT_VALIDATION_RULES(119),
    LOCATION_SEARCH(120),
    RESEND_VALIDATION(121),
    DELETE_CARD_FROM_VAULT(122),
    GET_TRANSACTIONS(123),
    GET_CARDS_FROM_VAULT(124),
    ADD_CARD_TO_VAULT(125),
    GET_PROVIDER_INFO(126),
    INITIALIZE_PAYMENT(127),
    EXECUTE_PAYMENT(128),
    LOG_OUT(129),
    REGISTER(130),
    FETCH_PLAYLIST_DETAILS(131),
    ADD_SONG_TO_PLAYLIST(132),
    FETCH_PLAYLISTS(133),
    CREATE_PLAYLIST(134),
    GET_LOCATION_FROM_QR_CODE(135),
    GET_LOCATION_FROM_TEXT_CODE(136),
    CHECK_OUT(137),
    GET_GEO(138),
    CHECK_VERSION(139),
    GET_RECENT_LOCATIONS(140),
    MUSIC_SEARCH(141),
    GET_SONGS_FOR_ARTIST(142),
    GET_ALBUMS_FOR_ARTIST(143),
    GET_SONGS_FOR_ALBUM(145),
    BROWSE_MEDIA_LOCAL_ALBUMS(146),
    LOCATION_SEARCH_HOME(148),
    LOCATION_SEARCH_MAP(149),
    GET_AD_LOCATION_DETAILS(150),
    GET_AD_BROWSE_MUSIC(151),
    GET_AD_RECEIPT(152),
    GET_BONUS_LOCATIONS(153),
    GET_RECENT_PLAYS(154),
    REDEEM_PROMO_CODE(155),
    NEAR_GEO(156),
    RECORD_NOTIFICATION(157),
    RECORD_GEOFENCE_EVENT(158),
    GET_NOTIFICATION_PREFERENCES(159),
    SET_NOTIFICATION_PREFERENCES(160),
    UPDATE_NOTIFICATION_STATUS(161),
    GET_FAVORITE_SONGS_V2(164),
    CHECK_FAVORITES(165),
    GET_PLAY_QUEUE(166),
    GET_FEATURED_ARTISTS(167),
    GET_LOCATION_LISTS_METADATA(168),
    GET_LOCATION_LIST_DATA(169),
    UPDATE_USER_PASSWORD(170),
    GET_FEATURED_PLAYLIST_DETAILS(171),
    SSO_VERIFY(172),
    SSO_LOGIN(173),
    SSO_REGISTER(174),
    SSO_LINK(175),
    GET_PROVIDER_INFO_V2(176),
    SET_DEFAULT_CARD(177),
    GET_PLAYER_PREFERENCES(178),
    SET_PLAYER_PREFERENCES(179),
    GET_DISPLAY_MESSAGE(180),
    GET_REFER_FRIEND_CODE(181),
    GET_ALBUM_INFO(182),
    GET_FEATURE_FLAGS(183),
    CREATE_VAULTED_NONCE(184),
    /**
     * The lone semicolon ends the constant list; the trailing comma before it is legal.
     */
    ;

    // Request types that log the user in
    public static List<RequestCode> loginRequestCodes =
            Arrays.asList(
                    REGISTER, SSO_REGISTER, LOG_IN, SSO_LOGIN
            );

    /**
     * Assigned only in the constructor and read through getNumericType.
     */
    private int type;

    RequestCode(int type) {
        this.type = type;
    }

    /**
     * Returns the first constant whose number equals id; if two constants ever shared a number,
     * the one declared earlier would win. Example: 128 gives EXECUTE_PAYMENT, 112 gives UNKNOWN.
     */
    public static RequestCode getFromId(int id) {
        for (RequestCode requestCode : values()) {
            if (requestCode.getNumericType() == id) {
                return requestCode;
            }
        }
        return UNKNOWN;
    }

    public int getNumericType() {
        return this.type;
    }
}
