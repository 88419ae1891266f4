package com.bradanix.GarroRix.util;

import static com.bradanix.analytics.base.AnalyticsConstants.Values.UNKNOWN_DOUBLE;
import static com.bradanix.analytics.base.AnalyticsConstants.Values.UNKNOWN_INTEGER;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.PaymentOption;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.GeocodeJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.model.json.SongJson.SongPurchaseType;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.eventhandlers.FirebaseEventWrapper;
import com.bradanix.GarroRix.eventhandlers.MixPanelEventWrapper;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.analytics.EventManager;
import com.bradanix.analytics.events.ActivityBackgroundEvent;
import com.bradanix.analytics.events.ActivityForegroundEvent;
import com.bradanix.analytics.events.AddFavoriteLocationEvent;
import com.bradanix.analytics.events.AddFundsEvent;
import com.bradanix.analytics.events.AddSongToMyMusicEvent;
import com.bradanix.analytics.events.AutoReloadDisabledEvent;
import com.bradanix.analytics.events.AutoReloadEnabledEvent;
import com.bradanix.analytics.events.CheckinEvent;
import com.bradanix.analytics.events.CreateAccountEvent;
import com.bradanix.analytics.events.CreateAccountStartEvent;
import com.bradanix.analytics.events.PurchasePlayEvent;
import com.bradanix.analytics.events.PushMessageReceivedEvent;
import com.bradanix.analytics.events.PushNotificationTokenEvent;
import com.bradanix.analytics.events.SignInEvent;
import com.bradanix.analytics.events.SignOutEvent;
import com.bradanix.analytics.events.SongSearchEvent;
import com.bradanix.analytics.events.UserIdentifyEvent;
import com.bradanix.analytics.events.VaultCardEvent;
import com.bradanix.analytics.events.ViewQueueEvent;
import com.bradanix.base.util.BarLinkEnvironment;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

public class BarLinkEventUtil {

    /**
     * Sends an {@link AddFavoriteLocationEvent}.
     *
     * @param context  the current context.
     * @param location the location added.
     * @param geocode  the current geocode of the station.
     */
    public static void sendAddFavoriteLocationEvent(@NonNull Context context,
                                                    @NonNull LocationJson location,
                                                    @NonNull GeocodeJson geocode) {
        Integer locationId;
        String city, state, zipcode;
        Double latitude, longitude;

        if (location != null) {
            locationId = location.id;
            city = location.city;
            state = location.state;
            zipcode = location.zipcode;
        } else {
            locationId = UNKNOWN_INTEGER;
            city = "Unknown";
            state = "Unknown";
            zipcode = "Unknown";
        }

        if (geocode != null) {
            latitude = geocode.lat;
            longitude = geocode.lng;
        } else {
            latitude = UNKNOWN_DOUBLE;
            longitude = UNKNOWN_DOUBLE;
        }

        AddFavoriteLocationEvent event = new AddFavoriteLocationEvent(locationId, city,
                state, zipcode, latitude, longitude);
        EventManager.getInstance(context).publishEvent(event);
    }

    /**
     * Sends an add-to-my-music event.
     *
     * @param context     the current context
     * @param song        the song being added.
     * @param sourceName  the source string of where the "add" was initiated from.
     * @param selection   the type of list.
     * @param position    the position of the song within the list.
     * @param sessionSize the current local song "session" size
     */
    public static void sendAddSongToMyMusicEvent(@NonNull Context context,
                                                 @NonNull SongJson song,
                                                 @NonNull String sourceName,
                                                 @NonNull SelectionCode selection,
                                                 int position, int sessionSize) {
        EventManager eventManager = EventManager.getInstance(context);
        Integer songId;
        String songTitle, artistName, albumName;
        if (song != null) {
            songId = song.id;
            songTitle = song.songTitle;
            artistName = song.artistName;
            albumName = song.albumName;
        } else {
            songId = -1;
            songTitle = "Unknown";
            artistName = "Unknown";
            albumName = "Unknown";
        }
        // Uses the same naming rule as createPurchaseEventProperties: RECENTLY_PLAYED becomes
        // "recently played" and is then passed to Util.capitalize. A null selection throws
        // NullPointerException.
        String action = Util.capitalize(selection.name().toLowerCase().replace("_", " "));
        eventManager.publishEvent(new AddSongToMyMusicEvent(songId, songTitle, artistName, albumName,
                sourceName, action, position, sessionSize));
    }

    /**
     * Sends an application background event.
     *
     * @param context the current activity's context.
     */
    public static void sendActivityBackgroundEvent(@NonNull Context context) {
        EventManager eventManager = EventManager.getInstance(context);
        eventManager.publishEvent(new ActivityBackgroundEvent());
    }

