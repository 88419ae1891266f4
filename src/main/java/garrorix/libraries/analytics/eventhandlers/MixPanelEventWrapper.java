/*
 * Sends the app's analytics events to Mixpanel. The constructor builds the list of event types
 * this sink accepts, with four extra types outside production. It picks the project token for the
 * current environment and registers the platform as a super property. handleEvent drops any event
 * whose type is not in that list, then switches on the type to a private handler. Each handler
 * casts to the concrete event class, fills JSONObject property maps and calls track, a
 * people-profile set or increment, or an identity call. Identity lives in the MixpanelAPI instance
 * and is changed only through setUserId, which sign-up, sign-in, sign-out and identify events
 * drive. ACTIVITY_BACKGROUND flushes queued data.
 */
package garrorix.libraries.analytics.eventhandlers;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;
import garrorix.libraries.analytics.base.AblAnalyticsWrapper;
import garrorix.libraries.analytics.base.AnalyticsConstants;
import garrorix.libraries.analytics.base.AnalyticsEvent;
import garrorix.libraries.analytics.base.AnalyticsUtil;
import garrorix.libraries.analytics.events.AddFavoriteLocationEvent;
import garrorix.libraries.analytics.events.AddFundsEvent;
import garrorix.libraries.analytics.events.AddSongToMyMusicEvent;
import garrorix.libraries.analytics.events.AutoReloadDisabledEvent;
import garrorix.libraries.analytics.events.AutoReloadEnabledEvent;
import garrorix.libraries.analytics.events.CheckinEvent;
import garrorix.libraries.analytics.events.CreateAccountEvent;
import garrorix.libraries.analytics.events.CreateAccountStartEvent;
import garrorix.libraries.analytics.events.GeofencesResetEvent;
import garrorix.libraries.analytics.events.NotificationEvent;
import garrorix.libraries.analytics.events.NotificationFailedEvent;
import garrorix.libraries.analytics.events.NotificationReceivedEvent;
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
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.BarLinkEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.MixpanelFCMMessagingService;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics sink for one Mixpanel project; all tracking goes through the single MixpanelAPI field
 * set in the constructor.
 */
public class MixPanelEventWrapper extends AblAnalyticsWrapper {
    /**
     * Tag for every debug log line here; setUserId also repeats it inside its own message text.
     */
    private static String LOG_TAG = "AMI-MixPanel";

    private Context context;
    /**
     * Allow-list checked by canHandleEvent; order does not matter, only membership.
     */
    private ArrayList<AnalyticsEvent> mixpanelEvents;
    private MixpanelAPI mixpanelAPI;

    /**
     * The platform string becomes the "Platform" super property through setup, so it is attached
     * to every event tracked afterwards.
     */
    public MixPanelEventWrapper(Context context, String platform) {
        this.context = context;
        // events that MixPanel has interest in
        this.mixpanelEvents = new ArrayList<>(Arrays.asList(
            AnalyticsEvent.ADD_FUNDS, AnalyticsEvent.ADD_SONG_TO_MY_MUSIC, AnalyticsEvent.ADD_FAVORITE_LOCATION, AnalyticsEvent.AUTO_RELOAD_DISABLED,
            AnalyticsEvent.AUTO_RELOAD_ENABLED, AnalyticsEvent.ACTIVITY_BACKGROUND, AnalyticsEvent.CREATE_ACCOUNT, AnalyticsEvent.CREATE_ACCOUNT_START,
            AnalyticsEvent.CHECK_IN, AnalyticsEvent.PUSH_NOTIFICATION_RECEIVED, AnalyticsEvent.PUSH_TOKEN,
            AnalyticsEvent.PURCHASE_PLAY, AnalyticsEvent.REFER_FRIEND_APP_OPEN, AnalyticsEvent.REFER_FRIEND_SHARED, AnalyticsEvent.REFER_FRIEND_TAPPED, AnalyticsEvent.SIGN_IN, AnalyticsEvent.SIGN_OUT,
            AnalyticsEvent.SONG_SEARCH, AnalyticsEvent.USER_IDENTIFY, AnalyticsEvent.VAULT_CARD, AnalyticsEvent.VIEW_QUEUE
        ));

        // Outside production, geofence and notification diagnostics are also accepted; in
        // production those four types fail canHandleEvent and never reach their switch cases.
        if (!BarLinkEnvironment.Companion.isProduction()) {
            this.mixpanelEvents.addAll(
            Arrays.asList(
                AnalyticsEvent.GEOFENCES_RESET,
                AnalyticsEvent.NOTIFICATION, AnalyticsEvent.NOTIFICATION_FAILED, AnalyticsEvent.NOTIFICATION_RECEIVED)
            );
        }

        // The token decides which Mixpanel project receives data: development and QA have their
        // own, and any other environment, production included, falls to the last branch.
        String token;
        if (BarLinkEnvironment.Companion.isDevelopment()){
            token = "YOUR_MIXPANEL_DEV_TOKEN";
        } else if (BarLinkEnvironment.Companion.isQA()){
            token = "YOUR_MIXPANEL_QA_TOKEN";
        } else {
            token = "YOUR_MIXPANEL_PROD_TOKEN";
        }
        // Must run before setup, because setup reaches mixpanelAPI through setSuperProperties and
        // would hit a null field if called first.
        this.mixpanelAPI = MixpanelAPI.getInstance(context, token);
        setup(platform);
    }

