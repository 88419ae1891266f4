/*
 * Turns app data objects (locations, songs, users, devices, geocodes) into typed analytics events
 * and publishes each one through the EventManager singleton, which passes it to every registered
 * handler in order. Most send methods first replace the fields of null inputs with
 * UNKNOWN_INTEGER, UNKNOWN_DOUBLE or "Unknown", then build one event and publish it.
 * addEventHandlersIfNecessary must run before events can reach any backend, because publishing
 * with no handlers registered loops over an empty list. Purchase events are built by
 * createPurchaseEventProperties and published separately through sendPurchaseEvent. Some values
 * come from SharedPrefManager rather than from parameters.
 */
package garrorix.libraries.analytics;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;
import garrorix.libraries.analytics.eventhandlers.FirebaseEventWrapper;
import garrorix.libraries.analytics.eventhandlers.MessagingEventWrapper;
import garrorix.libraries.analytics.eventhandlers.MixPanelEventWrapper;
import garrorix.libraries.analytics.events.ActivityBackgroundEvent;
import garrorix.libraries.analytics.events.ActivityForegroundEvent;
import garrorix.libraries.analytics.events.AddFavoriteLocationEvent;
import garrorix.libraries.analytics.events.AddFundsEvent;
import garrorix.libraries.analytics.events.AddSongToMyMusicEvent;
import garrorix.libraries.analytics.events.AutoReloadDisabledEvent;
import garrorix.libraries.analytics.events.AutoReloadEnabledEvent;
import garrorix.libraries.analytics.events.CheckinEvent;
import garrorix.libraries.analytics.events.CreateAccountEvent;
import garrorix.libraries.analytics.events.CreateAccountStartEvent;
import garrorix.libraries.analytics.events.FirstAppOpenEvent;
import garrorix.libraries.analytics.events.GetUserInfoFailedEvent;
import garrorix.libraries.analytics.events.PurchasePlayEvent;
import garrorix.libraries.analytics.events.PushMessageReceivedEvent;
import garrorix.libraries.analytics.events.PushNotificationTokenEvent;
import garrorix.libraries.analytics.events.ReferFriendAppOpenedEvent;
import garrorix.libraries.analytics.events.ReferFriendSharedEvent;
import garrorix.libraries.analytics.events.ReferFriendTappedEvent;
import garrorix.libraries.analytics.events.SignInEvent;
import garrorix.libraries.analytics.events.SignOutEvent;
import garrorix.libraries.analytics.events.SongSearchEvent;
import garrorix.libraries.analytics.events.UserIdentifyEvent;
import garrorix.libraries.analytics.events.VaultCardEvent;
import garrorix.libraries.analytics.events.ViewQueueEvent;
import garrorix.libraries.base.R;
import garrorix.libraries.base.data.SelectionCode;
import garrorix.libraries.base.data.SignInSource;
import garrorix.libraries.base.data.TabType;
import garrorix.libraries.base.data.json.DeviceJson;
import garrorix.libraries.base.data.json.GeocodeJson;
import garrorix.libraries.base.data.json.LocationJson;
import garrorix.libraries.base.data.json.SongJson;
import garrorix.libraries.base.data.json.UserJson;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.BaseUtil;
import garrorix.libraries.base.util.SharedPrefManager;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

import kotlin.jvm.functions.Function2;

import static garrorix.libraries.analytics.base.AnalyticsConstants.Values.UNKNOWN_DOUBLE;
import static garrorix.libraries.analytics.base.AnalyticsConstants.Values.UNKNOWN_INTEGER;

/**
 * Static utility methods that are used by other classes to help process and publish event objects.
 */
public class BarLinkEventUtil {