    /**
     * Sends an application foreground event.
     *
     * @param context the current activity's context.
     */
    public static void sendActivityForegroundEvent(@NonNull Context context) {
        // The app name is read through Applic.getContext(), not through the context argument.
        String appName = Applic.getContext().getString(R.string.app_name);
        ActivityForegroundEvent event = new ActivityForegroundEvent(appName);
        EventManager.getInstance(context).publishEvent(event);
    }

    /**
     * Sends an {@link AutoReloadEnabledEvent}.
     *
     * @param context the current activity's context.
     */
    public static void sendAutoReloadEnabledEvent(@NonNull Context context) {
        EventManager eventManager = EventManager.getInstance(context);
        eventManager.publishEvent(new AutoReloadEnabledEvent());
    }

    /**
     * Sends an {@link AutoReloadDisabledEvent}.
     *
     * @param context the current activity's context.
     */
    public static void sendAutoReloadDisabledEvent(@NonNull Context context) {
        EventManager eventManager = EventManager.getInstance(context);
        eventManager.publishEvent(new AutoReloadDisabledEvent());
    }

    /**
     * Sends an {@link CreateAccountEvent}.
     *
     * @param context     the current activity's context.
     * @param user        the logged in user.
     * @param source      the source of where the flow originated (e.g. "Nearby")
     * @param method      the social method used to create the account
     * @param httpRefDate the date that was retrieved from a HTTP request
     */
    public static void sendCreateAccountEvent(@NonNull Context context, @NonNull UserJson user,
                                              @NonNull String source, @NonNull String method, @NonNull String httpRefDate) {
        EventManager eventManager = EventManager.getInstance(context);
        // With no checked-in location the id is UNKNOWN_INTEGER. Coordinates fall back the same
        // way when no geocode is stored.
        Integer locationId = SharedPrefManager.getCheckedInLocation() != null
                ? SharedPrefManager.getCheckedInLocation().id : UNKNOWN_INTEGER;
        Double latitude, longitude;
        if (SharedPrefManager.getGeocode() != null) {
            GeocodeJson geocode = SharedPrefManager.getGeocode();
            latitude = geocode.lat;
            longitude = geocode.lng;
        } else {
            latitude = UNKNOWN_DOUBLE;
            longitude = UNKNOWN_DOUBLE;
        }
        // new Date() is the client clock at send time. httpRefDate is the separately supplied date
        // from an HTTP request, so both are recorded.
        eventManager.publishEvent(new CreateAccountEvent(user.playerId, source, new Date(),
                httpRefDate, method, locationId, latitude, longitude));
    }


    /**
     * Sends a {@link CheckinEvent}.
     *
     * @param context           the current activity's context.
     * @param source            the source of where the check-in initiated from.
     * @param location          the location being checked into.
     * @param device            the device being checked into.
     * @param geocode           the geocode of the device.
     * @param checkInConfidence the check in confidence for a bar check-in
     * @param note              the note to send with the event
     */
    public static void sendCheckinEvent(@NonNull Context context, @NonNull String source,
                                        @NonNull LocationJson location, @NonNull DeviceJson device,
                                        @NonNull GeocodeJson geocode, Boolean checkInConfidence, String note) {
        EventManager eventManager = EventManager.getInstance(context);
        String city, state, zipcode, mode;
        Boolean canPlayVideo, priority;
        Integer locationId;
        Double latitude, longitude;

        if (geocode != null) {
            latitude = geocode.lat;
            longitude = geocode.lng;
        } else {
            latitude = UNKNOWN_DOUBLE;
            longitude = UNKNOWN_DOUBLE;
        }

        if (location != null) {
            locationId = location.id;
            city = location.city;
            state = location.state;
            zipcode = location.zipcode;

        } else {
            locationId = UNKNOWN_INTEGER;
            city = "Unknown";
            state = "Unknown";
            zipcode = "Unknown";
        }

        if (device != null) {
            canPlayVideo = device.canPlayVideo;
            priority = device.priority;

            // Map the device's numeric mode to a readable name
            switch (device.mode) {
                case 1:
                case 2:
                case 3:
                    mode = "Background";
                    break;
                case 4:
                    mode = "Auxilary";
                    break;
                case 5:
                    mode = "Special Event";
                    break;
                case 6:
                    mode = "Out of Service";
                    break;
                case 7:
                    mode = "Soft Power Down";
                    break;
                default:
                    mode = "Normal";
                    break;
            }
        } else {
            // Without a device, video and priority are reported as false rather than unknown, and
            // mode as "Unknown".
            canPlayVideo = false;
            priority = false;
            mode = "Unknown";
        }
        eventManager.publishEvent(new CheckinEvent(locationId, city, state, zipcode,
                canPlayVideo, priority, mode, checkInConfidence, source,
                latitude, longitude, note));
    }