    /**
     * Linear search over at most 25 entries; false for any type not listed, for example
     * NOTIFICATION in a production build.
     */
    public boolean canHandleEvent(AblAnalyticsEvent ev) {
        return mixpanelEvents.contains(ev.getEventType());
    }

    @Override
    public void handleEvent(garrorix.libraries.analytics.interfaces.AblAnalyticsEvent anyEvent) {
        // The parameter is the interface type, so any event that is not the base-class
        // implementation becomes null here and is ignored without logging.
        AblAnalyticsEvent ev = anyEvent instanceof AblAnalyticsEvent ? (AblAnalyticsEvent) anyEvent : null;
        if (ev == null || !canHandleEvent(ev)) { return; }

        // Handle event based on type
        AnalyticsEvent eventType = ev.getEventType();
        // Each type that the constructor can place in mixpanelEvents has a case here. A type added
        // to the list without a case passes the filter and then does nothing.
        switch (eventType) {
            case ADD_FUNDS:
                handleAddFundsEvent(ev);
                break;
            case ADD_SONG_TO_MY_MUSIC:
                handleAddSongToMyMusicEvent(ev);
                break;
            case ADD_FAVORITE_LOCATION:
                handleAddFavoriteLocation(ev);
                break;
            case AUTO_RELOAD_DISABLED:
                handleAutoReloadDisabledEvent(ev);
                break;
            case AUTO_RELOAD_ENABLED:
                handleAutoReloadEnabledEvent(ev);
                break;
            case ACTIVITY_BACKGROUND:
                // Going to the background flushes queued events and profile updates instead of
                // tracking anything.
                teardown();
                break;
            case CREATE_ACCOUNT:
                handleCreateAccountEvent(ev);
                break;
            case CREATE_ACCOUNT_START:
                handleCreateAccountStartEvent(ev);
                break;
            case CHECK_IN:
                handleCheckinEvent(ev);
                break;
            case GEOFENCES_RESET:
                handleGeofencesReset(ev);
                break;
            case NOTIFICATION:
                handleNotificationEvent(ev);
                break;
            case NOTIFICATION_FAILED:
                handleNotificationFailedEvent(ev);
                break;
            case NOTIFICATION_RECEIVED:
                handleNotificationReceivedEvent(ev);
                break;
            case PUSH_NOTIFICATION_RECEIVED:
                handlePushNotificationReceivedEvent(ev);
                break;
            case PUSH_TOKEN:
                handlePushTokenRegisterationEvent(ev);
                break;
            case PURCHASE_PLAY:
                handlePurchasePlayEvent(ev);
                break;
            case REFER_FRIEND_APP_OPEN:
                handleReferFriendAppOpenedEvent(ev);
                break;
            case REFER_FRIEND_SHARED:
                handleReferFriendSharedEvent(ev);
                break;
            case REFER_FRIEND_TAPPED:
                handleReferFriendTappedEvent(ev);
                break;
            case SIGN_IN:
                handleSignInEvent(ev);
                break;
            case SIGN_OUT:
                handleSignOutEvent(ev);
                break;
            case SONG_SEARCH:
                handleSongSearchEvent(ev);
                break;
            case USER_IDENTIFY:
                handleUserIdentifyEvent(ev);
                break;
            case VAULT_CARD:
                handleVaultCardEvent(ev);
                break;
            case VIEW_QUEUE:
                handleViewQueueEvent(ev);
                break;
        }
    }

