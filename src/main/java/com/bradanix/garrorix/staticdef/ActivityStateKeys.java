/*
 * Holds only public static final String constants, each a key name written as a camelCase string,
 * and no code that reads or writes a store. The constants are grouped by a shared prefix in their
 * names, and most strings repeat that prefix in camelCase. Code that uses them matches on the
 * string value, not on the constant name. Changing a value therefore means entries already saved
 * under the old string are no longer reached through the constant.
 */
package com.bradanix.GarroRix.staticdef;

public class ActivityStateKeys {

    public static final String NOW_PLAYING_SONG = "nowPlayingSong";

    /**
     * These two names have no underscores, while the two around them do. Only the string value
     * counts as the key, so the spelling of the constant name can change without effect.
     */
    public static final String SELECTEDTAB = "selectedTab";
    public static final String USERAUTHENTICATED = "userAuthententicated";
    public static final String WALLET = "wallet";
    public static final String FEATURED_PLAYLISTS = "featuredPlaylists";
    public static final String LOCATION_LIST = "locationList";
    public static final String SHOW_VAULT_SWITCH = "showVaultSwitch";
    public static final String SONGLOCATIONCONFIRMED = "songLocationConfirmed";
    public static final String SONGLOCATIONCONFIRMEDFLAGSENT = "songLocationConfirmedFlagSent";
    public static final String TABPAGERADAPTER = "tabPagerAdapter";

    public static final String LOCATIONCONFIRMATIONSCANNEDJUKEBOX = "locationConfirmationScannedJukebox";
    public static final String LOCATIONCONFIRMATIONWORKFLOWSOURCE = "locationConfirmationWorkflowSource";

    /**
     * The SONG group holds six keys, each with its own songXxx string. Keeping each string
     * distinct lets all six be held side by side in one key-value container.
     */
    public static final String SONGSELECTIONCODE = "songSelectionCode";
    public static final String SONGSONG = "songSong";
    public static final String SONGPROMOCODE = "songPromoCode";
    public static final String SONGGETVALIDATIONINSTRUCTIONSACTION = "songGetValidationInstructionsAction";
    public static final String SONGCONFIRMHIDE = "songConfirmHide";
    public static final String SONGCONFIRMDESTROY = "songConfirmDestroy";

    /**
     * The second string adds an Id suffix to the first, so the two stay distinct keys.
     */
    public static final String PLAYLISTSSONG = "playlistsSong";
    public static final String PLAYLISTSSONGID = "playlistsSongId";

    /**
     * Unlike its neighbours, the string is listMetadataJson, with no location prefix. Code must
     * use this constant rather than build a string from the constant name.
     */
    public static final String LOCATIONLISTMETADATA = "listMetadataJson";
    public static final String LOCATIONLISTTABSELECTED = "locationListTabSelected";

    /**
     * LOCATIONDETAILSLOCATIONID sits apart from the other LOCATIONDETAILS keys further down, but
     * every one of them has its own distinct string.
     */
    public static final String LOCATIONDETAILSLOCATIONID = "locationDetailsLocationId";

    /**
     * The WALLET group keys share the wallet prefix. WALLETCURRENCY and WALLETTERMSCURRENCY differ
     * only by the Terms part, which keeps them separate keys.
     */
    public static final String WALLETTERMSCOUNTRY = "walletTermsCountry";
    public static final String WALLETTERMSCURRENCY = "walletTermsCurrency";
    public static final String WALLETTERMSFORWALLET = "walletTermsForWallet";
    public static final String WALLETCARDTODELETE = "walletCardToDelete";
    public static final String WALLETTERMSAGREED = "walletTermsAgreed";
    public static final String WALLETCURRENCY = "walletCurrency";

    /**
     * The LOCATIONCHOICE keys mirror the SONG and CONFIRMATIONSCAN groups. They have song, promo
     * code and validation-action entries under their own prefix, so the same fields can sit under
     * each group without clashing.
     */
    public static final String LOCATIONCHOICESONG = "locationChoiceSong";
    public static final String LOCATIONCHOICEPROMOCODE = "locationChoicePromoCode";
    public static final String LOCATIONCHOICELOCATIONA = "locationChoiceLocationA";
    public static final String LOCATIONCHOICELOCATIONB = "locationChoiceLocationB";
    public static final String LOCATIONCHOICEGETVALIDATIONINSTRUCTIONSACTION = "locationChoiceGetValidationInstructionsAction";

    /**
     * These names use underscores like NOW_PLAYING_SONG, while their strings stay camelCase like
     * every other key here.
     */
    public static final String LOCATION_LIST_PAGE = "locationListPage";
    public static final String LOCATION_LIST_GEOLOCATION = "locationListGeoLocation";

    public static final String QUERYTYPE = "queryType";
    public static final String MUSICSEARCHSEARCHTEXT = "musicSearchSearchText";
    public static final String SORTTYPE = "sortType";

