/*
 * Turns app-level actions into configured Request objects and hands them off for background
 * execution, so callers never touch networking directly. Most public methods log their name, get a
 * Request from a domain-specific Request_* factory, and pass it to dispatch, which starts
 * VolleyIntentService. recordGeofenceEvent is the only method that uses broadcast instead, which
 * delivers the request to VolleyBroadcastReceiver. A few methods also read or clear the checked-in
 * location and device kept in SharedPrefManager, or use the application context from Applic
 * instead of the caller's. None of the methods return anything, so callers cannot observe a result
 * through this class.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.MediaType;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.SortType;
import garrorix.libraries.base.data.json.DeviceJson;
import garrorix.libraries.base.data.json.GeocodeJson;
import garrorix.libraries.base.data.json.LocationJson;
import garrorix.libraries.base.data.json.NotificationPreferencesJson;
import garrorix.libraries.base.data.json.PlayerPreferencesJson;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.PaymentProvider;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.network_bridge.receiver.VolleyBroadcastReceiver;
import garrorix.libraries.network_bridge.service.VolleyIntentService;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bradanix.network_bridge.R;

import java.util.Date;
import java.util.List;

/**
 * Holds only static methods and a constant log tag, with no mutable state of its own, so calls
 * from anywhere in the app share nothing here beyond SharedPrefManager.
 */
public final class RequestDispatcher
{
    private static final String LOG_TAG = RequestDispatcher.class.getSimpleName();


    /**
     * Every dispatching method funnels through this single call to
     * VolleyIntentService.startAction. A change to how requests are started therefore belongs here
     * rather than in the individual methods.
     */
    private static void dispatch(Context context, Request request)
    {
        Log.d(LOG_TAG, "dispatch");
        VolleyIntentService.startAction(context, request);
    }

    /**
     * Targets VolleyBroadcastReceiver explicitly and attaches the Request under the PARAMS extra
     * with the REQUEST action. The receiving side has to read the same action and extra names, so
     * these strings must change together with it. putExtra only accepts the Request because it is
     * Parcelable or Serializable.
     */
    private static void broadcast(Context context, Request request)
    {
        Log.d(LOG_TAG, "broadcast");
        Intent intent = new Intent(context, VolleyBroadcastReceiver.class);
        intent.setAction("com.bradanix.garrorix.data.service.action.REQUEST");
        intent.putExtra("com.bradanix.garrorix.data.service.extra.PARAMS", request);
        context.sendBroadcast(intent);
    }



    /**
     * Needs no Context argument because both requests use the application context from Applic. It
     * issues the player-preferences request first and then the notification-preferences request,
     * as two separate dispatches.
     */
    public static void loadPreferences()
    {
        getPlayerPreferences(Applic.getContext());
        getNotificationPreferences(Applic.getContext());
    }


    public static void getUserInfo(Context context)
    {
        Log.d(LOG_TAG, "getUserInfo");
        dispatch(context, Request_User.getUserInfo());
    }

    /**
     * A null location is ignored and nothing is sent. Otherwise it dispatches a check-in for the
     * location's id and, right after it, a location-info request for the same id. Both use the
     * application context, so the method can be called without a Context.
     */
    public static void checkIntoLocation(LocationJson locationJson)
    {
        Log.d(LOG_TAG, "checkIn");

        if (locationJson != null)
        {
            dispatch(Applic.getContext(), Request_Location.checkIn(locationJson.id));
            getLocationInfo(Applic.getContext(), locationJson.id);
        }
    }

    public static void getRecentLocations(Context context)
    {
        Log.d(LOG_TAG, "recentLocations: IN");
        dispatch(context, Request_Location.getRecentLocations());
    }

    public static void logIn(Context context, String login, String password)
    {
        Log.d(LOG_TAG, "logIn");
        dispatch(context, Request_User.logIn(login, password));
    }