    /**
     * Sends a {@link CreateAccountStartEvent}.
     *
     * @param context the current activity's context.
     * @param source  the source of where the flow originated (e.g. "Nearby")
     */
    public static void sendCreateAccountStartEvent(@NonNull Context context, String source) {
        CreateAccountStartEvent createAccountStartEvent = new CreateAccountStartEvent(source);
        // The event manager is obtained from Applic.getContext() rather than from the context
        // argument.
        EventManager.getInstance(Applic.getContext()).publishEvent(createAccountStartEvent);
    }

    /**
     * Sends an {@link AddFundsEvent}.
     * @param context the current activity's context.
     * @param user    the logged in user.
     * @param option the option being used.
     * @param purchaseAmount the amount being purchased.
     */
    public static void sendPaymentEvent(@NonNull Context context, @NonNull UserJson user,
                                        @NonNull PaymentOption option, int purchaseAmount) {
        EventManager eventManager = EventManager.getInstance(context);
        String thirdPartyPaymentProvider;
        // Only the three named providers get their own label; every other provider value falls
        // through to "Credit Card". Switching on a null provider throws NullPointerException.
        switch (option.thirdPartyPaymentProvider) {
            case PAYPAL:
                thirdPartyPaymentProvider = "PayPal";
                break;
            case GOOGLE_PAY:
                thirdPartyPaymentProvider = "Google Pay";
                break;
            case VENMO:
                thirdPartyPaymentProvider = "Venmo";
                break;
            default:
                thirdPartyPaymentProvider = "Credit Card";
                break;
        }
        // Both balances are always sent, whatever option.currency is.
        int usdBalance = user.getBalance("USD");
        int cadBalance = user.getBalance("CAD");
        // Boolean.parseBoolean is true only for "true" in any letter case. A missing (null)
        // preference or any other text reports auto-reload as disabled.
        eventManager.publishEvent(new AddFundsEvent(
                Boolean.parseBoolean(SharedPrefManager.getPlayerPreference("auto_reload_enabled")),
                option.isVaultedCreditCard(), thirdPartyPaymentProvider, purchaseAmount,
                option.currency, usdBalance, cadBalance, user.email));
    }

    /**
     * Publishes a song purchase event. Use
     * {@link BarLinkEventUtil#createPurchaseEventProperties(String, SongJson, SongPurchaseType, int, SelectionCode, LocationJson, DeviceJson, GeocodeJson, boolean, String)}
     * to create the event data without publishing it.
     *
     * @param context the current context.
     * @param event   the purchase song event to send.
     */
    public static void sendPurchaseEvent(@NonNull Context context, @NonNull PurchasePlayEvent event) {
        EventManager eventManager = EventManager.getInstance(context);
        eventManager.publishEvent(event);
    }

