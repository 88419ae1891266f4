/*
 * Sends app analytics events to Firebase Analytics as user properties, the user id, the current
 * screen and SELECT_CONTENT events. handleEvent drops anything that is not the base event class or
 * whose type is not in the list built in the constructor. It then switches on the type to one
 * private handler per type. Each handler checks the concrete event class again, copies its getters
 * into a Bundle under fixed parameter names, with ITEM_ID naming the action, and logs the Bundle.
 * All of them write through the one FirebaseAnalytics instance taken in the constructor, mostly by
 * way of setUserProperty and setUserId.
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
import garrorix.libraries.analytics.events.GetUserInfoFailedEvent;
import garrorix.libraries.analytics.events.NotificationEvent;
import garrorix.libraries.analytics.events.NotificationFailedEvent;
import garrorix.libraries.analytics.events.NotificationReceivedEvent;
import garrorix.libraries.analytics.events.PurchasePlayEvent;
import garrorix.libraries.analytics.events.ScreenViewEvent;
import garrorix.libraries.analytics.events.SignInEvent;
import garrorix.libraries.analytics.events.SignOutEvent;
import garrorix.libraries.analytics.events.SongSearchEvent;
import garrorix.libraries.analytics.events.UserIdentifyEvent;
import garrorix.libraries.analytics.events.VaultCardEvent;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

public class  FirebaseEventWrapper extends AblAnalyticsWrapper {

    private static String LOG_TAG = "AMI-MixPanel";

    private Context context;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Event types this wrapper accepts. canHandleEvent tests membership here, so a new enum value
     * is ignored by this wrapper until it is added both to this list and to the switch in
     * handleEvent.
     */
    private ArrayList<AnalyticsEvent> firebaseEvents;

    public FirebaseEventWrapper(Context context) {
        this.context = context;
        // Nineteen types, each with a matching case in handleEvent. Types left out, such as
        // PUSH_TOKEN or ACTIVITY_FOREGROUND, are dropped before the switch is reached.
        this.firebaseEvents = new ArrayList<>(Arrays.asList(
                AnalyticsEvent.ADD_FUNDS, AnalyticsEvent.ADD_SONG_TO_MY_MUSIC, AnalyticsEvent.ADD_FAVORITE_LOCATION,
                AnalyticsEvent.AUTO_RELOAD_DISABLED, AnalyticsEvent.AUTO_RELOAD_ENABLED, AnalyticsEvent.CREATE_ACCOUNT,
                AnalyticsEvent.CREATE_ACCOUNT_START, AnalyticsEvent.CHECK_IN, AnalyticsEvent.GET_USER_INFO_FAILED,
                AnalyticsEvent.NOTIFICATION, AnalyticsEvent.NOTIFICATION_FAILED, AnalyticsEvent.NOTIFICATION_RECEIVED,
                AnalyticsEvent.PURCHASE_PLAY, AnalyticsEvent.SCREEN_VIEWED, AnalyticsEvent.SIGN_IN,
                AnalyticsEvent.SIGN_OUT, AnalyticsEvent.SONG_SEARCH, AnalyticsEvent.USER_IDENTIFY,
                AnalyticsEvent.VAULT_CARD
        ));
        // getInstance is given the Context passed in, and every later log, property and user id
        // call goes through this one instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

    }


    /**
     * Tests whether the event's type is in the list. The event itself must not be null because its
     * getter is called directly, which is why handleEvent checks for null first.
     */
    public boolean canHandleEvent(AblAnalyticsEvent event) {
        return firebaseEvents.contains(event.getEventType());
    }

    @Override
    public void handleEvent(garrorix.libraries.analytics.interfaces.AblAnalyticsEvent anyEvent) {
        // Events that implement the interface but do not extend the base class have no
        // getEventType here, so they become null and are ignored.
        AblAnalyticsEvent event = anyEvent instanceof AblAnalyticsEvent ? (AblAnalyticsEvent) anyEvent : null;
        // This guard also keeps a null event type out of the switch. The list holds no null, so
        // contains returns false, whereas switching on a null enum would throw a
        // NullPointerException.
        if(event == null || !this.canHandleEvent(event))
        {
            return;
        }
        // Dispatch follows the declared type, but each handler then tests the object's class as
        // well. An object whose type says ADD_FUNDS but which is not an AddFundsEvent therefore
        // logs nothing.
        switch(event.getEventType()) {
            case ADD_FUNDS: {
                handleAddFundsEvent(event);
                break;
            }
            case ADD_SONG_TO_MY_MUSIC: {
                handleAddSongToMyMusicEvent(event);
                break;
            }
            case AUTO_RELOAD_DISABLED: {
                handleAutoReloadDisabledEvent(event);
                break;
            }
            case AUTO_RELOAD_ENABLED: {
                handleAutoReloadEnabledEvent(event);
                break;
            }
            case ADD_FAVORITE_LOCATION: {
                handleAddFavoriteLocation(event);
                break;
            }
            case CREATE_ACCOUNT: {
                handleCreateAccountEvent(event);
                break;
            }
            case CREATE_ACCOUNT_START: {
                handleCreateAccountStartEvent(event);
                break;
            }
            case CHECK_IN: {
                handleCheckinEvent(event);
                break;
            }
            case GET_USER_INFO_FAILED: {
                handleGetUserInfoFailed(event);
                break;
            }
            case NOTIFICATION: {
                handleNotificationEvent(event);
                break;
            }
            case NOTIFICATION_FAILED: {
                handleNotificationFailedEvent(event);
                break;
            }
            case NOTIFICATION_RECEIVED: {
                handleNotificationReceivedEvent(event);
                break;
            }
            case PURCHASE_PLAY: {
                handlePurchasePlayEvent(event);
                break;
            }
            case SCREEN_VIEWED: {
                handleScreenViewed(event);
                break;
            }
            case SIGN_IN: {
                handleSignInEvent(event);
                break;
            }
            case SIGN_OUT: {
                handleSignOutEvent(event);
                break;
            }
            case SONG_SEARCH: {
                handleSongSearchEvent(event);
                break;
            }
            case USER_IDENTIFY: {
                handleUserIdentifyEvent(event);
                break;
            }
            case VAULT_CARD: {
                handleVaultCardEvent(event);
                break;
            }
        }
    }

    /**
     * Firebase user properties take strings, so any value is turned into text with String.valueOf.
     * For example, true becomes "true", 12 becomes "12", and a null value becomes the text "null"
     * rather than clearing the property.
     */
    public void setUserProperty(String key, Object value)
    {
        firebaseAnalytics.setUserProperty(key, String.valueOf(value));
    }

    /**
     * A null id is skipped, so the previous user id stays in force. Clearing the id needs a direct
     * Firebase call, which the sign-out handler makes.
     */
    public void setUserId(String userId)
    {
        if(userId != null) {
            firebaseAnalytics.setUserId(userId);
        }
    }

    private void handleAddFundsEvent(AblAnalyticsEvent event)
    {
        // Every handler repeats a class check like this one before casting, so the cast that
        // follows cannot throw ClassCastException.
        if(event instanceof AddFundsEvent) {
            AddFundsEvent addFundsEvent = (AddFundsEvent)(event);
            // The auto-reload, vault and balance values are set as user properties here, so they
            // describe the user beyond this event, and the first two are also sent again as event
            // parameters below.
            this.setUserProperty("Autoreload_Enabled", addFundsEvent.isAutoReloadEnabled());
            this.setUserProperty("Payment Method Vaulted", addFundsEvent.isVaultedPaymentMethod());
            this.setUserProperty("Account_Balance_USD", addFundsEvent.getAccountBalanceUSD());
            this.setUserProperty("Account_Balance_CAD", addFundsEvent.getAccountBalanceCAD());

            Bundle params = new Bundle();
            // Every event this class logs uses the SELECT_CONTENT name, so the ITEM_ID text, here
            // Add_Funds, is what tells the actions apart.
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Add_Funds");
            params.putBoolean("Autoreload_Enabled", addFundsEvent.isAutoReloadEnabled());
            params.putBoolean("Payment Method Vaulted", addFundsEvent.isVaultedPaymentMethod());
            params.putString("Payment_Method", addFundsEvent.getPaymentMethod());
            // The payment amount goes in as an int, while the identifier fields in the other
            // handlers are sent as text.
            params.putInt("Payment_Amount", addFundsEvent.getPaymentAmount());
            params.putString("Payment_Currency", addFundsEvent.getPaymentCurrency());
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        }
    }

    private void handleAddSongToMyMusicEvent(AblAnalyticsEvent event)
    {
        if(event instanceof AddSongToMyMusicEvent) {

            AddSongToMyMusicEvent addSongToMyMusicEvent = (AddSongToMyMusicEvent)(event);

            // Running totals for playlists and favorite songs are stored as user properties, while
            // the song details go only into the event.
            this.setUserProperty("Playlists_Amount", addSongToMyMusicEvent.getTotalPlaylistCount());
            this.setUserProperty("Favorite_Songs_Amount", addSongToMyMusicEvent.getTotalFavoriteSongsCount());

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Add_Song_My_Music");
            // String.valueOf turns the song id into text, so 5012 is sent as "5012" and the
            // parameter stays a string like the title and artist.
            params.putString("Song_ID", String.valueOf(addSongToMyMusicEvent.getSongId()));
            params.putString("Title", addSongToMyMusicEvent.getSongTitle());
            params.putString("Artist", addSongToMyMusicEvent.getArtistName());
            params.putString("Album_Name", addSongToMyMusicEvent.getAlbumName());
            params.putString("Playlist_Type", addSongToMyMusicEvent.getPlaylistType());
            params.putString("Source", addSongToMyMusicEvent.getSource());

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        }
    }

    private void handleAddFavoriteLocation(AblAnalyticsEvent event)
    {
        if(event instanceof AddFavoriteLocationEvent) {

            AddFavoriteLocationEvent addFavoriteLocationEvent = (AddFavoriteLocationEvent)(event);

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Add_Favorite_Location");
            // The location id and coordinates are sent as strings, so a latitude of 40.75 arrives
            // as "40.75". This handler sets no user property.
            params.putString("location_id", String.valueOf(addFavoriteLocationEvent.getLocationId()));
            params.putString("Location_City", addFavoriteLocationEvent.getLocationCity());
            params.putString("Location_State", addFavoriteLocationEvent.getLocationState());
            params.putString("Location_Zip", addFavoriteLocationEvent.getLocationZip());
            params.putString("Latitude", String.valueOf(addFavoriteLocationEvent.getLatitude()));
            params.putString("Longitude", String.valueOf(addFavoriteLocationEvent.getLongitude()));

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        }
    }

    private void handleAutoReloadDisabledEvent(AblAnalyticsEvent event)
    {
        if(event instanceof AutoReloadDisabledEvent) {
            // The enabled and disabled handlers write fixed values to the same Autoreload_Enabled
            // property that the add-funds handler sets from its event, so whichever of these runs
            // last decides the stored value.
            this.setUserProperty("Autoreload_Enabled", false);

            Bundle params = new Bundle();
            // No event data is read here, so the bundle holds only the item id.
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Auto_Reload_Disabled");

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        }
    }

    private void handleAutoReloadEnabledEvent(AblAnalyticsEvent event)
    {
        if(event instanceof AutoReloadEnabledEvent) {
            this.setUserProperty("Autoreload_Enabled", true);

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Auto_Reload_Enabled");

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        }
    }

    private void handleCreateAccountEvent(AblAnalyticsEvent event)
    {
        if(event instanceof CreateAccountEvent) {
            CreateAccountEvent createAccountEvent = (CreateAccountEvent)(event);

            // The user id is set before the properties, from the player id rendered as text by
            // String.valueOf.
            this.setUserId(String.valueOf(createAccountEvent.getPlayerId()));
            // The creation date is turned into a string by AnalyticsUtil.getDateString before it
            // is stored as a property.
            this.setUserProperty("Account_Creation_Date", AnalyticsUtil.getDateString(createAccountEvent.getCreateAccountDate()));
            this.setUserProperty("Email", createAccountEvent.getEmail());
            this.setUserProperty("Sign_Up_Method", createAccountEvent.getSignUpMethod());

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Create_Account");
            params.putString("Sign_Up_Method", createAccountEvent.getSignUpMethod());
            params.putString("Latitude", String.valueOf(createAccountEvent.getLatitude()));
            params.putString("Longitude", String.valueOf(createAccountEvent.getLongitude()));
            params.putString("Program_ID", String.valueOf(createAccountEvent.getProgramId()));
            // If the referral code or program id is a null object, String.valueOf sends the text
            // "null" instead of leaving the parameter out.
            params.putString("Referral_Code", String.valueOf(createAccountEvent.getReferralCode()));

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        }
    }

    private void handleCreateAccountStartEvent(AblAnalyticsEvent event)
    {
        if(event instanceof CreateAccountStartEvent) {
            CreateAccountStartEvent createAccountStartEvent = (CreateAccountStartEvent)(event);

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Start_Create_Account");
            // Only the click source is recorded when sign-up starts, and no user property is
            // touched.
            params.putString("Source", createAccountStartEvent.getClickSource());

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        }
    }

    private void handleCheckinEvent(AblAnalyticsEvent event)
    {
        if(event instanceof CheckinEvent) {
            CheckinEvent checkinEvent = (CheckinEvent)(event);

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Check_In");
            params.putString("location_id", String.valueOf(checkinEvent.getLocationId()));
            params.putString("Latitude", String.valueOf(checkinEvent.getLatitude()));
            params.putString("Longitude", String.valueOf(checkinEvent.getLongitude()));
            params.putString("Location_City", checkinEvent.getLocationCity());
            params.putString("Location_State", checkinEvent.getLocationState());
            params.putString("Location_Zip", checkinEvent.getLocationZip());
            // Check-in is the only handler that sends the jukebox settings. The three flags go in
            // as booleans and the mode as a string.
            params.putBoolean("Favorited_Location", checkinEvent.isFavoriteLocation());
            params.putBoolean("Jukebox Music Video On", checkinEvent.canPlayVideo());
            params.putBoolean("Jukebox_Priority_Play_On", checkinEvent.hasPriorityPlay());
            params.putString("Jukebox_Mode", checkinEvent.getJukeboxMode());
            params.putString("Source", checkinEvent.getSource());

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        }
    }

    private void handleGetUserInfoFailed(AblAnalyticsEvent event)
    {
        if(event instanceof GetUserInfoFailedEvent) {
            // This failure event carries no detail beyond its item id.
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Get_User_Info_Failed");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

    private void handleNotificationEvent(AblAnalyticsEvent event)
    {
        if(event instanceof NotificationEvent) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Notification");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

    private void handleNotificationFailedEvent(AblAnalyticsEvent event)
    {
        if(event instanceof NotificationFailedEvent) {
            NotificationFailedEvent notificationFailedEvent = (NotificationFailedEvent)event;
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Notification_Failed");
            // Notification_Processed is fixed in each handler, false here and true for received
            // notifications, so both outcomes share one parameter name.
            params.putBoolean("Notification_Processed", false);
            params.putString("Notification_Reason", notificationFailedEvent.getReason());
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }

    }

    private void handleNotificationReceivedEvent(AblAnalyticsEvent event)
    {
        if(event instanceof NotificationReceivedEvent) {
            NotificationReceivedEvent notificationReceivedEvent = (NotificationReceivedEvent)event;
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Notification_Received");
            params.putBoolean("Notification_Processed", true);
            params.putString("Notification_Type", notificationReceivedEvent.getNotificationType());
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

    private void handlePurchasePlayEvent(AblAnalyticsEvent event)
    {
        if(event instanceof PurchasePlayEvent) {
            PurchasePlayEvent purchasePlayEvent = (PurchasePlayEvent)event;
            Bundle params = new Bundle();

            // Purchase play sends the widest parameter set: the purchase, the song and video, the
            // selection and the location. Credits and the selection code go in as ints, while the
            // ids and coordinates go in as text.
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Purchase_Play");
            params.putString("Transaction_ID", purchasePlayEvent.getTransactionId());
            params.putString("Queue_Priority", purchasePlayEvent.getQueuePriority());
            params.putString("Purchase_Type", purchasePlayEvent.getPurchaseType());
            params.putInt("Credits", purchasePlayEvent.getPurchaseCredits());
            params.putString("Title", purchasePlayEvent.getSongTitle());
            params.putString("Artist", purchasePlayEvent.getArtistName());
            params.putString("Album_Name", purchasePlayEvent.getAlbumName());
            params.putString("Song_ID", String.valueOf(purchasePlayEvent.getSongId()));
            params.putString("Video_ID", String.valueOf(purchasePlayEvent.getVideoId()));
            params.putInt("Selection_Code", purchasePlayEvent.getSelectionCode());
            params.putString("Selection_Method", purchasePlayEvent.getSelectionMethod());
            params.putString("location_id", String.valueOf(purchasePlayEvent.getLocationId()));
            params.putString("Latitude", String.valueOf(purchasePlayEvent.getLatitude()));
            params.putString("Longitude", String.valueOf(purchasePlayEvent.getLongitude()));
            params.putString("Location_City", purchasePlayEvent.getLocationCity());
            params.putString("Location_State", purchasePlayEvent.getLocationState());
            params.putString("Location_Zip", purchasePlayEvent.getLocationZip());
            params.putBoolean("Favorited_Location", purchasePlayEvent.isFavoriteLocation());

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

    private void handleScreenViewed(AblAnalyticsEvent event)
    {
        if(event instanceof ScreenViewEvent) {
            ScreenViewEvent screenViewEvent = (ScreenViewEvent)event;
            // setCurrentScreen needs both an activity and a name, so a view event missing either
            // is dropped without any call. The screen name is also passed as the class override,
            // so the name rather than the activity class is recorded. No SELECT_CONTENT event is
            // logged for screen views.
            if(screenViewEvent.getActivity() != null && screenViewEvent.getScreenName() != null) {
                firebaseAnalytics.setCurrentScreen(screenViewEvent.getActivity(), screenViewEvent.getScreenName(), screenViewEvent.getScreenName());
            }
        }
    }

    private void handleSignInEvent(AblAnalyticsEvent event)
    {
        if(event instanceof SignInEvent) {
            SignInEvent signInEvent = (SignInEvent)event;
            // The user id and the Player_ID property come from the same player id. The email is
            // stored through String.valueOf, so a null email is stored as "null".
            setUserId(String.valueOf(signInEvent.getPlayerId()));
            setUserProperty("Player_ID", String.valueOf(signInEvent.getPlayerId()));
            setUserProperty("Email", String.valueOf(signInEvent.getEmail()));

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Sign_In");
            params.putString("Sign_In_Method", signInEvent.getSignInMethod());
            params.putString("Source", signInEvent.getSource());
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        }
    }

    private void handleSignOutEvent(AblAnalyticsEvent event)
    {
        if(event instanceof SignOutEvent) {

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Sign_Out");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            // The event is logged first, while the signed-in id is still set. The id is then
            // cleared with a direct call, because setUserId ignores null.
            firebaseAnalytics.setUserId(null);
        }
    }

    private void handleSongSearchEvent(AblAnalyticsEvent event)
    {
        if(event instanceof SongSearchEvent) {
            SongSearchEvent songSearchEvent = (SongSearchEvent)event;

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Song_Search");
            params.putString("Search_Term", songSearchEvent.getSearchTerm());
            params.putInt("Results_Returned", songSearchEvent.getNumberOfResults());
            params.putString("location_id", String.valueOf(songSearchEvent.getLocationId()));
            params.putString("Latitude", String.valueOf(songSearchEvent.getLatitude()));
            params.putString("Longitude", String.valueOf(songSearchEvent.getLongitude()));
            params.putString("Location_City", songSearchEvent.getLocationCity());
            params.putString("Location_State", songSearchEvent.getLocationState());
            params.putString("Location_Zip", songSearchEvent.getLocationZip());
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        }
    }

    private void handleUserIdentifyEvent(AblAnalyticsEvent event)
    {
        if(event instanceof UserIdentifyEvent) {
            UserIdentifyEvent userIdentifyEvent = (UserIdentifyEvent)event;
            String playerId = null;
            // A player id equal to AnalyticsConstants.Values.UNKNOWN_INTEGER maps to null, which
            // setUserId ignores, so an unknown id leaves any earlier id in place instead of
            // overwriting it.
            playerId = userIdentifyEvent.getPlayerId() != AnalyticsConstants.Values.UNKNOWN_INTEGER ? String.valueOf(userIdentifyEvent.getPlayerId()) : null;
            setUserId(playerId);
        }
    }

    private void handleVaultCardEvent(AblAnalyticsEvent event)
    {
        if(event instanceof VaultCardEvent) {
            // Vaulting a card only ever sets this property to true, and a later add-funds event
            // may set it back from its own data.
            setUserProperty("Payment Method Vaulted", true);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Vault_Card");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

}