    /**
     * Name, song list and target playlist id are forwarded unchanged. Any checks on them happen in
     * Request_Playlist.updatePlaylist.
     */
    public static void updatePlaylist(Context context, String name, List<Integer> songIds, int playlistId)
    {
        Log.d(LOG_TAG, "updatePlaylist");
        dispatch(context, Request_Playlist.updatePlaylist(name, songIds, playlistId));
    }

    public static void deletePlaylist(Context context, int playlistId)
    {
        Log.d(LOG_TAG, "deletePlaylist");
        dispatch(context, Request_Playlist.deletePlaylist(playlistId));
    }

    public static void resetPassword(Context context, String email)
    {
        Log.d(LOG_TAG, "resetPassword");
        dispatch(context, Request_Password.reset(email));
    }

    /**
     * favorite is a boxed Boolean. If it is null, Request_Favorites leaves the favorite field out
     * of the params rather than sending false.
     */
    public static void setFavoriteLocation(Context context, int locationId, Boolean favorite)
    {
        Log.d(LOG_TAG, "setFavoriteLocation");
        dispatch(context, Request_Favorites.setFavoriteLocation(locationId, favorite));
    }

    public static void setFavoriteSong(Context context, int songId, Boolean favorite)
    {
        Log.d(LOG_TAG, "setFavoriteSong");
        dispatch(context, Request_Favorites.setFavoriteSong(songId, favorite));
    }

    public static void getFavoriteLocations(Context context)
    {
        Log.d(LOG_TAG, "getFavoriteLocations");
        dispatch(context, Request_Favorites.getFavoriteLocations());
    }

    public static void getLocationInfo(Context context, int locationId)
    {
        Log.d(LOG_TAG, "getLocationInfo");
        dispatch(context, Request_Location.getLocationInfo(locationId));
    }

    public static void getSong(Context context, int songId)
    {
        Log.d(LOG_TAG, "getSong");
        dispatch(context, Request_Media.getSong(songId));
    }

    /**
     * sortType, page and pageSize are passed through as given. No paging bounds are enforced at
     * this level.
     */
    public static void getFavoriteSongs(Context context, SortType sortType, int page, int pageSize)
    {
        Log.d(LOG_TAG, "getFavoriteSongs");
        dispatch(context, Request_Media.getFavoriteSongs(sortType, page, pageSize));
    }

    /**
     * Forwards every argument unchanged, including paymentProvider as a plain int id and the
     * purchase time as a Date. Nothing is validated or defaulted here.
     */
    public static void purchase(Context context, int locationId, int sourceType, int sourceId, Boolean takePicture,
                                String nonce, Date purchaseTime, int paymentProvider, String email, int amount)
    {
        Log.d(LOG_TAG, "purchase");
        dispatch(context, Request_Transaction.purchase(locationId, sourceType, sourceId, takePicture, nonce, purchaseTime,
            paymentProvider, email, amount));
    }

    public static void updateUser(Context context, String lastName, String email, String zipcode, String firstName)
    {
        updateUser(context, firstName, lastName, email, null, null, null, null, null,
                zipcode, null, null, null, null, null, null, null, null);
    }

    public static void updateUser(Context context, Boolean marketingOptIn, String zipcode, String mobile)
    {
        updateUser(context, null, null, null, null, marketingOptIn, null, null, null,
                zipcode, null, null, null, null, null, mobile, null, null);
    }

    /**
     * Single private funnel for both public overloads, which fill the fields they do not set with
     * null. How null fields end up in the outgoing request is decided by Request_User.updateUser.
     */
    private static void updateUser(Context context, String firstName, String lastName, String email, Boolean agreedTnC,
                            Boolean marketingOptIn, String birthday, String gender, Boolean receiveText,
                            String zipcode, String mobile, String address1, String address2, String city, String state, String country, Boolean receiveEmail, Boolean marketingEmail)
    {
        Log.d(LOG_TAG, "updateUser");
        dispatch(context, Request_User.updateUser(firstName, lastName, email, agreedTnC, marketingOptIn, birthday, gender,
                receiveText, zipcode, mobile, address1, address2, city, state, country, receiveEmail, marketingEmail));
    }

