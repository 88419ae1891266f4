/*
 * Turns app-level actions into Request objects and hands them to a background sender. Each public
 * method asks a per-area factory (Request_User, Request_Location, Request_Media and others) for a
 * Request and passes it to dispatch, which calls VolleyIntentService.startAction.
 * recordGeofenceEvent instead goes through broadcast, which sends an explicit Intent to
 * VolleyBroadcastReceiver. checkOut is the one method that also changes shared state: it clears
 * the checked-in location and device kept in SharedPrefManager. RequestCode gives every request
 * kind a fixed integer id that can be mapped back to a constant with getFromId.
 */
package com.bradanix.GarroRix.data.request;

import android.content.Context;
import android.content.Intent;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.GeocodeJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.NotificationPreferencesJson;
import com.bradanix.GarroRix.data.model.json.PlayerPreferencesJson;
import com.bradanix.GarroRix.data.model.json.SuggestLocationInJson;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.receiver.VolleyBroadcastReceiver;
import com.bradanix.GarroRix.util.LogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;

import java.util.ArrayList;
import java.util.Date;

/**
 * A final class with only static members, so it is used as a set of static calls rather than an
 * object. Apart from checkOut's preference reset, no method keeps state between calls; each call
 * builds and sends one request, except the list form of suggestLocation, which sends one per
 * element.
 */
public final class RequestDispatcher
{

    /**
     * Tag passed to every LogConfig.d call in this class, so all of its log lines can be filtered
     * together.
     */
    private static final String LOG_TAG = "RequestDispatcher";

    /**
     * The common path for every public method except recordGeofenceEvent. It logs, then hands the
     * finished Request to VolleyIntentService.startAction along with the caller's Context. No
     * result comes back here; whatever the request produces is delivered elsewhere.
     */
    private static void dispatch(Context context, Request request) {
        LogConfig.d(LOG_TAG, "dispatch");
        VolleyIntentService.startAction(context, request);
    }

    /**
     * Alternative to dispatch that sends the Request as an Intent extra to
     * VolleyBroadcastReceiver. The Intent names the receiver class, so no other component receives
     * it. The Request goes in through putExtra, so Request must be Parcelable or Serializable for
     * this call to compile.
     */
    private static void broadcast(Context context, Request request) {
        LogConfig.d(LOG_TAG, "broadcast");
        Intent i = new Intent(context, VolleyBroadcastReceiver.class);
        // Action and extra key are plain string literals. Any code that reads this Intent must use
        // exactly the same extra key, or the lookup returns nothing.
        i.setAction("com.bradanix.GarroRix.data.service.action.REQUEST");
        i.putExtra("com.bradanix.GarroRix.data.service.extra.PARAMS", request);
        context.sendBroadcast(i);
    }

    public static void getUserInfo(Context context) {
        LogConfig.d(LOG_TAG, "getUserInfo");
        dispatch(context, Request_User.getUserInfo());
    }

    /**
     * Only the id of the given location is used. A null aLocation throws NullPointerException
     * before anything is dispatched.
     */
    public static void checkIn(Context context, LocationJson aLocation) {
        LogConfig.d(LOG_TAG, "checkIn");
        dispatch(context, Request_Location.checkIn(aLocation.id));
    }

    public static void checkIn(Context context, int locationId) {
        LogConfig.d(LOG_TAG, "checkIn");
        dispatch(context, Request_Location.checkIn(locationId));
    }

    /**
     * aUseLocationService is a boxed Boolean here and is passed through unchanged, so null reaches
     * the factory as-is.
     */
    public static void getRecentLocations(Context context, int[] aLocIds, Boolean aUseLocationService) {
        LogConfig.d(LOG_TAG, "recentLocations: IN");
        dispatch(context, Request_Location.getRecentLocations(aLocIds, aUseLocationService));
    }

    public static void logIn(Context context, String aEmail, String aPassword) {
        LogConfig.d(LOG_TAG, "logIn");
        dispatch(context, Request_User.logIn(aEmail, aPassword));
    }