    /**
     * A null location gives UNKNOWN_INTEGER and "Unknown" for id, city, state and zipcode, and a
     * null geocode gives UNKNOWN_DOUBLE coordinates. The two inputs are checked independently, so
     * either one may be missing.
     */
    public static void sendAddFavoriteLocationEvent(Context context, LocationJson location, GeocodeJson geocode) {

        Integer locationId = UNKNOWN_INTEGER;
        String city = "Unknown";
        String state = "Unknown";
        String zipcode = "Unknown";

        Double latitude = UNKNOWN_DOUBLE;
        Double longitude = UNKNOWN_DOUBLE;

        // Fields of a non-null location are copied as they are, so a location with a null city
        // still reports null rather than "Unknown".
        if(location != null ) {
            locationId = location.id;
            city = location.city;
            state = location.state;
            zipcode = location.zipcode;
        }

        if(geocode != null ){
            latitude = geocode.lat;
            longitude = geocode.lng;
        }

        AddFavoriteLocationEvent event = new AddFavoriteLocationEvent(locationId,city,state,zipcode, latitude, longitude);
        EventManager.getInstance(context).publishEvent(event);
    }

    /**
     * A null song is reported with id UNKNOWN_INTEGER. orderSource must not be
     * null, because its name() is read unconditionally.
     */
    public static void sendAddSongToMyMusicEvent(Context context, SongJson song, String playlistName, SelectionCode orderSource, int oldPosition, int newPosition){

        Integer songId = UNKNOWN_INTEGER;
        String title = "Unknown";
        String artist = "Unknown";
        String album = "Unknown";

        if(song != null){
            songId = song.id;
            title = song.songTitle;
            artist = song.artistName;
            album = song.albumName;
        }

        // The enum constant name becomes a readable label. A constant named A_B is lowercased and
        // its underscore replaced to give "a b", which is then passed to BaseUtil.capitalize.
        String sourceScreen = BaseUtil.capitalize(orderSource.name().toLowerCase().replace("_"," "));

        AddSongToMyMusicEvent event = new AddSongToMyMusicEvent(songId, title, artist, album, playlistName, sourceScreen, oldPosition, newPosition);
        EventManager.getInstance(context).publishEvent(event);
    }

    public static void sendActivityBackgroundEvent(Context context){
        ActivityBackgroundEvent event = new ActivityBackgroundEvent();
        EventManager.getInstance(context).publishEvent(event);
    }

    /**
     * The app name is read through Applic.getContext() rather than the passed context. The passed
     * context only selects the EventManager singleton.
     */
    public static void sendActivityForegroundEvent(Context context){

        String appName = Applic.getContext().getString(R.string.app_name);
        ActivityForegroundEvent event = new ActivityForegroundEvent(appName);
        EventManager.getInstance(context).publishEvent(event);
    }

    public static void sendAutoReloadEnabledEvent(Context context){
        AutoReloadEnabledEvent event = new AutoReloadEnabledEvent();
        EventManager.getInstance(context).publishEvent(event);
    }

    public static void sendAutoReloadDisabledEvent(Context context){
        AutoReloadDisabledEvent event = new AutoReloadDisabledEvent();
        EventManager.getInstance(context).publishEvent(event);
    }

    /**
     * user must not be null, because user.playerId is read without a check. The bar id and
     * coordinates come from SharedPrefManager and not from parameters, so they reflect whatever
     * was last stored there. Each piece falls back to UNKNOWN_INTEGER or UNKNOWN_DOUBLE when
     * nothing is stored.
     */
    public static void sendCreateAccountEvent(Context context, UserJson user, String moduleName, SignInSource signInSource, String initialPromoCode, String referralCode, String applicationCampaign){

        Integer barId = SharedPrefManager.INSTANCE.getCheckedInLocation() != null ? Integer.valueOf(SharedPrefManager.INSTANCE.getCheckedInLocation().id) : UNKNOWN_INTEGER;

        Double latitude = UNKNOWN_DOUBLE;
        Double longitude = UNKNOWN_DOUBLE;

        if(SharedPrefManager.INSTANCE.getGeocode() != null) {

            GeocodeJson geocode = SharedPrefManager.INSTANCE.getGeocode();
            latitude = geocode.lat;
            longitude = geocode.lng;
        }

        // The event is stamped with the current time via new Date(). The sign-in source is turned
        // into text by getStringForSignInSource, so a null source reports "".
        CreateAccountEvent event = new CreateAccountEvent(user.playerId, moduleName, new Date(),initialPromoCode,getStringForSignInSource(signInSource),barId,latitude,longitude, referralCode, applicationCampaign);
        EventManager.getInstance(context).publishEvent(event);
    }