    public static void getAccountValidationRules(Context context)
    {
        Log.d(LOG_TAG, "getAccountValidationRules");
        dispatch(context, Request_User.getAccountValidationRules());
    }

    /**
     * geocodeJson and textSearch are forwarded as given. How a null geocode or empty text affects
     * the search is handled by Request_Location.locationSearch.
     */
    public static void locationSearch(Context context, String textSearch, GeocodeJson geocodeJson, int page, int pageSize)
    {
        Log.d(LOG_TAG, "locationSearch");
        dispatch(context, Request_Location.locationSearch(textSearch, geocodeJson, page, pageSize));
    }

    public static void resendValidation(Context context)
    {
        Log.d(LOG_TAG, "resendValidation");
        dispatch(context, Request_User.resendValidation());
    }

    public static void deleteCardFromVault(Context context, int paymentProviderId, String cardId)
    {
        Log.d(LOG_TAG, "deleteCardFromVault");
        dispatch(context, Request_Transaction.deleteCardFromVault(paymentProviderId, cardId));
    }

    /**
     * The device and the list of location ids are passed by reference to the factory together with
     * the paging values.
     */
    public static void getTransactions(Context context, DeviceJson deviceJson, List<Integer> locationIds, int page, int pageSize)
    {
        Log.d(LOG_TAG, "getTransactions");
        dispatch(context, Request_Transaction.getTransactions(deviceJson, locationIds, page, pageSize));
    }

    public static void getCardsFromVault(Context context, int paymentProviderId, int page, int pageSize)
    {
        Log.d(LOG_TAG, "getCardsFromVault");
        dispatch(context, Request_Transaction.getCardsFromVault(paymentProviderId, page, pageSize));
    }

    public static void addCardToVault(Context context, int paymentProviderId, String nonce)
    {
        Log.d(LOG_TAG, "addCardToVault");
        dispatch(context, Request_Transaction.addCardToVault(paymentProviderId, nonce));
    }
    
    public static void getProviderInfoV2(Context context, String scanString)
    {
        Log.d(LOG_TAG, "getProviderInfoV2");
        dispatch(context, Request_Transaction.getProviderInfoV2(scanString));
    }

    public static void initializePayment(Context context, int deviceId, int deviceType, int providerId)
    {
        Log.d(LOG_TAG, "initializePayment");
        dispatch(context, Request_Transaction.initializePayment(deviceId, deviceType, providerId));
    }

    public static void executePayment(Context context, String token, int amount, String orderId)
    {
        Log.d(LOG_TAG, "executePayment");
        dispatch(context, Request_Transaction.executePayment(token, amount, orderId));
    }

    /**
     * Unlike its neighbours, this method logs nothing before dispatching.
     */
    public static void createVaultedCardNonce(Context context, PaymentProvider cardInfo, String cvvCode)
    {
        dispatch(context, Request_Transaction.createVaultedCardNonce(cardInfo, cvvCode));
    }

    public static void logOut(Context context)
    {
        Log.d(LOG_TAG, "logOut");
        dispatch(context, Request_User.logOut());
    }


    public static void register(Context context, String firstName, String lastName, String email, String password, String zipcode)
    {
        Log.d(LOG_TAG, "register");
        dispatch(context, Request_User.register(firstName, lastName, email, password, zipcode));
    }

    public static void fetchPlaylistDetails(Context context, int playlistId, SortType sortType, int page, int pageSize)
    {
        Log.d(LOG_TAG, "fetchPlaylistDetails");
        dispatch(context, Request_Playlist.fetchPlaylistDetails(playlistId, sortType, page, pageSize));
    }

    public static void addSongToPlaylist(Context context, int playlistId, int songId)
    {
        Log.d(LOG_TAG, "addSongToPlaylist");
        dispatch(context, Request_Playlist.addSongToPlaylist(playlistId, songId));
    }