    public static void updatePlaylist(Context context, String aName, int[] aSongs, int aPlaylistId) {
        LogConfig.d(LOG_TAG, "updatePlaylist");
        dispatch(context, Request_Playlist.updatePlaylist(aName, aSongs, aPlaylistId));
    }

    public static void deletePlaylist(Context context, int aPlaylistId) {
        LogConfig.d(LOG_TAG, "deletePlaylist");
        dispatch(context, Request_Playlist.deletePlaylist(aPlaylistId));
    }

    public static void resetPassword(Context context, String aEmail) {
        LogConfig.d(LOG_TAG, "resetPassword");
        dispatch(context, Request_Password.reset(aEmail));
    }

    public static void setFavoriteLocation(Context context, int locationId, Boolean aFavorite) {
        LogConfig.d(LOG_TAG, "setFavoriteLocation");
        dispatch(context, Request_Favorites.setFavoriteLocation(locationId, aFavorite));
    }

    public static void setFavoriteSong(Context context, int songId, Boolean aFavorite) {
        LogConfig.d(LOG_TAG, "setFavoriteSong");
        dispatch(context, Request_Favorites.setFavoriteSong(songId, aFavorite));
    }

    public static void getFavoriteLocations(Context context) {
        LogConfig.d(LOG_TAG, "getFavoriteLocations");
        dispatch(context, Request_Favorites.getFavoriteLocations());
    }

    /**
     * Convenience overload for the usual case. Boolean.FALSE is auto-unboxed into the primitive
     * draftRequest parameter of the overload below, so it behaves the same as passing false.
     */
    public static void getLocationInfo(Context context, int locationId) {
        getLocationInfo(context, locationId, Boolean.FALSE);
    }

    public static void getLocationInfo(Context context, int locationId, boolean draftRequest) {
        LogConfig.d(LOG_TAG, "getLocationInfo");
        dispatch(context, Request_Location.getLocationInfo(locationId, draftRequest));
    }

    public static void getApps(Context context) {
        LogConfig.d(LOG_TAG, "getApps");
        dispatch(context, Request_Apps.getApps());
    }

    public static void getSong(Context context, int songId, int albumId, int tvId) {
        LogConfig.d(LOG_TAG, "getSong");
        dispatch(context, Request_Media.getSong(songId, albumId, tvId));
    }

    public static void getValidationInstructions(Context context, boolean isSignUpPage) {
        LogConfig.d(LOG_TAG, "getValidationInstructions");
        dispatch(context, Request_Device.getValidationInstructions(isSignUpPage));
    }

    public static void checkOutPromoCode(Context context) {
        LogConfig.d(LOG_TAG, "checkOutPromoCode");
        dispatch(context, Request_Transaction.checkOutPromoCode());
    }

    public static void releasePromoCode(Context context, String promoCode) {
        LogConfig.d(LOG_TAG, "releasePromoCode");
        dispatch(context, Request_Transaction.releasePromoCode(promoCode));
    }

    /**
     * sort and filter are passed through as free strings. numberOfSongs and offset page the
     * result; for example 20 and 40 would ask for the third page of twenty.
     */
    public static void getFavoriteSongs(Context context, String sort, String filter, int numberOfSongs, int offset) {
        LogConfig.d(LOG_TAG, "getFavoriteSongs");
        dispatch(context, Request_Media.getFavoriteSongs(sort, filter, numberOfSongs, offset));
    }

    /**
     * Five of the parameters are plain ints (locId, modeID, modeAction, mediaType,
     * secondsOfAudio). The compiler cannot catch two of them being swapped, so callers must follow
     * this exact order. The Request_Transaction.purchase call below uses the same order.
     */
    public static void purchase(Context context, int locId, int modeID, int modeAction, Boolean isQuickPlay,
        String note, Date mediaQueueDeadTime, int mediaType, String transactionGUID, int secondsOfAudio) {
        LogConfig.d(LOG_TAG, "purchase");
        dispatch(context, Request_Transaction
            .purchase(locId, modeID, modeAction, isQuickPlay, note, mediaQueueDeadTime, mediaType, transactionGUID,
                secondsOfAudio));
    }