    /***
     * Collates the proper information to send an {@link PurchasePlayEvent}.
     * Also checks for null values.
     *
     * @param playerId              the id of the user.
     * @param song                  the song that was purchased.
     * @param songPurchaseType      the type of song purchased.
     * @param purchaseAmountInCents the amount of money spent on the song.
     * @param selectionCode         the location in the app the user was.
     * @param location              the location the user is playing at.
     * @param device                the device being used.
     * @param geocode               the coordinates of the location being used.
     * @param fromQueue             whether the play was from the queue
     * @param transactionId         the transaction id of the IAP purchase, if applicable
     */
    public static PurchasePlayEvent createPurchaseEventProperties(@NonNull String playerId,
                                                                  @NonNull SongJson song,
                                                                  @NonNull SongPurchaseType songPurchaseType,
                                                                  int purchaseAmountInCents,
                                                                  SelectionCode selectionCode,
                                                                  @NonNull LocationJson location,
                                                                  @NonNull DeviceJson device,
                                                                  @NonNull GeocodeJson geocode,
                                                                  boolean fromQueue,
                                                                  @Nullable String transactionId) {
        String purchaseType;
        // Only PRIORITY and VIDEO_PRIORITY are labelled "Priority"; every other purchase type is
        // "Normal".
        if (songPurchaseType == SongPurchaseType.VIDEO_PRIORITY
                || songPurchaseType == SongPurchaseType.PRIORITY) {
            purchaseType = "Priority";
        } else {
            purchaseType = "Normal";
        }

        // Credits are derived from cents by the device's own conversion. Without a device the
        // credit amount is UNKNOWN_INTEGER, while the cent amount is still sent.
        Integer purchaseAmountInCredits = device != null
                ? device.convertPenniesToCredits(purchaseAmountInCents)
                : UNKNOWN_INTEGER;

        Integer songId;
        Integer videoId;
        String songTitle, artistName, albumName;

        if (song != null) {
            songId = song.songId;
            songTitle = song.songTitle;
            artistName = song.artistName;
            albumName = song.albumName;

            // A song without a video reports videoId -1; only a null song reports UNKNOWN_INTEGER.
            if (song.video == null) {
                videoId = -1;
            } else {
                videoId = song.video.videoId;
            }

        } else {
            songId = UNKNOWN_INTEGER;
            videoId = UNKNOWN_INTEGER;
            songTitle = "Unknown";
            artistName = "Unknown";
            albumName = "Unknown";
        }

        // Builds a readable list name from the enum constant, e.g. TOP_40_SONGS becomes "top 40
        // songs" before Util.capitalize. selectionCode has no null fallback, so a null value
        // throws NullPointerException here.
        String playlistName = Util.capitalize(selectionCode.name().toLowerCase().replace("_", " "));
        Integer locationId;
        String city, state, zipcode;
        if (location != null) {
            locationId = location.id;
            city = location.city;
            state = location.state;
            zipcode = location.zipcode;
        } else {
            locationId = UNKNOWN_INTEGER;
            city = "Unknown";
            state = "Unknown";
            zipcode = "Unknown";
        }

        Double latitude, longitude;
        if (geocode != null) {
            latitude = geocode.lat;
            longitude = geocode.lng;
        } else {
            latitude = UNKNOWN_DOUBLE;
            longitude = UNKNOWN_DOUBLE;
        }

        // Set from isVideo, separately from the priority label above.
        String type = songPurchaseType.isVideo() ? "Video" : "Song";

        // Both the numeric selection id (e.g. 5000 for PLAYLIST) and its readable name are sent.
        return new PurchasePlayEvent(playerId, purchaseType, type, purchaseAmountInCredits,
                purchaseAmountInCents, songId, videoId, songTitle, artistName, albumName,
                selectionCode.getId(), playlistName, locationId, city, state, zipcode, fromQueue,
                latitude, longitude, transactionId);
    }

    /**
     * Sends an SignInEvent to the event manager.
     *
     * @param context    the current activity context.
     * @param user       user that is logging in.
     * @param authMethod the authorization source of the submit (QR code or manual)
     * @param deviceType the device's model (e.g. = "Nexus 5")
     * @param appVersion the app version as defined per the package
     */
    public static void sendSignInEvent(@NonNull Context context, @NonNull UserJson user,
                                       @NonNull String authMethod, @NonNull String deviceType,
                                       @NonNull String appVersion) {
        SignInEvent signInEvent = new SignInEvent(user.playerId, authMethod, user.email,
                deviceType, appVersion);
        EventManager eventManager = EventManager.getInstance(context);
        eventManager.publishEvent(signInEvent);
    }

    /**
     * Sends an SignOutEvent to the event manager.
     *
     * @param context the current activity context
     */
    public static void sendSignOutEvent(@NonNull Context context) {
        // Sign-out carries only the device UUID, not the user.
        SignOutEvent signOutEvent = new SignOutEvent(Util.getDeviceUuid());
        EventManager eventManager = EventManager.getInstance(context);
        eventManager.publishEvent(signOutEvent);
    }

    /**
     * Sends a {@link SongSearchEvent} to all event handlers.
     *
     * @param context     the current activity context
     * @param searchQuery the value of the search query
     * @param resultSize  the size of the result set
     * @param geocode     the current geocode of the device
     * @param location    the current location of the device (if any).
     */
    public static void sendSearchEvent(@NonNull Context context,
                                       @NonNull String searchQuery,
                                       int resultSize, @NonNull GeocodeJson geocode,
                                       @Nullable LocationJson location) {
        Integer locationId;
        String city, state, zipcode;
        Double latitude, longitude;

        // location is @Nullable here. When it is null the event carries UNKNOWN_INTEGER and
        // "Unknown" for the id, city, state and zipcode.
        if (location != null) {
            locationId = location.id;
            city = location.city;
            state = location.state;
            zipcode = location.zipcode;
        } else {
            locationId = UNKNOWN_INTEGER;
            city = "Unknown";
            state = "Unknown";
            zipcode = "Unknown";
        }

        if (geocode != null) {
            latitude = geocode.lat;
            longitude = geocode.lng;
        } else {
            latitude = UNKNOWN_DOUBLE;
            longitude = UNKNOWN_DOUBLE;
        }

        SongSearchEvent event = new SongSearchEvent(searchQuery, resultSize,
                locationId, city, state, zipcode, latitude, longitude);
        EventManager eventManager = EventManager.getInstance(context);
        eventManager.publishEvent(event);
    }