    public static void fetchPlaylists(Context context)
    {
        Log.d(LOG_TAG, "fetchPlaylists");
        dispatch(context, Request_Playlist.fetchPlaylists());
    }

    public static void createPlaylist(Context context, String playlistName)
    {
        Log.d(LOG_TAG, "createPlaylist");
        dispatch(context, Request_Playlist.createPlaylist(playlistName));
    }

    /**
     * The stored location is read before it is cleared. Reversing these steps would make the check
     * always see null, and no check-out request would ever be sent. The location and device are
     * cleared whether or not a request went out, so local state is reset even when nothing was
     * checked in.
     */
    public static void checkOut(Context context)
    {
        Log.d(LOG_TAG, "checkOut");
        if (SharedPrefManager.INSTANCE.getCheckedInLocation() != null)
        {
            dispatch(context, Request_Location.checkOut());
        }
        SharedPrefManager.INSTANCE.setCheckedInLocation(null);
        SharedPrefManager.INSTANCE.setCheckedInDevice(null);
    }

    /**
     * Builds through the base Request.getGeo factory rather than a Request_* subclass, and always
     * passes false as the second argument.
     */
    public static void getGeo(Context context, String address)
    {
        Log.d(LOG_TAG, "getGeo");
        dispatch(context, Request.getGeo(address, false));
    }

    /**
     * The platform value comes from this library's R.string.platform resource, so the Context must
     * be able to resolve resources.
     */
    public static void checkVersion(Context context)
    {
        Log.d(LOG_TAG, "checkVersion");
        dispatch(context, Request_Version.checkVersion(context.getString(R.string.platform)));
    }

    public static void musicSearch(Context context, String text, int page, int pageSize)
    {
        Log.d(LOG_TAG, "musicSearch");
        dispatch(context, Request_Media.musicSearch(text, page, pageSize));
    }

    /**
     * artistId, media type, sort order and paging are forwarded together. Filtering by mediaType
     * happens in Request_Media.
     */
    public static void getMediaForArtist(Context context, int artistId, MediaType mediaType, SortType sortType, int page, int pageSize)
    {
        Log.d(LOG_TAG, "getMediaForArtist");

        dispatch(context, Request_Media.getMediaForArtist(artistId, mediaType, sortType, page, pageSize));
    }

    public static void getSongsForAlbum(Context context, int albumId)
    {
        Log.d(LOG_TAG, "getSongsForAlbum");
        dispatch(context, Request_Media.getSongsForAlbum(albumId));
    }

    public static void getAlbumInfo(Context context, int albumId)
    {
        Log.d(LOG_TAG, "getAlbumInfo");
        dispatch(context, Request_Media.getAlbumInfo(albumId));
    }

    /**
     * The RequestCode selects the ad placement. Request_Ad maps GET_AD_RECEIPT and
     * GET_AD_BROWSE_MUSIC to their own placements and any other code to location details.
     */
    public static void getAd(Context context, RequestCode adLocation)
    {
        Log.d(LOG_TAG, "getAd");
        dispatch(context, Request_Ad.getAd(adLocation));
    }

    public static void redeemPromoCode(Context context, String promoCode)
    {
        Log.d(LOG_TAG, "redeemPromoCode");
        dispatch(context, Request_Promo.redeemPromoCode(promoCode));
    }

    public static void nearGeo(Context context, int limit)
    {
        Log.d(LOG_TAG, "nearGeo");
        dispatch(context, Request_Geofence.nearGeo(limit));
    }

    /**
     * This is the only method that broadcasts instead of dispatching, so the event reaches
     * VolleyBroadcastReceiver rather than VolleyIntentService directly.
     */
    public static void recordGeofenceEvent(Context context, String eventId, String eventName, int locationId, Date startTime, Date localTime)
    {
        Log.d(LOG_TAG, "recordGeofenceEvent");
        broadcast(context, Request_Geofence.recordGeofenceEvent(eventId, eventName, locationId, startTime, localTime));
    }