    /**
     * Sends one separate suggestLocation request per list element, all with the same captcha flag.
     * A null list sends nothing, and an empty list loops zero times. A null element throws
     * NullPointerException when its fields are read, after earlier elements have already been
     * dispatched.
     */
    public static void suggestLocation(Context context, ArrayList<SuggestLocationInJson> suggestList, boolean captcha) {
        if (suggestList != null) {
            for (SuggestLocationInJson suggest : suggestList) {
                suggestLocation(context, suggest.transactionId, suggest.name, suggest.address1, suggest.address2,
                    suggest.city, suggest.state, suggest.zipcode, suggest.note, suggest.reason, suggest.locationId,
                    suggest.deviceId, suggest.deviceType, captcha);
            }
        }
    }

    /**
     * All suggestion fields are passed positionally to Request_Location.suggestLocation in the
     * same order as this signature, so this parameter list and that one must change together.
     */
    public static void suggestLocation(Context context, int transactionId, String name, String address1, String address2,
        String city, String state, String zipcode, String note, String reason, int locationId, int deviceId,
        int deviceType, boolean captcha) {
        LogConfig.d(LOG_TAG, "suggestLocation");
        dispatch(context, Request_Location
            .suggestLocation(transactionId, name, address1, address2, city, state, zipcode, note, reason, locationId,
                deviceId, deviceType, captcha));
    }

    /**
     * Fills the private updateUser by position and leaves every slot it does not set as null. The
     * private method takes seventeen String/Boolean values in a row, so a shifted argument still
     * compiles. Any edit here must be checked slot by slot against that parameter list.
     */
    public static void updateUser(Context context, String email, String firstName, String lastName, String birthDate) {
        updateUser(context, birthDate, email, firstName, null, null, null, null, null, lastName, null, null, null, null,
            null, null, null, null);
    }

    /**
     * Another positional wrapper over the private updateUser, with only three slots set and the
     * rest null. As above, it depends entirely on the argument order matching the private
     * signature.
     */
    public static void updateUser(Context context, Boolean newsletter, String phone, String zipcode) {
        updateUser(context, null, null, null, null, newsletter, null, null, null, phone, null, null, null, null, null,
            zipcode, null, null);
    }

    /**
     * Chooses the update by field name. Only "newsletter" is handled; any other string does
     * nothing and dispatches nothing. A null field throws NullPointerException, because switching
     * on a null String does. The lack of a break is harmless only while "newsletter" is the last
     * case.
     */
    public static void updateUser(Context context, String field, Boolean newsletter) {
        switch (field) {
            case "newsletter":
                updateUserNewsLetter(context, newsletter);
        }
    }

    /**
     * Puts the flag in the fourth slot, which is the newsletter parameter of the private
     * updateUser. All other slots are null.
     */
    public static void updateUserNewsLetter(Context context, Boolean newsletter) {
        updateUser(context, null, null, null, newsletter, null, null, null, null, null, null, null, null, null, null,
            null, null, null);
    }

    /**
     * Single funnel for all user-profile updates. Every field is a reference type, so wrappers can
     * pass null for the fields they do not touch. The order here must match
     * Request_User.updateUser argument for argument.
     */
    private static void updateUser(Context context, String birthDate, String email, String firstName, Boolean newsletter,
        Boolean phoneAlert, String phoneCountry, String phonePrefix, Boolean shareCurrentLocation, String shareHandle,
        String shareLengthKM, String shareLocation, String shareMessage, String shareTime, String streetAddress,
        String zip, Boolean imageColor, Boolean sharePromoCode) {
        LogConfig.d(LOG_TAG, "updateUser");
        dispatch(context, Request_User
            .updateUser(birthDate, email, firstName, newsletter, phoneAlert, phoneCountry, phonePrefix,
                shareCurrentLocation, shareHandle, shareLengthKM, shareLocation, shareMessage, shareTime, streetAddress,
                zip, imageColor, sharePromoCode));
    }

    public static void getAccountValidationRules(Context context) {
        LogConfig.d(LOG_TAG, "getAccountValidationRules");
        dispatch(context, Request_User.getAccountValidationRules());
    }