    public static final String FLAGREPORTINGFLAGGEDLOCATION = "flagReportingFlaggedLocation";
    public static final String FLAGREPORTINGFLAGGEDPURCHASE = "flagReportingFlaggedPurchase";
    public static final String FLAGREPORTINGWORKFLOWSOURCE = "flagReportingWorkflowSource";

    /**
     * The five MAP keys each hold a separate string under the map prefix.
     */
    public static final String MAPLOCATIONS = "mapLocations";
    public static final String MAPALLPAGESREAD = "mapAllPagesRead";
    public static final String MAPCURRENTPAGE = "mapCurrentPage";
    public static final String MAPSHOWPREVANDNEXT = "mapShowPrevAndNext";
    public static final String MAPPARAMS = "mapParams";
    public static final String ABLACTIVITYPLAYALLPARAMS = "ablActivityPlayAllParams";
    public static final String PURCHASEPURCHASE = "purchasePurchase";

    public static final String LOCATIONDETAILSFROMNOTIFICATION = "locationDetailsFromNotification";
    public static final String LOCATIONDETAILSDEVICE = "locationDetailsDevice";
    public static final String LOCATIONDETAILSLOCATION = "locationDetailsLocation";

    /**
     * The ALBUM and ARTIST groups both have a SELECTIONCODE key. Their strings differ
     * (albumSelectionCode and artistSelectionCode), so they never name the same entry.
     */
    public static final String ALBUMALBUM = "albumAlbum";
    public static final String ALBUMSELECTIONCODE = "albumSelectionCode";

    public static final String ARTISTARTIST = "artistArtist";
    public static final String ARTISTSELECTIONCODE = "artistSelectionCode";
    public static final String ARTISTID = "artistId";
    public static final String ARTIST_STATS = "artistStats";

    public static final String PAYMENTPAYMENT = "paymentPayment";

    /**
     * The PURCHASESUCCESS keys all share the purchaseSuccess prefix. PURCHASEPURCHASE above does
     * not, which keeps it apart from this group.
     */
    public static final String PURCHASESUCCESSSONG = "purchaseSuccessSong";
    public static final String PURCHASESUCCESSPRIORITY = "purchaseSuccessPriority";
    public static final String PURCHASESUCCESSBONUSPROGRESSTRACKER = "purchaseSuccessBonusProgressTracker";
    public static final String PURCHASESUCCESSBONUSAMOUNT = "purchaseSuccessBonusAmount";
    public static final String PURCHASESUCCESSVIDEO = "purchaseSuccessVideo";

    /**
     * The eight RECEIPT keys share the receipt prefix and each has a distinct suffix.
     */
    public static final String RECEIPTTITLE = "receiptTitle";
    public static final String RECEIPTMESSAGE = "receiptMessage";
    public static final String RECEIPTITEMTYPE = "receiptItemType";
    public static final String RECEIPTSTATUS = "receiptStatus";
    public static final String RECEIPTBONUSCREDITS = "receiptBonusCredits";
    public static final String RECEIPTBONUSPROGRESSTRACKER = "receiptBonusProgressTracker";
    public static final String RECEIPTWIDTH = "receiptWidth";
    public static final String RECEIPTHEIGHT = "receiptHeight";

    /**
     * The BOTTOMSHEET keys drop their prefix in the string and use short words such as
     * selectionCode and song. BOTTOMSHEETSELECTIONCODE and FEATUREDPLAYLISTSELECTIONCODE both hold
     * selectionCode. Wherever keys are compared by string, the two name the same entry, and in one
     * key-value container a write through either replaces the other.
     */
    public static final String BOTTOMSHEETSELECTIONCODE = "selectionCode";
    public static final String BOTTOMSHEETSONG = "song";
    /**
     * The string is showFromFavorites, which does not follow the constant name word for word. Code
     * comparing strings has to use this constant.
     */
    public static final String BOTTOMSHEETSHOWNFROMFAVORITES = "showFromFavorites";
    public static final String BOTTOMSHEETSHOWPLAYOPTIONS = "showPlayOptions";
    public static final String BOTTOMSHEETSHOWVIEWARTIST = "showViewArtist";
    public static final String BOTTOMSHEETVALIDATIONACTION = "validationAction";

    public static final String ADDFUNDSCONFIRMPAYMENTAMOUNT = "addFundsConfirmPaymentAmount";
    public static final String ADDFUNDSCONFIRMPAYMENTPROVIDER = "addFundsConfirmPaymentProvider";
    public static final String ADDFUNDSCONFIRMPAYMENTCARD = "addFundsConfirmPaymentCard";
    /**
     * The string repeats Payment (addFundsConfirmPaymentPaymentOption), so it cannot be rebuilt
     * from the constant name.
     */
    public static final String ADDFUNDSCONFIRMPAYMENTOPTION = "addFundsConfirmPaymentPaymentOption";
    public static final String ADDFUNDSCONFIRMPAYMENTSHOULDVAULT = "addFundsConfirmPaymentShouldVault";