    /**
     * The geocode, location and device inputs are each optional and get their own defaults.
     * wasCheckedIn, source and waitReason are passed through unchanged.
     */
    public static void sendCheckinEvent(Context context, String source, LocationJson location, DeviceJson device, GeocodeJson geocode, Boolean wasCheckedIn, String waitReason) {

        Double latitude = UNKNOWN_DOUBLE;
        Double longitude = UNKNOWN_DOUBLE;

        if(geocode != null ){
            latitude = geocode.lat;
            longitude = geocode.lng;
        }

        Integer barId = UNKNOWN_INTEGER;
        String city = "Unknown";
        String state = "Unknown";
        String zipcode = "Unknown";

        if(location != null ) {
            barId = location.id;
            city = location.city;
            state = location.state;
            zipcode = location.zipcode;
        }

        Boolean canPlayVideo = false;
        Boolean  priorityMessaging = false;
        String barMode = "Unknown";

        // Without a device, video and priority default to false and the mode label to "Unknown".
        if(device != null) {
            canPlayVideo = device.canPlayVideo;
            priorityMessaging = device.priority;

            // Maps the numeric device mode to a label. For example, mode 2 falls into the shared
            // 1/2/3 case and gives "Background", and mode 0 or any value not listed gives
            // "Normal".
            switch (device.mode) {
                case 6:
                    barMode = "Out of Service";
                    break;
                case 7:
                    barMode = "Soft Power Down";
                    break;
                case 1: case 2: case 3:
                    barMode = "Background";
                    break;
                case 4:
                    barMode = "Auxilary";
                    break;
                case 5:
                    barMode = "Special Event";
                    break;
                default:
                    barMode = "Normal";
            }
        }

        CheckinEvent event = new CheckinEvent(barId, city, state, zipcode, canPlayVideo, priorityMessaging, barMode, wasCheckedIn, source, latitude, longitude, waitReason);
        EventManager.getInstance(context).publishEvent(event);
    }

    /**
     * Maps FUNDS_TAB, PLAYLIST_TAB and ACCOUNT_TAB to their labels, and every other tab to "Play
     * Music". Switching on a null enum throws NullPointerException.
     */
    public static String getTabNameForTab(TabType tab) {

        switch (tab){
            case FUNDS_TAB:
                return "Funds";
            case PLAYLIST_TAB:
                return "Playlist";
            case ACCOUNT_TAB:
                return "Account";
            default:
                return "Play Music";
        }
    }

    public static void sendCreateAccountStartEvent(Context context, String moduleName){

        CreateAccountStartEvent event = new CreateAccountStartEvent(moduleName);
        EventManager.getInstance(context).publishEvent(event);
    }

    /**
     * Publishes an event the caller has already built, without adding any defaults.
     */
    public static void sendPaymentEvent(Context context, AddFundsEvent event) {

        EventManager.getInstance(context).publishEvent(event);
    }

    /**
     * Usually takes the object returned by createPurchaseEventProperties, since that method builds
     * the event but does not publish it.
     */
    public static void sendPurchaseEvent(Context context, PurchasePlayEvent event) {

        EventManager.getInstance(context).publishEvent(event);
    }