    /**
     * Unlike most methods here, the RequestCode comes from the caller and is passed through
     * unchanged. This lets one search request be tagged with codes such as LOCATION_SEARCH,
     * LOCATION_SEARCH_HOME or LOCATION_SEARCH_MAP.
     */
    public static void locationSearch(Context context, String address, int[] locIDs, int[] deviceIDs,
        Boolean useLocationService, GeocodeJson geo, int range, int count, RequestCode requestCode) {
        LogConfig.d(LOG_TAG, "locationSearch");
        dispatch(context, Request_Location
            .locationSearch(address, locIDs, deviceIDs, useLocationService, geo, range, count, requestCode));
    }

    public static void resendValidation(Context context) {
        LogConfig.d(LOG_TAG, "resendValidation");
        dispatch(context, Request_User.resendValidation());
    }

    /**
     * The vault id and cvv go into the request as given; no checking is done here.
     */
    public static void deleteCardFromVault(Context context, int payPalVaultID, String cvv) {
        LogConfig.d(LOG_TAG, "deleteCardFromVault");
        dispatch(context, Request_Transaction.deleteCardFromVault(payPalVaultID, cvv));
    }

    /**
     * count and offset page the transaction list. ids narrows it to specific transactions, and the
     * device is passed through as an object.
     */
    public static void getTransactions(Context context, DeviceJson device, int[] ids, int count, int offset) {
        LogConfig.d(LOG_TAG, "getTransactions");
        dispatch(context, Request_Transaction.getTransactions(device, ids, count, offset));
    }

    /**
     * maxResults and offset work as a page size and a start position for the cards stored for the
     * given location.
     */
    public static void getCardsFromVault(Context context, int locationId, int maxResults, int offset) {
        LogConfig.d(LOG_TAG, "getCardsFromVault");
        dispatch(context, Request_Transaction.getCardsFromVault(locationId, maxResults, offset));
    }

    public static void addCardToVault(Context context, int locationId, String cardToken) {
        LogConfig.d(LOG_TAG, "addCardToVault");
        dispatch(context, Request_Transaction.addCardToVault(locationId, cardToken));
    }

    public static void getProviderInfo(Context context, int locID) {
        LogConfig.d(LOG_TAG, "getProviderInfo");
        dispatch(context, Request_Transaction.getProviderInfo(locID));
    }

    /**
     * Differs from getProviderInfo by looking the location up by a bar-code string instead of a
     * numeric id.
     */
    public static void getProviderInfoV2(Context context, String locationBarCode) {
        LogConfig.d(LOG_TAG, "getProviderInfoV2");
        dispatch(context, Request_Transaction.getProviderInfoV2(locationBarCode));
    }

    /**
     * Payment is a two-step flow. This starts it for a location, product and quantity, and
     * executePayment later completes it using a paymentId.
     */
    public static void initializePayment(Context context, int locationId, int productId, int quantity) {
        LogConfig.d(LOG_TAG, "initializePayment");
        dispatch(context, Request_Transaction.initializePayment(locationId, productId, quantity));
    }

    public static void executePayment(Context context, String paymentId, int locationId) {
        LogConfig.d(LOG_TAG, "executePayment");
        dispatch(context, Request_Transaction.executePayment(paymentId, locationId));
    }

    public static void logOut(Context context) {
        LogConfig.d(LOG_TAG, "logOut");
        dispatch(context, Request_User.logOut());
    }

    public static void register(Context context, String email, String password, String firstName, String lastName) {
        LogConfig.d(LOG_TAG, "register");
        dispatch(context, Request_User.register(email, password, firstName, lastName));
    }

    public static void fetchPlaylistDetails(Context context, int playlistId, String sort, String filter, int count,
        int offset) {
        LogConfig.d(LOG_TAG, "fetchPlaylistDetails");
        dispatch(context, Request_Playlist.fetchPlaylistDetails(playlistId, sort, filter, count, offset));
    }

    public static void addSongToPlaylist(Context context, int playlistId, int songId) {
        LogConfig.d(LOG_TAG, "addSongToPlaylist");
        dispatch(context, Request_Playlist.addSongToPlaylist(playlistId, songId));
    }