    /**
     * Overwrites each given key on the people profile of the identity last set through setUserId.
     */
    public void setUserProperties(JSONObject properties) {
        mixpanelAPI.getPeople().set(properties);
    }

    /**
     * Single-key form of setUserProperties, used where only one profile value changes, such as the
     * auto-reload flag or email.
     */
    public void setUserProperty(String propertyName, Object value) {
        mixpanelAPI.getPeople().set(propertyName, value);
    }

    /**
     * Always adds exactly 1. A profile with "# of Checkins" at 4 reads 5 after the next check-in.
     */
    public void incrementUserProperty(String propertyName) {
        mixpanelAPI.getPeople().increment(propertyName, 1);
    }

    /**
     * Registered super properties are merged into every later track call until cleared.
     */
    public void setSuperProperties(JSONObject superProperties) {
        mixpanelAPI.registerSuperProperties(superProperties);
    }

    /**
     * The two Boolean flags are unboxed, so passing null for either throws NullPointerException.
     * Callers pass a player id and a device id, with at least one of them non-null.
     */
    public void setUserId(String playerId, String deviceId, Boolean usePlayerId, Boolean linkDeviceAndPlayer) {
        // if no user id or device id available, return without updating anything
        if (playerId == null && deviceId == null) {
            // Both ids null: nothing is aliased or identified, and the current identity stays as
            // it was.
            Log.d(LOG_TAG, LOG_TAG + " ERROR: Must provide a userId or deviceId to update user identity");
            return;
        }

        // when creating a player, alias the device id and player id
        if (linkDeviceAndPlayer) {
            // Runs before identify so the events recorded under the device id are tied to the
            // player id; only account creation passes true here.
            mixpanelAPI.alias(playerId, deviceId);
        }

        // identify with the player id or the device id
        String id = usePlayerId ? playerId : deviceId;
        // Example: player id "42", device id "abc". With usePlayerId true the distinct id becomes
        // "42"; with false it becomes "abc".
        mixpanelAPI.identify(id);

        // identify the MixPanel people profile with the player id
        if (usePlayerId && playerId != null) {
            // The people profile is bound only to a non-null player id, so device-only identities
            // get events but no profile identity from this method.
            mixpanelAPI.getPeople().identify(playerId);
        }
    }