    /**
     * songPurchaseType and selectionCode must not be null, because both are dereferenced without
     * checks. The priority is "Priority" only for PRIORITY and VIDEO_PRIORITY, and "Normal"
     * otherwise. The music type comes from isVideo().
     */
    public static PurchasePlayEvent createPurchaseEventProperties(String transactionId, SongJson song, SongJson.SongPurchaseType songPurchaseType,
                                                                  int price, SelectionCode selectionCode, LocationJson location, DeviceJson device,
                                                                  GeocodeJson geocode, boolean isAutoPlay, String bartenderNoteText){

        String priority = "Normal";
        if(songPurchaseType == SongJson.SongPurchaseType.PRIORITY || songPurchaseType == SongJson.SongPurchaseType.VIDEO_PRIORITY) {
            priority = "Priority";
        }
        String musicType = songPurchaseType.isVideo() ? "Video" : "Song";
        // Credits are derived by passing price to the device's convertPenniesToCredits. Without a
        // device, credits are UNKNOWN_INTEGER while the raw price is still reported.
        Integer credits = device != null ? Integer.valueOf(device.convertPenniesToCredits(price)) : UNKNOWN_INTEGER;

        Integer songId = UNKNOWN_INTEGER;
        Integer videoId = UNKNOWN_INTEGER;
        String songTitle = "Unknown";
        String artistName = "Unknown";
        String albumName = "Unknown";

        if(song != null){
            // This reads song.songId, whereas sendAddSongToMyMusicEvent reads song.id.
            songId = song.songId;
            songTitle = song.songTitle;
            artistName = song.artistName;
            albumName = song.albumName;
            // The video id has two distinct defaults: -1 when the song has no video, and
            // UNKNOWN_INTEGER when there is no song at all.
            videoId = (song.video == null ? -1 : song.video.videoId);
        }

        // Both the numeric selectionCode.getId() and this readable label go into the event.
        String selectionCodeName = BaseUtil.capitalize(selectionCode.name().toLowerCase().replace("_"," "));

        Integer locationId = UNKNOWN_INTEGER;
        String city = "Unknown";
        String state = "Unknown";
        String zipcode = "Unknown";

        if(location != null ) {
            locationId = location.id;
            city = location.city;
            state = location.state;
            zipcode = location.zipcode;
        }

        Double latitude = UNKNOWN_DOUBLE;
        Double longitude = UNKNOWN_DOUBLE;

        if(geocode != null ){
            latitude = geocode.lat;
            longitude = geocode.lng;
        }

        return new PurchasePlayEvent(transactionId,priority,musicType,credits,price,songId, videoId,
                songTitle,artistName,albumName, selectionCode.getId(), selectionCodeName,locationId,city,state,zipcode,isAutoPlay,latitude,longitude, bartenderNoteText);
    }

    /**
     * user must not be null, because its playerId and email are read directly.
     */
    public static void sendSignInEvent(Context context, UserJson user, String moduleName, SignInSource signInSource, String initialCampaign) {

        SignInEvent event = new SignInEvent(user.playerId, moduleName, user.email, getStringForSignInSource(signInSource), initialCampaign);
        EventManager.getInstance(context).publishEvent(event);
    }

    /**
     * For an SSO source, returns the name() of its first component. An Email source gives "Email",
     * and anything else, including null (instanceof is false for null), gives "".
     */
    private static String getStringForSignInSource(SignInSource signInSource){
        if(signInSource instanceof SignInSource.SSO) return ((SignInSource.SSO)signInSource).component1().name();
        else if(signInSource instanceof SignInSource.Email) return "Email";
        else return "";
    }

    public static void sendSignOutEvent(Context context) {

        // The sign-out event carries the device UUID rather than a user id.
        SignOutEvent event = new SignOutEvent(BaseUtil.getDeviceUuid());
        EventManager.getInstance(context).publishEvent(event);
    }

    public static void sendSearchEvent(Context context, String searchTerm, int resultsCount, GeocodeJson geocode, LocationJson location) {

        Double latitude = UNKNOWN_DOUBLE;
        Double longitude = UNKNOWN_DOUBLE;

        if(geocode != null ){
            latitude = geocode.lat;
            longitude = geocode.lng;
        }

        Integer locationId = UNKNOWN_INTEGER;
        String city = "Unknown";
        String state = "Unknown";
        String zipcode = "Unknown";

        if(location != null ) {
            locationId = location.id;
            city = location.city;
            state = location.state;
            zipcode = location.zipcode;
        }

        SongSearchEvent event = new SongSearchEvent(searchTerm, resultsCount, locationId, city, state, zipcode, latitude, longitude);
        EventManager.getInstance(context).publishEvent(event);
    }

    public static void sendViewQueueEvent(Context context, int bartenderNoteCount) {

        ViewQueueEvent event = new ViewQueueEvent(bartenderNoteCount);
        EventManager.getInstance(context).publishEvent(event);
    }