    public static void fetchPlaylists(Context context) {
        LogConfig.d(LOG_TAG, "fetchPlaylists");
        dispatch(context, Request_Playlist.fetchPlaylists());
    }

    public static void createPlaylist(Context context, String name) {
        LogConfig.d(LOG_TAG, "createPlaylist");
        dispatch(context, Request_Playlist.createPlaylist(name));
    }

    public static void getLocationFromQrCode(Context context, String qrCode) {
        LogConfig.d(LOG_TAG, "getLocationFromQrCode");
        dispatch(context, Request_Location.getLocationFromQrCode(qrCode));
    }

    public static void getLocationFromTextCode(Context context, String textCode) {
        LogConfig.d(LOG_TAG, "getLocationFromTextCode");
        dispatch(context, Request_Location.getLocationFromTextCode(textCode));
    }

    /**
     * Sends a check-out request only when the stored "check-in complete" flag is true, but always
     * resets the local check-in state afterwards. For example, if a check-in was stored but never
     * marked complete, nothing goes to the server and the partial state is still cleared.
     */
    public static void checkOut(Context context) {
        LogConfig.d(LOG_TAG, "checkOut");

        // The flag must be read before the reset below. That reset sets it to false, so reading it
        // afterwards would suppress the request every time.
        if (SharedPrefManager.getCheckedInLocationComplete(context)) {
            dispatch(context, Request_Location.checkOut());
        }

        // Reset CheckedInLocation in SharedPref
        SharedPrefManager.setCheckedInLocation(null);
        // The location and device setters take no Context. The two flag setters below use
        // Applic.getContext() instead of the context passed in.
        SharedPrefManager.setCheckedInDevice(null);
        SharedPrefManager.setCheckedInLocationComplete(Applic.getContext(), false);
        // The completion time is reset to 0L together with the flag, so the stored time and the
        // flag stay consistent after check-out.
        SharedPrefManager.setCheckedInLocationCompleteTime(Applic.getContext(), 0L);

    }

    public static void getGeo(Context context, String address) {
        LogConfig.d(LOG_TAG, "getGeo");
        // Built through the base Request class rather than a per-area factory, with the second
        // argument fixed at false.
        dispatch(context, Request.getGeo(address, false));
    }

    public static void checkVersion(Context context) {
        LogConfig.d(LOG_TAG, "checkVersion");
        // The platform name is read from the string resource R.string.platform, so the value sent
        // depends on the resources of the build.
        dispatch(context,
            Request_Version.checkVersion(context.getString(R.string.platform)));
    }

    public static void musicSearch(Context context, String aSearchString, int aMaxResults, int aOffset) {
        LogConfig.d(LOG_TAG, "musicSearch");
        dispatch(context, Request_Media.musicSearch(aSearchString, aMaxResults, aOffset));
    }

    /**
     * Besides forwarding the query, this picks the RequestCode to tag the request with, based on
     * the query type.
     */
    public static void getMediaForArtist(Context context, int artistId,
        Request_Media.GetMediaForArtistQueryType queryType, int maxResults, int offset) {
        LogConfig.d(LOG_TAG, "getMediaForArtist");
        // Default code, kept for any query type other than the two song listings below, including
        // null. Comparing with == is safe on null.
        RequestCode rsp = RequestCode.GET_MEDIA_FOR_ARTIST;
        // Example: ALL_SONGS_BY_ARTIST_ORDERED_BY_POPULARITY is tagged
        // GET_MEDIA_FOR_ARTIST_SONGS_POPULARITY (143), ALL_SONGS_BY_ARTIST_ORDERED_ALPHABETICALLY
        // is tagged GET_MEDIA_FOR_ARTIST_SONGS_AZ (144), and every other type gets
        // GET_MEDIA_FOR_ARTIST (142).
        if (queryType == Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_BY_POPULARITY) {
            rsp = RequestCode.GET_MEDIA_FOR_ARTIST_SONGS_POPULARITY;
        } else if (queryType == Request_Media.GetMediaForArtistQueryType.ALL_SONGS_BY_ARTIST_ORDERED_ALPHABETICALLY) {
            rsp = RequestCode.GET_MEDIA_FOR_ARTIST_SONGS_AZ;
        }
        dispatch(context, Request_Media.getMediaForArtist(artistId, queryType, maxResults, offset, rsp));
    }