    // Utility Functions
    private void setup(String installSource) {
        // Called once from the constructor; the platform value is stored as the "Platform" super
        // property.
        try {
            JSONObject superProperties = new JSONObject();
            superProperties.put("Platform", installSource);
            setSuperProperties(superProperties);
        } catch (JSONException ex) {
            // A failure here only logs, and the wrapper is still constructed without the Platform
            // super property.
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    /**
     * Sends everything queued so far; public so callers outside the event flow can force delivery.
     */
    public void teardown() {
        mixpanelAPI.flush();
    }

    // Private Event Handling Functions
    // --------------------------------
    private void handleAddFundsEvent(AblAnalyticsEvent ev) {
        // Each handler re-checks the concrete class, because the enum type and the object's class
        // could disagree; a mismatch returns silently.
        if (!(ev instanceof AddFundsEvent)) { return; }
        AddFundsEvent event = (AddFundsEvent) ev;

        try {
            // The first map updates the people profile, with balances and flags as current state.
            // The second, built at 248, holds the per-payment event details.
            JSONObject properties = new JSONObject();
            properties.put("Auto-reload Enabled", event.isAutoReloadEnabled());
            properties.put("Payment Method Vaulted", event.isVaultedPaymentMethod());
            properties.put("Account Balance (USD)", event.getAccountBalanceUSD());
            properties.put("Account Balance (CAD)", event.getAccountBalanceCAD());
            // Email goes into the profile only when known, so a missing email never overwrites a
            // stored one.
            if (event.getEmail() != null) {
                properties.put("$email", event.getEmail());
            }
            // Everything is inside one try: if a put throws JSONException, for example a NaN or
            // infinite double, the later steps are skipped. This can leave the profile updated
            // while the event is untracked and the counter unchanged.
            setUserProperties(properties);

            properties = new JSONObject();
            properties.put("Auto-reload Enabled", event.isAutoReloadEnabled());
            properties.put("Payment Method Vaulted", event.isVaultedPaymentMethod());
            properties.put("Payment Method", event.getPaymentMethod());
            properties.put("Payment Amount", event.getPaymentAmount());
            properties.put("Payment Currency", event.getPaymentCurrency());
            mixpanelAPI.track("Add Funds", properties);

            // Counts payments on the profile after the event is tracked, one per Add Funds event.
            incrementUserProperty("# of Payments Made");
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handleAddSongToMyMusicEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof AddSongToMyMusicEvent)) { return; }
        AddSongToMyMusicEvent event = (AddSongToMyMusicEvent) ev;

        try {
            JSONObject properties = new JSONObject();
            // Playlist and favorite totals are absolute counts supplied by the event and
            // overwritten on the profile, not incremented here.
            properties.put("# of Playlists", event.getTotalPlaylistCount());
            properties.put("# of Favorited Songs", event.getTotalFavoriteSongsCount());
            setUserProperties(properties);

            properties = new JSONObject();
            properties.put("Song ID", event.getSongId());
            properties.put("Title", event.getSongTitle());
            properties.put("Artist", event.getArtistName());
            properties.put("Album Name", event.getAlbumName());
            properties.put("Playlist Type", event.getPlaylistType());
            properties.put("Source", event.getSource());
            // Song metadata goes only to the event, not to the profile.
            mixpanelAPI.track("Add Song to My Music", properties);
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handleAddFavoriteLocation(AblAnalyticsEvent ev) {
        if (!(ev instanceof AddFavoriteLocationEvent)) { return; }
        AddFavoriteLocationEvent event = (AddFavoriteLocationEvent) ev;

        try {
            JSONObject properties = new JSONObject();
            properties.put("Location ID", event.getLocationId());
            properties.put("Location City", event.getLocationCity());
            properties.put("Location State", event.getLocationState());
            properties.put("Location Zip", event.getLocationZip());
            properties.put("Latitude", event.getLatitude());
            properties.put("Longitude", event.getLongitude());
            // The location goes on the event, while the profile keeps only a running count of
            // favorited locations.
            mixpanelAPI.track("Add Favorite Location",properties);

            incrementUserProperty("# of Favorited Locations");
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handleAutoReloadDisabledEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof AutoReloadDisabledEvent)) { return; }

        // The profile flag and the tracked event are set together so the profile matches the
        // latest toggle; the enabled handler below mirrors this with true.
        setUserProperty("Auto-reload Enabled", false);
        mixpanelAPI.track("Auto-reload Disabled");
    }

    private void handleAutoReloadEnabledEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof AutoReloadEnabledEvent)) { return; }