    public static void sendUserIdentifyEvent(Context context, UserJson user, String moduleName, String initialCampaign) {

        // A null user is reported as UNKNOWN_INTEGER, so this can run before sign-in.
        Integer playerId = user != null ? Integer.valueOf(user.playerId) : UNKNOWN_INTEGER;
        UserIdentifyEvent event = new UserIdentifyEvent(playerId, BaseUtil.getDeviceUuid(), initialCampaign);

        EventManager.getInstance(context).publishEvent(event);
    }

    public static void sendVaultCardEvent(Context context){

        VaultCardEvent event = new VaultCardEvent();

        EventManager.getInstance(context).publishEvent(event);
    }

    public static void sendPushTokenEvent(Context context, String token){

        PushNotificationTokenEvent event = new PushNotificationTokenEvent(token);
        EventManager.getInstance(context).publishEvent(event);
    }

    public static void sendPushMessageReceivedEvent(Context context, RemoteMessage message){

        PushMessageReceivedEvent event = new PushMessageReceivedEvent(message);
        EventManager.getInstance(context).publishEvent(event);
    }

    /**
     * Returns null when no user is stored. SharedPrefManager.getUser() is called twice, once to
     * check and once to read.
     */
    public static String getUserEmail(){

        if(SharedPrefManager.INSTANCE.getUser() != null){
            return SharedPrefManager.INSTANCE.getUser().email;
        }else{
            return null;
        }
    }

    public static void sendFirstAppOpenEvent(Context context){

        FirstAppOpenEvent event = new FirstAppOpenEvent();
        EventManager.getInstance(context).publishEvent(event);
    }

    /**
     * Registers each of the three wrappers at most once, keyed by class.toString(), so repeated
     * calls do not duplicate handlers. Registration order (Firebase, MixPanel, messaging) is the
     * order in which publishEvent calls them. If a MixPanel handler already exists, mixPanelToken
     * is ignored. The wrappers receive eventManager.context, which is the context from the
     * singleton's first creation, not necessarily the one passed here.
     */
    public static void addEventHandlersIfNecessary(Context context, String mixPanelToken, Function2<Context, AblAnalyticsEvent, Object> message){

        EventManager eventManager = EventManager.getInstance(context);

        if(!eventManager.hasHandler(FirebaseEventWrapper.class.toString())){

            FirebaseEventWrapper fireEvent = new FirebaseEventWrapper(eventManager.context);
            eventManager.addHandler(fireEvent);
        }

        if(!eventManager.hasHandler(MixPanelEventWrapper.class.toString())) {

            MixPanelEventWrapper mixEvent = new MixPanelEventWrapper(eventManager.context, mixPanelToken);
            eventManager.addHandler(mixEvent);
        }

        if(!eventManager.hasHandler(MessagingEventWrapper.class.toString())) {

            // Adapts the two-argument Kotlin callback into the one-argument form the wrapper
            // takes, binding the manager's context. The callback runs each time the wrapper
            // invokes it, not at registration.
            MessagingEventWrapper messagingEvent = new MessagingEventWrapper(eventManager.context, (ablAnalyticsEvent) -> message.invoke(eventManager.context,ablAnalyticsEvent));
            eventManager.addHandler(messagingEvent);
        }
    }

    public static void sendReferFriendTappedEvent(Context context, Integer playerId,String referralCode){

        ReferFriendTappedEvent event = new ReferFriendTappedEvent(playerId,referralCode);
        EventManager.getInstance(context).publishEvent(event);
    }

    public static void sendReferFriendSharedEvent(Context context, Integer playerId,String referralCode){

        ReferFriendSharedEvent event = new ReferFriendSharedEvent(playerId,referralCode);
        EventManager.getInstance(context).publishEvent(event);
    }

    /**
     * Unlike the other two referral methods, the second argument is the referrer's player id as a
     * String, not a referral code.
     */
    public static void sendReferFriendAppOpenedEvent(Context context, Integer playerId, String referrerPlayerId){

        ReferFriendAppOpenedEvent event = new ReferFriendAppOpenedEvent(playerId,referrerPlayerId);
        EventManager.getInstance(context).publishEvent(event);
    }

    public static void sendGetUserInfoFailedEvent(Context context){

        GetUserInfoFailedEvent event = new GetUserInfoFailedEvent();
        EventManager.getInstance(context).publishEvent(event);
    }
}