    public static void registerForNotifications(Context context, String registrationToken)
    {
        Log.d(LOG_TAG, "registerForNotifications");
        dispatch(context, Request_Notification.registerForNotifications(registrationToken));
    }

    public static void getNotificationPreferences(Context context)
    {
        Log.d(LOG_TAG, "getNotificationPreferences");
        dispatch(context, Request_Preferences.getNotificationPreferences());
    }

    public static void getPlayerPreferences(Context context)
    {
        Log.d(LOG_TAG, "getPlayerPreferences");
        dispatch(context, Request_Preferences.getPlayerPreferences());
    }

    public static void setNotificationPreferences(Context context, NotificationPreferencesJson prefs)
    {
        Log.d(LOG_TAG, "setNotificationPreferences");
        dispatch(context, Request_Preferences.setNotificationPreferences(prefs));
    }

    public static void setPlayerPreferences(Context context, PlayerPreferencesJson prefs)
    {
        Log.d(LOG_TAG, "setPlayerPreferences");
        dispatch(context, Request_Preferences.setPlayerPreferences(prefs));
    }

    public static void updateNotificationStatus(Context context, int notificationId, String deliveryStatus)
    {
        Log.d(LOG_TAG, "updateNotificationStatus");
        dispatch(context, Request_Notification.updateNotificationStatus(notificationId, deliveryStatus));
    }

    public static void checkFavorites(Context context, List<Integer> songIds)
    {
        Log.d(LOG_TAG, "checkFavorites");
        dispatch(context, Request_Media.checkFavorites(songIds));
    }

    /**
     * Request_Device marks this request invalid when no device is stored as checked in, so it is
     * only meaningful after a check-in has saved a device.
     */
    public static void getPlayQueue(Context context, boolean includeSong)
    {
        Log.d(LOG_TAG, "getPlayQueue");
        dispatch(context, Request_Device.getPlayQueue(includeSong));
    }

    public static void getLocationListMetadata(Context context)
    {
        Log.d(LOG_TAG, "getLocationListMetadata");
        dispatch(context, Request_Menu.getLocationListMetadata());
    }

    public static void getLocationListsData(Context context, String hash)
    {
        Log.d(LOG_TAG, "getLocationListsData");
        dispatch(context, Request_Menu.getLocationListsData(hash));
    }

    public static void updateUserPassword(Context context, String currentPassword, String newPassword)
    {
        Log.d(LOG_TAG, "updateUserPassword");
        dispatch(context, Request_User.updateUserPassword(currentPassword, newPassword));
    }

    public static void getFeaturedPlaylistDetails(Context context, int playlistId)
    {
        Log.d(LOG_TAG, "getFeaturedPlaylistDetails");
        dispatch(context, Request_Media.getFeaturedPlaylistDetails(playlistId));
    }

    public static void verifySSO(Context context, String accessToken, String provider)
    {
        Log.d(LOG_TAG, "verifySSO");
        dispatch(context, Request_SSO.verifySSO(accessToken, provider));
    }

    public static void loginSSO(Context context, String accessToken, String provider)
    {
        Log.d(LOG_TAG, "loginSSO");
        dispatch(context, Request_SSO.loginSSO(accessToken, provider));
    }

    /**
     * Registers a new account from an SSO access token. Unlike loginSSO and verifySSO, it also
     * carries the email and zipcode.
     */
    public static void registerSSO(Context context, String accessToken, String provider, String email, String zipcode)
    {
        Log.d(LOG_TAG, "registerSSO");
        dispatch(context, Request_SSO.registerSSO(accessToken, provider, email, zipcode));
    }

    public static void linkSSO(Context context, String accessToken, String provider)
    {
        Log.d(LOG_TAG, "registerSSO");
        dispatch(context, Request_SSO.linkSSO(accessToken, provider));
    }

    public static void setDefaultCard(Context context, int paymentProviderId, String cardId)
    {
        Log.d(LOG_TAG, "setDefaultCard");
        dispatch(context, Request_Transaction.setDefaultCard(paymentProviderId, cardId));
    }
}