    public static void getSongsForAlbum(final Context context, final int albumId) {
        LogConfig.d(LOG_TAG, "getSongsForAlbum");
        dispatch(context, Request_Media.getSongsForAlbum(albumId));
    }

    /**
     * Each browse method pairs a BrowseMediaBrowseType with a RequestCode. The pairing is fixed
     * here, not worked out inside Request_Media.
     */
    public static void browseMediaLocalAlbums(Context context) {
        LogConfig.d(LOG_TAG, "browseMediaLocalAlbums");
        dispatch(context, Request_Media.browseMedia(Request_Media.BrowseMediaBrowseType.LOCAL_ALBUMS,
            RequestCode.BROWSE_MEDIA_LOCAL_ALBUMS));
    }

    public static void browseMediaTopN(Context context) {
        LogConfig.d(LOG_TAG, "browseMediaTopN");
        dispatch(context, Request_Media.browseMedia(Request_Media.BrowseMediaBrowseType.TOP_N,
            RequestCode.BROWSE_MEDIA_TOP_N));
    }

    public static void browseMediaTopVideos(Context context) {
        LogConfig.d(LOG_TAG, "browseMediaTopVideos");
        dispatch(context, Request_Media.browseMedia(Request_Media.BrowseMediaBrowseType.TOP_VIDEOS,
            RequestCode.BROWSE_MEDIA_TOP_N));
    }

    /**
     * The caller supplies the RequestCode, which lets one ad request be tagged as
     * GET_AD_LOCATION_DETAILS, GET_AD_BROWSE_MUSIC or GET_AD_RECEIPT.
     */
    public static void getAd(Context context, RequestCode rc, int width, int height, int optionalLocationID) {
        LogConfig.d(LOG_TAG, "getAd");
        dispatch(context, Request_Ad.getAd(rc, width, height, optionalLocationID));
    }

    public static void getBonusLocations(Context context) {
        LogConfig.d(LOG_TAG, "getBonusLocations");
        dispatch(context, Request_Location.getBonusLocations());
    }

    /**
     * Goes through the same browseMedia factory as the browse methods, using the RECENT_PLAYS
     * browse type and its own GET_RECENT_PLAYS code.
     */
    public static void getRecentPlays(Context context) {
        LogConfig.d(LOG_TAG, "getRecentPlays");
        dispatch(context, Request_Media.browseMedia(Request_Media.BrowseMediaBrowseType.RECENT_PLAYS,
            RequestCode.GET_RECENT_PLAYS));
    }

    public static void redeemPromoCode(Context context, String promoCode) {
        LogConfig.d(LOG_TAG, "redeemPromoCode");
        dispatch(context, Request_Promo.redeemPromoCode(promoCode));
    }

    public static void nearGeo(Context context, int geoId) {
        LogConfig.d(LOG_TAG, "nearGeo");
        dispatch(context, Request_Geofence.nearGeo(geoId));
    }

    public static void recordNotification(Context context, long sentTime, int id, int type, String token) {
        LogConfig.d(LOG_TAG, "recordNotification");
        dispatch(context, Request_Notification.recordNotification(sentTime, id, type, token));
    }

    /**
     * The only public method that goes through broadcast instead of dispatch, so its request
     * reaches VolleyBroadcastReceiver rather than VolleyIntentService. Both entry and exit times
     * are passed as Date objects.
     */
    public static void recordGeofenceEvent(Context context, String token, String geofenceHandle, int geofenceID,
        Date aEntered, Date aExited) {
        LogConfig.d(LOG_TAG, "recordGeofenceEvent");
        broadcast(context,
            Request_Geofence.recordGeofenceEvent(token, geofenceHandle, geofenceID, aEntered, aExited));
    }