        setUserProperty("Auto-reload Enabled", true);
        mixpanelAPI.track("Auto-reload Enabled");
    }

    private void handleCreateAccountEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof CreateAccountEvent)) { return; }
        CreateAccountEvent event = (CreateAccountEvent) ev;

        try {
            // The player id is converted with String.valueOf, so it is never null. Passing true
            // twice aliases the device id to the player id and identifies with the player id
            // before any profile set. This makes the profile properties below land on the new
            // player's profile.
            setUserId(String.valueOf(event.getPlayerId()), event.getDeviceId(), true, true);

            JSONObject properties = new JSONObject();
            // The creation date is formatted by AnalyticsUtil.getDateString and stored on the
            // profile, not on the event.
            properties.put("Account Creation Date", AnalyticsUtil.getDateString(event.getCreateAccountDate()));
            // Unlike other handlers, email is put without a null check; a null value for put
            // leaves the key out, so no email key is written when it is unknown.
            properties.put("$email", event.getEmail());
            properties.put("Player ID", event.getPlayerId());
            properties.put("Sign Up Method", event.getSignUpMethod());
            // -1 marks "no location". Example: an id of 17 is stored, while -1 leaves the key off
            // the profile.
            if (event.getLocationId() != -1) { // only set property if we have an id value
                properties.put("Location ID", event.getLocationId());
            }
            setUserProperties(properties);

            properties = new JSONObject();
            properties.put("Sign Up Method", event.getSignUpMethod());
            properties.put("Latitude", event.getLatitude());
            properties.put("Longitude", event.getLongitude());
            // Referral details are attached only when a referral code exists, so Program ID is
            // left out for non-referred sign-ups even if the event carries one.
            if (event.getReferralCode() != null){
                properties.put("Program ID", event.getProgramId());
                properties.put("Referral Code", event.getReferralCode());

            }
            // Tracked after the identity switch at 324, so the event is recorded under the player
            // id.
            mixpanelAPI.track("Create Account", properties);
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handleCreateAccountStartEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof CreateAccountStartEvent)) { return; }
        CreateAccountStartEvent event = (CreateAccountStartEvent) ev;

        try {
            JSONObject properties = new JSONObject();
            // Records where the sign-up flow was entered from; no profile changes happen before
            // the account exists.
            properties.put("Source", event.getClickSource());
            mixpanelAPI.track("Start Create Account", properties);
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handleCheckinEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof CheckinEvent)) { return; }
        CheckinEvent event = (CheckinEvent) ev;

        try {
            JSONObject properties = new JSONObject();
            properties.put("Location ID", event.getLocationId());
            properties.put("Latitude", event.getLatitude());
            properties.put("Longitude", event.getLongitude());
            properties.put("Location City", event.getLocationCity());
            properties.put("Location State", event.getLocationState());
            properties.put("Location Zip", event.getLocationZip());
            properties.put("Favorited Location?", event.isFavoriteLocation());
            properties.put("Is Music Video", event.canPlayVideo());
            properties.put("Jukebox Priority Play On", event.hasPriorityPlay());
            properties.put("Jukebox Mode", event.getJukeboxMode());
            properties.put("Source", event.getSource());
            // The check-in is tracked first. The counter and email come after it, so a
            // JSONException in the puts skips all three.
            mixpanelAPI.track("Check In", properties);

            incrementUserProperty("# of Checkins");
            // Email is written to the profile only when the event carries one.
            if (event.getEmail() != null) {
                setUserProperty("$email", event.getEmail());
            }
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handleGeofencesReset(AblAnalyticsEvent ev) {
        if (!(ev instanceof GeofencesResetEvent)) { return; }
        GeofencesResetEvent event = (GeofencesResetEvent) ev;

        try {
            JSONObject properties = new JSONObject();
            // Tracked only outside production, since GEOFENCES_RESET is added to the list only
            // there.
            properties.put("Number of Geofences", event.getNumberOfGeofences());
            mixpanelAPI.track("Geofences Reset", properties);
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handleNotificationEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof NotificationEvent)) { return; }

        // Tracked with no properties; like the geofence event, it is reachable only outside
        // production.
        mixpanelAPI.track("Notification");
    }

    private void handleNotificationFailedEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof NotificationFailedEvent)) { return; }
        NotificationFailedEvent event = (NotificationFailedEvent) ev;

        try {
            JSONObject properties = new JSONObject();
            // The failed and received events share the "Notification Processed" key, false here
            // and true at 431, so both can be compared on one property.
            properties.put("Notification Processed", false);
            properties.put("Notification Reason", event.getReason());
            mixpanelAPI.track("Notification Failed", properties);
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handleNotificationReceivedEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof NotificationReceivedEvent)) { return; }
        NotificationReceivedEvent event = (NotificationReceivedEvent) ev;

        try {
            JSONObject properties = new JSONObject();
            properties.put("Notification Processed", true);
            properties.put("Notification Type", event.getNotificationType());
            mixpanelAPI.track("Notification Received", properties);
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handlePurchasePlayEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof PurchasePlayEvent)) { return; }
        PurchasePlayEvent event = (PurchasePlayEvent) ev;

        try {
            JSONObject properties = new JSONObject();
            // Purchase details and venue location go on the event only; the profile receives at
            // most the email below.
            properties.put("Transaction ID", event.getTransactionId());
            properties.put("Queue Priority", event.getQueuePriority());
            properties.put("Purchase Type", event.getPurchaseType());
            properties.put("Credits", event.getPurchaseCredits());
            properties.put("Title", event.getSongTitle());
            properties.put("Artist", event.getArtistName());
            properties.put("Album Name", event.getAlbumName());
            properties.put("Song ID", event.getSongId());
            // -1 means the purchase has no video; example: video id 305 is sent, while -1 leaves
            // "Video ID" off the event.
            if (event.getVideoId() != -1) { // only set property if we have an id value
                properties.put("Video ID", event.getVideoId());
            }
            properties.put("Selection Code", event.getSelectionCode());
            properties.put("Selection Method", event.getSelectionMethod());
            properties.put("Location ID", event.getLocationId());
            properties.put("Latitude", event.getLatitude());
            properties.put("Longitude", event.getLongitude());
            properties.put("Location City", event.getLocationCity());
            properties.put("Location State", event.getLocationState());
            properties.put("Location Zip", event.getLocationZip());
            properties.put("Favorited Location?", event.isFavoriteLocation());
            mixpanelAPI.track("Purchase Play", properties);

            // Email is set after tracking and only when present.
            if (event.getEmail() != null) {
                setUserProperty("$email", event.getEmail());
            }
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handleSignInEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof SignInEvent)) { return; }
        SignInEvent event = (SignInEvent) ev;

        // identify with the player id, without aliasing the device id
        setUserId(String.valueOf(event.getPlayerId()), event.getDeviceId(), true, false);

        // Identity is already switched above, outside the try, so even if building properties
        // fails the user stays identified as the player.
        try {
            JSONObject properties = new JSONObject();
            properties.put("Player ID", event.getPlayerId());
            properties.put("$email", event.getEmail());
            setUserProperties(properties);

            properties = new JSONObject();
            properties.put("Sign In Method", event.getSignInMethod());
            properties.put("Source", event.getSource());
            mixpanelAPI.track("Sign In", properties);
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handleSignOutEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof SignOutEvent)) { return; }
        SignOutEvent event = (SignOutEvent) ev;

        // Tracked before reset so the sign-out is recorded under the signed-in identity.
        mixpanelAPI.track("Sign Out");
        // reset clears the stored distinct id and people identity held by MixpanelAPI.
        mixpanelAPI.reset();
        // Re-identifies with the device id alone. If the device id is null, setUserId logs and the
        // identity stays as reset left it.
        setUserId(null, event.getDeviceId(), false, false);
    }

    private void handleSongSearchEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof SongSearchEvent)) { return; }
        SongSearchEvent event = (SongSearchEvent) ev;

        try {
            JSONObject properties = new JSONObject();
            properties.put("Search Term", event.getSearchTerm());
            // The result count is sent with the search term, so searches that return 0 results are
            // tracked too.
            properties.put("# of Results Returned", event.getNumberOfResults());
            properties.put("Location ID", event.getLocationId());
            properties.put("Latitude", event.getLatitude());
            properties.put("Longitude", event.getLongitude());
            properties.put("Location City", event.getLocationCity());
            properties.put("Location State", event.getLocationState());
            properties.put("Location Zip", event.getLocationZip());
            mixpanelAPI.track("Song Search", properties);
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handleUserIdentifyEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof UserIdentifyEvent)) { return; }
        UserIdentifyEvent event = (UserIdentifyEvent) ev;

        // UNKNOWN_INTEGER marks "no player". Example: player id 42 identifies as "42" and binds
        // the profile; an unknown id identifies by device id and leaves the profile identity
        // alone.
        Boolean playerIdExists = event.getPlayerId() != AnalyticsConstants.Values.UNKNOWN_INTEGER;
        String playerId = playerIdExists ? String.valueOf(event.getPlayerId()) : null;
        // Passing false for linking means this path never aliases, even when both ids are present.
        setUserId(playerId, event.getDeviceId(), playerIdExists, false);
    }

    private void handleVaultCardEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof VaultCardEvent)) { return; }

        // Vaulting sets the same "Payment Method Vaulted" profile flag that Add Funds writes, here
        // always true.
        setUserProperty("Payment Method Vaulted", true);
        mixpanelAPI.track("Vault Card");
    }

    private void handlePushTokenRegisterationEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof PushNotificationTokenEvent)) { return; }
        PushNotificationTokenEvent event = (PushNotificationTokenEvent) ev;

        String token = event.getPushToken();
        // Null or empty tokens are skipped, so a stored registration id is never cleared through
        // this path.
        if (token == null || token.isEmpty()) { return; }

        // update mixpanel push token
        mixpanelAPI.getPeople().setPushRegistrationId(token);
    }

    private void handlePushNotificationReceivedEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof PushMessageReceivedEvent)) { return; }
        PushMessageReceivedEvent event = (PushMessageReceivedEvent) ev;

        // A push event without a RemoteMessage is ignored.
        if (event.getRemoteMessage() != null) {
            // extract intent from push notification and give it to mixpanel api
            Intent intent = event.getRemoteMessage().toIntent();
            // The message is converted to an Intent and shown through Mixpanel's FCM helper, using
            // the application context from Applic rather than the context field.
            MixpanelFCMMessagingService.showPushNotification(Applic.getContext(), intent);
        }
    }

    private void handleViewQueueEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof ViewQueueEvent)) { return; }
        ViewQueueEvent event = (ViewQueueEvent) ev;

        try {
            JSONObject properties = new JSONObject();
            // Records how many queued songs were displayed, as an event property only.
            properties.put("# of Queued Songs Shown", event.getNumberOfQueuedSongs());
            mixpanelAPI.track("View Queue", properties);
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handleReferFriendTappedEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof ReferFriendTappedEvent)) {
            return;
        }

        ReferFriendTappedEvent event = (ReferFriendTappedEvent) ev;

        try {
            JSONObject properties = new JSONObject();
            // Tap events carry program and source; the shared and app-opened handlers below send
            // program and referral code instead.
            properties.put("Program ID", event.getProgramId());
            properties.put("Source", event.getSource());
            mixpanelAPI.track("Refer A Friend Tapped", properties);
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handleReferFriendSharedEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof ReferFriendSharedEvent)) {
            return;
        }

        ReferFriendSharedEvent event = (ReferFriendSharedEvent) ev;

        try {
            JSONObject properties = new JSONObject();
            properties.put("Program ID", event.getProgramId());
            // The referral code here and in the app-opened event can be matched against the one
            // attached to Create Account.
            properties.put("Referral Code", event.getReferralCode());
            mixpanelAPI.track("Refer A Friend Shared", properties);
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    private void handleReferFriendAppOpenedEvent(AblAnalyticsEvent ev) {
        if (!(ev instanceof ReferFriendAppOpenedEvent)) {
            return;
        }

        ReferFriendAppOpenedEvent event = (ReferFriendAppOpenedEvent) ev;

        try {
            JSONObject properties = new JSONObject();
            properties.put("Program ID", event.getProgramId());
            properties.put("Referral Code", event.getReferralCode());
            mixpanelAPI.track("Refer A Friend App Opened", properties);
        } catch (JSONException ex) {
            Log.d(LOG_TAG, ex.getMessage());
        }
    }

    /**
     * Shows a Mixpanel in-app message in the given activity if one is available.
     * @param activity current activity that wants to show in app message
     */
    public void showInAppMessageIfAvailable(Activity activity){
        // Looks up in-app messages for the people profile currently identified through setUserId.
        mixpanelAPI.getPeople().showNotificationIfAvailable(activity);
    }
}