    /**
     * Gets triggered when a user views their queue.
     *
     * @param context   the device's context object
     * @param queueSize the amount of songs in the queue.
     */
    public static void sendViewQueueEvent(@NonNull Context context, int queueSize) {
        ViewQueueEvent viewQueueEvent = new ViewQueueEvent(queueSize);
        EventManager eventManager = EventManager.getInstance(context);
        eventManager.publishEvent(viewQueueEvent);
    }

    /**
     * Sends a {@link UserIdentifyEvent}.
     *
     * @param context    the current app's context.
     * @param user       the user to identify.
     * @param mixpanelId the distinct id from mixpanel, if known.
     * @param authToken  the authToken we identify Backend with, that is then passed to Mixpanel.
     */
    public static void sendUserIdentifyEvent(@NonNull Context context, UserJson user,
                                             String mixpanelId, String authToken) {
        // A null user is reported with UNKNOWN_INTEGER as player id. The device UUID and authToken
        // are sent either way.
        Integer playerId = user != null ? user.playerId : UNKNOWN_INTEGER;
        UserIdentifyEvent userIdentifyEvent = new UserIdentifyEvent(playerId,
                Util.getDeviceUuid(), authToken);
        EventManager eventManager = EventManager.getInstance(context);
        eventManager.publishEvent(userIdentifyEvent);
    }

    /**
     * Sends a {@link VaultCardEvent} for when a user vaults a credit card.
     * @param context the current activity's context.
     */
    public static void sendVaultCardEvent(@NonNull Context context){
        EventManager eventManager = EventManager.getInstance(context);
        eventManager.publishEvent(new VaultCardEvent());
    }

    /**
     * Sends a {@link PushNotificationTokenEvent} to store the user's Firebase FCM token for
     * push notifications.
     * @param context the current activity's context.
     * @param token the FCM token.
     */
    public static void sendPushTokenEvent(@NonNull Context context, @NonNull String token){
        PushNotificationTokenEvent pushNotificationTokenEvent = new PushNotificationTokenEvent(token);
        EventManager eventManager = EventManager.getInstance(context);
        eventManager.publishEvent(pushNotificationTokenEvent);
    }

    /**
     * Sends a {@link PushMessageReceivedEvent} to log push message received on the client-side
     *
     * @param context the current context.
     * @param message the received push message.
     */
    public static void sendPushMessageReceivedEvent(@NonNull Context context, RemoteMessage message) {
        PushMessageReceivedEvent pushMessageReceivedEvent = new PushMessageReceivedEvent(message);
        EventManager eventManager = EventManager.getInstance(context);
        eventManager.publishEvent(pushMessageReceivedEvent);
    }

    /**
     * Gets the email address of the current user, if one is available.
     * @return the email address, if any exists.
     */
    public static String getUserEmail(){
        if(SharedPrefManager.getUser() != null){
            return SharedPrefManager.getUser().email;
        } else {
            // Returns null when no user is stored.
            return null;
        }
    }

    /**
     * Adds the default handlers if they are not registered yet.
     * @param context the current activity's context.
     * @param mixPanelToken the app's mixpanel token.
     * @param environment the current environment the app is in.
     */
    public static void addEventHandlersIfNecessary(final Context context,
                                                   String mixPanelToken,
                                                   BarLinkEnvironment environment){
        EventManager eventManager = EventManager.getInstance(context);
        // Handlers are looked up by Class.toString(), i.e. "class " followed by the full class
        // name. This only stops duplicates if EventManager registers handlers under that same
        // string; otherwise each call adds another copy.
        if(!eventManager.hasHandler(FirebaseEventWrapper.class.toString())) {
            FirebaseEventWrapper firebaseEventWrapper = new FirebaseEventWrapper(context);
            eventManager.addHandler(firebaseEventWrapper);
        }
        // This check is independent of the Firebase one, so a missing Mixpanel handler is added
        // even when Firebase is already registered, and the other way round.
        if(!eventManager.hasHandler(MixPanelEventWrapper.class.toString())) {
            MixPanelEventWrapper mixPanelEventWrapper = new MixPanelEventWrapper(context,
                    mixPanelToken, environment);
            eventManager.addHandler(mixPanelEventWrapper);
        }
    }
}