    public static void registerForNotifications(Context context, String token) {
        LogConfig.d(LOG_TAG, "registerForNotifications");
        dispatch(context, Request_Notification.registerForNotifications(token));
    }

    public static void getNotificationPreferences(Context context) {
        LogConfig.d(LOG_TAG, "getNotificationPreferences");
        dispatch(context, Request_Preferences.getNotificationPreferences());
    }

    public static void getPlayerPreferences(Context context) {
        LogConfig.d(LOG_TAG, "getPlayerPreferences");
        dispatch(context, Request_Preferences.getPlayerPreferences());
    }

    public static void setNotificationPreferences(Context context, NotificationPreferencesJson noti) {
        LogConfig.d(LOG_TAG, "setNotificationPreferences");
        dispatch(context, Request_Preferences.setNotificationPreferences(noti));
    }

    public static void setPlayerPreferences(Context context, PlayerPreferencesJson playerPreferences) {
        LogConfig.d(LOG_TAG, "setPlayerPreferences");
        dispatch(context, Request_Preferences.setPlayerPreferences(playerPreferences));
    }

    public static void updateNotificationStatus(Context context, int type, String token) {
        LogConfig.d(LOG_TAG, "updateNotificationStatus");
        dispatch(context, Request_Notification.updateNotificationStatus(type, token));
    }

    public static void associateBeaconWithJukebox(Context context, String beaconInfo, int locationID) {
        LogConfig.d(LOG_TAG, "associateBeaconWithJukebox");
        dispatch(context, Request_Location.associateBeaconWithJukebox(beaconInfo, locationID));
    }

    /**
     * Here useLocationService is an int, while the other location calls take a Boolean, so callers
     * must pass the form this factory expects.
     */
    public static void getLocationWithBeaconId(Context context, int beaconID, int useLocationService) {
        LogConfig.d(LOG_TAG, "getLocationWithBeaconId");
        dispatch(context, Request_Location.getLocationWithBeaconId(beaconID, useLocationService));
    }

    public static void checkFavorites(Context context, int[] songIDs) {
        LogConfig.d(LOG_TAG, "checkFavorites");
        dispatch(context, Request_Media.checkFavorites(songIDs));
    }

    /**
     * A single boolean is passed on to Request_Device.getPlayQueue; no other state is involved.
     */
    public static void getPlayQueue(Context context, boolean isFetchingPlayQueue) {
        LogConfig.d(LOG_TAG, "getPlayQueue");
        dispatch(context, Request_Device.getPlayQueue(isFetchingPlayQueue));
    }

    public static void getFeaturedArtists(Context context, int maxResults, int offset, int albumID) {
        LogConfig.d(LOG_TAG, "getFeaturedArtists");
        dispatch(context, Request_Media.getFeaturedArtists(maxResults, offset, albumID));
    }

    public static void getLocationListMetadata(Context context, int locID, int maxLists, int tv) {
        LogConfig.d(LOG_TAG, "getLocationListMetadata");
        dispatch(context, Request_Menu.getLocationListMetadata(locID, maxLists, tv));
    }

    /**
     * listItemIDs is one String rather than an int array, so it is passed to the factory exactly
     * as the caller formatted it.
     */
    public static void getLocationListsData(Context context, int locID, int tv, int imgCount, String listItemIDs) {
        LogConfig.d(LOG_TAG, "getLocationListsData");
        dispatch(context, Request_Menu.getLocationListsData(locID, tv, imgCount, listItemIDs));
    }

    public static void updateUserPassword(Context context, String oldPassword, String newPassword) {
        LogConfig.d(LOG_TAG, "updateUserPassword");
        dispatch(context, Request_User.updateUserPassword(oldPassword, newPassword));
    }

    public static void getFeaturedPlaylistDetails(Context context, int featuredPlaylistID, int numberSongs,
        int imgCount, int tv) {
        LogConfig.d(LOG_TAG, "getFeaturedPlaylistDetails");
        dispatch(context, Request_Media.getFeaturedPlaylistDetails(featuredPlaylistID, numberSongs, imgCount, tv));
    }