    public static final String ADDFUNDSSELECTCARDAMOUNT = "addFundsSelectCardAmount";
    public static final String CONFIRMATION_PAYMENT_AMOUNT = "confirmationPaymentAmount";
    public static final String CONFIRMATION_BALANCE_TEXT = "confimationBalanceText";

    public static final String CONFIRMATIONSCANSONG = "confirmationScanSong";
    public static final String CONFIRMATIONSCANPROMOCODE = "confirmationScanPromoCode";
    public static final String CONFIRMATIONSCANGETVALIDATIONINSTRUCTIONSACTION = "confirmationScanGetValidationInstructionsAction";

    public static final String SELECTDEVICELOCATION = "selectDeviceLocation";

    public static final String PLAYLISTDETAILSPLAYLIST = "playlistDetailsPlaylist";
    public static final String PLAYLISTDETAILSEDITMODE = "playlistDetailsEditMode";
    public static final String PLAYLISTDETAILSVIEWTYPE = "playlistDetailsViewType";
    public static final String FEATUREDPLAYLISTDATA = "featuredPlaylist";
    /**
     * Same string as BOTTOMSHEETSELECTIONCODE; the note there applies.
     */
    public static final String FEATUREDPLAYLISTSELECTIONCODE = "selectionCode";
    public static final String CLIENTPURCHASEID = "clientPurchaseId";

    public static final String PAYMENTOPTIONSEDITMODE = "paymentOptionsEditMode";

    public static final String GET_USER_INFO_TIMESTAMP = "getUserInfoTimestamp";

    /**
     * The three SSO keys share the sso prefix and differ only in their suffix.
     */
    public static final String SSO_RETRY_FLAG = "ssoRetryFlag";
    public static final String SSO_EMAIL_ADDRESS = "ssoEmailAddress";
    public static final String SSO_PROVIDER_TOKEN = "ssoProviderToken";

    public static final String PAYPALPENDING = "paypalPending";

    public static final String ACCOUNTSETTINGTYPE = "accountSettingType";

    public static final String DEVICETYPE = "deviceType";
    public static final String DEVICEID = "deviceId";
    public static final String LOCATIONID = "locationId";
    public static final String ATTRIBUTES = "attributes";

    /**
     * Its string autoReloadEnabled differs from Constant.PLAYER_PREF_KEY_AUTO_RELOAD_ENABLED
     * (auto_reload_enabled), so the two constants never name the same entry.
     */
    public static final String AUTO_RELOAD_ENABLED = "autoReloadEnabled";

    public static final String ATTRIBUTESLOCATIONNAME = "attributesLocationName";

    public static final String WEBTITLE = "webTitle";
    public static final String WEBURL = "webUrl";

    public static final String PROMOSUCCESSLOCATION = "promoSuccessLocation";
    public static final String PROMOSUCCESSCREDITS = "promoSuccessCredits";

    /**
     * The LOCATIONWORKFLOWFAILED group holds nine keys, each under the locationWorkflowFailed
     * prefix with its own suffix.
     */
    public static final String LOCATIONWORKFLOWFAILEDFLAGGEDLOCATION = "locationWorkflowFailedFlaggedLocation";
    public static final String LOCATIONWORKFLOWFAILEDFLAGGEDPURCHASE = "locationWorkflowFailedFlaggedPurchase";
    public static final String LOCATIONWORKFLOWFAILEDSUGGESTLOCATIONREASON = "locationWorkflowFailedSuggestLocationReason";
    public static final String LOCATIONWORKFLOWFAILEDWORKFLOWSOURCE = "locationWorkflowFailedWorkflowSource";
    public static final String LOCATIONWORKFLOWFAILEDGETVALIDATIONINSTRUCTIONSACTION = "locationWorkflowFailedGetValidationInstructionsAction";
    public static final String LOCATIONWORKFLOWFAILEDSCANNEDJUKEBOX = "locationWorkflowFailedScannedJukebox";
    public static final String LOCATIONWORKFLOWFAILEDSCANNEDLOCATION = "locationWorkflowFailedScannedLocation";
    public static final String LOCATIONWORKFLOWFAILEDLOCATIONA = "locationWorkflowFailedLocationA";
    public static final String LOCATIONWORKFLOWFAILEDSONGAVAILABLEATLOCATIONB = "locationWorkflowFailedSongAvailableAtLocationB";

    /**
     * The string isVideoTab carries an is prefix that the constant name lacks.
     */
    public static final String VIDEOTAB = "isVideoTab";

    public static final String SAVEDINSTANCETIME = "saveInstanceTime";

    /**
     * The SEARCH keys also drop their prefix and use the plain words keyword, songs, artists and
     * albums. No other key in this class uses any of these four strings.
     */
    public static final String SEARCHKEYWORD = "keyword";
    public static final String SEARCHSONGS = "songs";
    public static final String SEARCHARTISTS = "artists";
    public static final String SEARCHALBUMS = "albums";
}
