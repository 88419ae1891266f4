/*
 * Holds string keys shared between classes, one public static final constant per key, with no
 * methods or state. Each value is a compile-time constant, so Java copies it into every class that
 * reads it. Changing a value therefore means recompiling those classes too. Every value here is
 * currently distinct. A new key must not reuse an existing string, or the two keys could not be
 * told apart.
 */
package garrorix.libraries.repositories.data;

public class ActivityStateKeys {

    public static final String WEBURL = "webUrl";
    public static final String WEBTITLE = "webTitle";

    /**
     * The search group uses short values such as "songs" and "albums". These do not carry the
     * search prefix of their names, so code should refer to the constants rather than the strings.
     */
    public static final String SEARCHKEYWORD = "keyword";
    public static final String SEARCHSONGS = "songs";
    public static final String SEARCHARTISTS = "artists";
    public static final String SEARCHALBUMS = "albums";
    public static final String ARTISTARTIST = "artistArtist";

    public static final String ALBUMALBUM = "albumAlbum";

    public static final String PLAYLIST = "playlist";
    public static final String RESULTITEMS = "resultItems";
    public static final String PLAYLISTSSONG = "playlistsSong";
    public static final String PLAYLISTSSONGID = "playlistsSongId";
    public static final String ARTISTSELECTIONCODE = "artistSelectionCode";
    public static final String ARTISTID = "artistId";
    public static final String ERROR_HANDLED = "errorHandled";
    public static final String MUSICSEARCHSEARCHTEXT = "musicSearchSearchText";
    public static final String ADDFUNDSCONFIRMPAYMENTCARD = "addFundsConfirmPaymentCard";
    /**
     * The value ends in "PaymentPaymentOption" and is not the constant's name spelled out. The
     * string, not the name, is what gets matched.
     */
    public static final String ADDFUNDSCONFIRMPAYMENTOPTION = "addFundsConfirmPaymentPaymentOption";
    public static final String ACCOUNTSETTINGTYPE = "accountSettingType";
    public static final String PAYPALPENDING = "paypalPending";
    public static final String PURCHASESUCCESSSONG = "purchaseSuccessSong";
    public static final String PURCHASESUCCESSVIDEO = "purchaseSuccessVideo";
    public static final String PURCHASESUCCESSPRIORITY = "purchaseSuccessPriority";
    public static final String PURCHASESUCCESSBONUSAMOUNT = "purchaseSuccessBonusAmount";
    public static final String PURCHASESUCCESSBONUSPROGRESSTRACKER = "purchaseSuccessBonusProgressTracker";
    public static final String SELECTEDTAB = "selectedTab";
    public static final String SONGSELECTIONCODE = "songSelectionCode";
    public static final String PAYMENTOPTIONSEDITMODE = "paymentOptionsEditMode";
    /**
     * The stored string is "userAuthententicated" exactly as written. Typing the word by hand with
     * a different spelling would not match it.
     */
    public static final String USERAUTHENTICATED = "userAuthententicated"; //flag check if user authenticated

    public static final String SHOW_EDIT_PLAYLIST = "showEditPlaylist"; //flag for playlist edit access
    public static final String PLAYLIST_VIEW_TYPE = "playlistViewType"; //store a playlist view type
    public static final String GENERIC_PLAYLIST_TYPE = "genericPlaylistType"; //store a generic playlist type
    public static final String CUSTOM_PLAYLIST_VIEW_TYPE = "customPlaylistViewType"; //store a custom playlist view type
    public static final String UPDATE_ACTION_BAR = "updateActionBar"; //update the action bar view
    /**
     * TITLE, ITEMS and CLASS have one-word values ("title", "items", "class"). Any new key built
     * from a plain word must be checked against them.
     */
    public static final String TITLE = "title";
    public static final String LIST_METADATA_JSON = "listMetadataJson";
    public static final String ITEMS = "items";
    public static final String CLASS = "class";
    public static final String LOCATIONLISTTABSELECTED = "locationListTabSelected";
    public static final String PLAYLIST_ID_DIRTY = "playlistIdDirty";
    public static final String SORTTYPE = "sortType";
    /**
     * These two values drop the Data suffix of their constant names, giving "featuredPlaylist" and
     * "venuePlaylist".
     */
    public static final String FEATUREDPLAYLISTDATA = "featuredPlaylist";
    public static final String VENUEPLAYLISTDATA = "venuePlaylist";
    public static final String SORT_ID = "sortId";
    public static final String LOCATION_ID = "locationId";
    public static final String DISPLAY_CONFIG = "displayConfig";
    public static final String SONG_DISPLAY_CONFIG = "songDisplayConfig";
    public static final String SHOW_RANK = "showRank";
    public static final String AUTO_RELOAD_ENABLED = "autoReloadEnabled";
    public static final String FUNDING_LEVEL = "fundingLevel";

    /**
     * The values in this last group all match their constant names in camel case; for example,
     * FCM_TOKEN_SENT becomes "fcmTokenSent".
     */
    public static final String FULL_SCREEN = "fullScreen";
    public static final String FIREBASE_ANALYTICS_ID_SENT = "firebaseAnalyticsIdSent";
    public static final String FCM_TOKEN_SENT = "fcmTokenSent";
    public static final String SCAN_RESULT = "scanResult";
    public static final String FAVORITES_DIRTY = "favoritesDirty";

}