    /**
     * The four SSO methods take the same token and email pair and differ only in the Request_SSO
     * factory they call.
     */
    public static void verifySSO(Context context, String token, String email) {
        LogConfig.d(LOG_TAG, "verifySSO");
        dispatch(context, Request_SSO.verifySSO(token, email));
    }

    public static void loginSSO(Context context, String token, String email) {
        LogConfig.d(LOG_TAG, "loginSSO");
        dispatch(context, Request_SSO.loginSSO(token, email));
    }

    public static void registerSSO(Context context, String token, String email) {
        LogConfig.d(LOG_TAG, "registerSSO");
        dispatch(context, Request_SSO.registerSSO(token, email));
    }

    public static void linkSSO(Context context, String token, String email) {
        LogConfig.d(LOG_TAG, "linkSSO");
        dispatch(context, Request_SSO.linkSSO(token, email));
    }

    public static void setDefaultCard(Context context, int payPalVaultID, String cvv) {
        LogConfig.d(LOG_TAG, "setDefaultCard");
        dispatch(context, Request_Transaction.setDefaultCard(payPalVaultID, cvv));
    }

    /**
     * Numeric identity of every request kind. The values 0 to 4 are kept apart from the request
     * codes, which run without gaps from 100 (GET_USER_INFO) to 179 (SET_PLAYER_PREFERENCES).
     * UNKNOWN is -1. Every id is unique, which getFromId relies on to return a single match. A new
     * constant needs an id that is not already taken.
     */
    public enum RequestCode {
        UNKNOWN(-1),
        DISPATCH_START(0),
        DISPATCH_END(1),
        PROGRESS_DIALOG(2),
        SCREEN_NETWORK_STATE(3),
        REFRESH_SCREEN(4),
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
        GET_VALIDATION_INSTRUCTIONS(112),
        CHECK_OUT_PROMO_CODE(113),
        RELEASE_PROMO_CODE(114),
        GET_FAVORITE_SONGS(115),
        PURCHASE(116),
        SUGGEST_LOCATION(117),
        UPDATE_USER(118),
        GET_ACCOUNT_VALIDATION_RULES(119),
        LOCATION_SEARCH(120),
        /**
         * Ids 121 to 128 cover account validation and card and payment actions. The trailing notes
         * name the screen actions they match.
         */
        RESEND_VALIDATION(121), // For "Resend validation code"
        DELETE_CARD_FROM_VAULT(122), // DeleteCard
        GET_TRANSACTIONS(123), // Transaction History
        GET_CARDS_FROM_VAULT(124),
        ADD_CARD_TO_VAULT(125), // Add card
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
        GET_MEDIA_FOR_ARTIST(142),
        GET_MEDIA_FOR_ARTIST_SONGS_POPULARITY(143),
        GET_MEDIA_FOR_ARTIST_SONGS_AZ(144),
        GET_SONGS_FOR_ALBUM(145),
        BROWSE_MEDIA_LOCAL_ALBUMS(146),
        BROWSE_MEDIA_TOP_N(147),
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
        ASSOCIATED_BEACON_WITH_JUKEBOX(162),
        GET_LOCATION_FROM_BEACON_ID(163),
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
        SET_PLAYER_PREFERENCES(179);

        /**
         * Integer id set once by the constructor and read through getNumericType.
         */
        private int type;

        RequestCode(int anInt) {
            type = anInt;
        }

        /**
         * Linear search over values(), so each call copies the constants array and checks up to 86
         * entries. Examples: 144 gives GET_MEDIA_FOR_ARTIST_SONGS_AZ, 0 gives DISPATCH_START, and
         * 500 matches nothing and falls through to UNKNOWN. Passing -1 also returns UNKNOWN, but
         * by a direct match. The method never returns null.
         */
        public static RequestCode getFromId(int id) {
            for (RequestCode requestCode : RequestCode.values()) {
                if (requestCode.getNumericType() == id) {
                    return requestCode;
                }
            }
            return UNKNOWN;
        }

        /**
         * Inverse of getFromId: for any constant c, getFromId(c.getNumericType()) returns c,
         * because no two constants share an id.
         */
        public int getNumericType() {
            return type;
        }
    }

}
