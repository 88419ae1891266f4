/*
 * String keys shared between screens for passing and restoring state, grouped by the screen or
 * feature they serve. Every value in the class is distinct, so a new key must not reuse an
 * existing value or two entries would overwrite each other in the same container.
 */
package garrorix.libraries.base.data;

public class ActivityStateKeys {

    public final static String CLASS = "class";
    public final static String FULL_SCREEN = "fullScreen";
    public final static String TITLE = "title";
    public final static String ITEMS = "items";
    public final static String SELECTEDTAB = "selectedTab";
    public final static String WEBURL = "webUrl";
    public final static String WEBTITLE = "webTitle";
    public final static String SONGSELECTIONCODE = "songSelectionCode";
    public final static String ARTISTSELECTIONCODE = "artistSelectionCode";
    public final static String RESULTITEMS = "resultItems";
    public final static String SONG_DISPLAY_CONFIG = "songDisplayConfig";

    /**
     * Music search keys: the typed search text, then the keyword and the song, artist and album
     * result sets, whose values are short plain words unlike the camelCase values elsewhere.
     */
    public final static String MUSICSEARCHSEARCHTEXT = "musicSearchSearchText";
    public final static String SEARCHKEYWORD = "keyword";
    public final static String SEARCHSONGS = "songs";
    public final static String SEARCHARTISTS = "artists";
    public final static String SEARCHALBUMS = "albums";

    /**
     * Playlist screen keys for view types, sort id, rank display, flags for whether the playlist
     * id or favorites changed, auto reload, list metadata and which controls to show.
     */
    public final static String PLAYLIST_VIEW_TYPE = "playlistViewType";
    public final static String CUSTOM_PLAYLIST_VIEW_TYPE = "customPlaylistViewType";
    public final static String GENERIC_PLAYLIST_TYPE = "genericPlaylistType";
    public final static String SORT_ID = "sortId";
    public final static String SHOW_RANK = "showRank";
    public final static String PLAYLIST_ID_DIRTY = "playlistIdDirty";
    public final static String FAVORITES_DIRTY = "favoritesDirty";
    public final static String  AUTO_RELOAD_ENABLED = "autoReloadEnabled";
    public final static String LIST_METADATA_JSON = "listMetadataJson";
    public final static String SHOW_EDIT_PLAYLIST = "showEditPlaylist";
    public final static String SHOW_VAULT_SWITCH = "showVaultSwitch";
    public final static String UPDATE_ACTION_BAR = "updateActionBar";

    public final static String LOCATIONLISTTABSELECTED = "locationListTabSelected";

    public final static String PLAYLIST = "playlist";

    public final static String LOCATIONDETAILSLOCATION = "locationDetailsLocation";
    public final static String PLAYLISTSSONG = "playlistsSong";
    public final static String PLAYLISTSSONGID = "playlistsSongId";

    public final static String ACCOUNTSETTINGTYPE = "accountSettingType";

    public final static String ALBUMALBUM = "albumAlbum";
    /**
     * The value has no Data suffix, unlike the constant name, so readers and writers must both go
     * through this constant.
     */
    public final static String FEATUREDPLAYLISTDATA = "featuredPlaylist";

    public final static String ARTISTARTIST = "artistArtist";
    public final static String ARTISTID = "artistId";
    public final static String SORTTYPE = "sortType";

    public final static String ADDFUNDSCONFIRMPAYMENTCARD = "addFundsConfirmPaymentCard";
    /**
     * The value is addFundsConfirmPaymentPaymentOption rather than the constant name, so lookups
     * must use the constant, not a retyped string.
     */
    public final static String ADDFUNDSCONFIRMPAYMENTOPTION = "addFundsConfirmPaymentPaymentOption";

    public final static String PAYMENTOPTIONSEDITMODE = "paymentOptionsEditMode";

    public final static String SCAN_RESULT  = "scanResult";

    /**
     * The stored value is spelled differently from the constant name, so only the constant should
     * be used to read or write it.
     */
    public final static String USERAUTHENTICATED = "userAuthententicated";
    /**
     * Keys for the purchase success screen: bonus amount, progress tracker, priority, song and
     * video.
     */
    public final static String PURCHASESUCCESSBONUSAMOUNT = "purchaseSuccessBonusAmount";
    public final static String PURCHASESUCCESSBONUSPROGRESSTRACKER = "purchaseSuccessBonusProgressTracker";
    public final static String PURCHASESUCCESSPRIORITY = "purchaseSuccessPriority";
    public final static String PURCHASESUCCESSSONG = "purchaseSuccessSong";
    public final static String PURCHASESUCCESSVIDEO = "purchaseSuccessVideo";

    public final static String PAYPALPENDING = "paypalPending";
}
