/*
 * Forwards app analytics events to Firebase Analytics. A caller passes an AblAnalyticsEvent to
 * handleEvent, which drops null events and any type outside the firebaseEvents list, then switches
 * on the event type to a private handler. Each handler re-checks the concrete event class and
 * copies the event's fields into Firebase user properties, a Bundle, or both. It then logs one
 * SELECT_CONTENT event whose ITEM_ID names the action; the screen-view and identify handlers only
 * set the current screen or the user id. The FirebaseAnalytics instance, fetched once in the
 * constructor, is the state all handlers share: sign-in, account-creation and identify events set
 * its user id, and sign-out clears it.
 */
package com.bradanix.GarroRix.eventhandlers;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AblAnalyticsWrapper;
import com.bradanix.analytics.base.AnalyticsConstants;
import com.bradanix.analytics.base.AnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsUtil;
import com.bradanix.analytics.events.AddFavoriteLocationEvent;
import com.bradanix.analytics.events.AddFundsEvent;
import com.bradanix.analytics.events.AddSongToMyMusicEvent;
import com.bradanix.analytics.events.AutoReloadDisabledEvent;
import com.bradanix.analytics.events.AutoReloadEnabledEvent;
import com.bradanix.analytics.events.CheckinEvent;
import com.bradanix.analytics.events.CreateAccountEvent;
import com.bradanix.analytics.events.CreateAccountStartEvent;
import com.bradanix.analytics.events.NotificationEvent;
import com.bradanix.analytics.events.NotificationFailedEvent;
import com.bradanix.analytics.events.NotificationReceivedEvent;
import com.bradanix.analytics.events.PurchasePlayEvent;
import com.bradanix.analytics.events.ScreenViewEvent;
import com.bradanix.analytics.events.SignInEvent;
import com.bradanix.analytics.events.SignOutEvent;
import com.bradanix.analytics.events.SongSearchEvent;
import com.bradanix.analytics.events.UserIdentifyEvent;
import com.bradanix.analytics.events.VaultCardEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Subclass of AblAnalyticsWrapper that the analytics layer can ask, through canHandleEvent and
 * handleEvent, whether and how to report an event to Firebase; it keeps no queue, so each call is
 * passed to Firebase right away or dropped.
 */
public class FirebaseEventWrapper extends AblAnalyticsWrapper {

    private static String LOG_TAG = "AMI-MixPanel";

    private Context context;
    /**
     * Shared by every handler; assigned once in the constructor and never replaced.
     */
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Whitelist of event types that canHandleEvent accepts. It holds the same 18 types as the
     * switch in handleEvent; a type added here without a case is accepted but does nothing, and a
     * case without an entry here is never reached.
     */
    private ArrayList<AnalyticsEvent> firebaseEvents;

    // --- LIFE CYCLE --------------------------------------------------------------------------------

    public FirebaseEventWrapper(Context context) {
        this.context = context;
        // Built from a fixed set of enum values; contains on an ArrayList scans these 18 entries
        // for every event checked.
        this.firebaseEvents = new ArrayList<>(Arrays.asList(
                AnalyticsEvent.ADD_FUNDS,
                AnalyticsEvent.ADD_SONG_TO_MY_MUSIC,
                AnalyticsEvent.ADD_FAVORITE_LOCATION,
                AnalyticsEvent.AUTO_RELOAD_DISABLED,
                AnalyticsEvent.AUTO_RELOAD_ENABLED,
                AnalyticsEvent.CREATE_ACCOUNT,
                AnalyticsEvent.CREATE_ACCOUNT_START,
                AnalyticsEvent.CHECK_IN,
                AnalyticsEvent.NOTIFICATION,
                AnalyticsEvent.NOTIFICATION_FAILED,
                AnalyticsEvent.NOTIFICATION_RECEIVED,
                AnalyticsEvent.PURCHASE_PLAY,
                AnalyticsEvent.SCREEN_VIEWED,
                AnalyticsEvent.SIGN_IN,
                AnalyticsEvent.SIGN_OUT,
                AnalyticsEvent.SONG_SEARCH,
                AnalyticsEvent.USER_IDENTIFY,
                AnalyticsEvent.VAULT_CARD
        ));

        // getInstance is called with the supplied context, so the wrapper needs a usable Context
        // at construction, before any event is handled.
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    // --- AblAnalyticsWrapper -----------------------------------------------------------------------

    @Override
    public boolean canHandleEvent(@NonNull AblAnalyticsEvent ablAnalyticsEvent) {
        // Decides only by the event's type value, not by its class; an event whose class does not
        // match its type passes here and is then dropped by the instanceof check inside its
        // handler.
        return firebaseEvents.contains(ablAnalyticsEvent.getEventType());
    }

    /**
     * Entry point for reporting. Null events and rejected types return silently; otherwise exactly
     * one handler runs per call. For example, an event whose type is SIGN_OUT reaches
     * handleSignOutEvent, which logs Sign_Out and then clears the Firebase user id.
     */
    @Override
    public void handleEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent != null && canHandleEvent(ablAnalyticsEvent)) {

            // There is no default branch, so a type accepted by canHandleEvent but missing here
            // would fall through without logging anything.
            switch (ablAnalyticsEvent.getEventType()) {
                case ADD_FUNDS:
                    handleAddFundsEvent(ablAnalyticsEvent);
                    break;

                case ADD_SONG_TO_MY_MUSIC:
                    handleAddSongToMyMusicEvent(ablAnalyticsEvent);
                    break;

                case AUTO_RELOAD_DISABLED:
                    handleAutoReloadDisabledEvent(ablAnalyticsEvent);
                    break;

                case AUTO_RELOAD_ENABLED:
                    handleAutoReloadEnabledEvent(ablAnalyticsEvent);
                    break;

                case ADD_FAVORITE_LOCATION:
                    handleAddFavoriteLocation(ablAnalyticsEvent);
                    break;

                case CREATE_ACCOUNT:
                    handleCreateAccountEvent(ablAnalyticsEvent);
                    break;

                case CREATE_ACCOUNT_START:
                    handleCreateAccountStartEvent(ablAnalyticsEvent);
                    break;

                case CHECK_IN:
                    handleCheckinEvent(ablAnalyticsEvent);
                    break;

                case NOTIFICATION:
                    handleNotificationEvent(ablAnalyticsEvent);
                    break;

                case NOTIFICATION_FAILED:
                    handleNotificationFailedEvent(ablAnalyticsEvent);
                    break;

                case NOTIFICATION_RECEIVED:
                    handleNotificationReceivedEvent(ablAnalyticsEvent);
                    break;

                case PURCHASE_PLAY:
                    handlePurchasePlayEvent(ablAnalyticsEvent);
                    break;

                case SCREEN_VIEWED:
                    handleScreenViewed(ablAnalyticsEvent);
                    break;

                case SIGN_IN:
                    handleSignInEvent(ablAnalyticsEvent);
                    break;

                case SIGN_OUT:
                    handleSignOutEvent(ablAnalyticsEvent);
                    break;

                case SONG_SEARCH:
                    handleSongSearchEvent(ablAnalyticsEvent);
                    break;

                case USER_IDENTIFY:
                    handleUserIdentifyEvent(ablAnalyticsEvent);
                    break;

                case VAULT_CARD:
                    handleVaultCardEvent(ablAnalyticsEvent);
                    break;
            }
        }
    }

    /**
     * Firebase user properties are strings, so every value goes through String.valueOf: true
     * becomes "true", an int of 250 becomes "250", and a null value becomes the text "null" rather
     * than clearing the property.
     */
    public void setUserProperty(@NonNull String s, @Nullable Object o) {
        firebaseAnalytics.setUserProperty(s, String.valueOf(o));
    }

    /**
     * Null is ignored, so this can set but never clear the user id; handleSignOutEvent calls
     * Firebase directly to clear it, and handleUserIdentifyEvent relies on this skip to leave the
     * id unchanged for an unknown player.
     */
    public void setUserId(@Nullable String s) {
        if(s != null) {
            firebaseAnalytics.setUserId(s);
        }
    }

    // --- METHODS -----------------------------------------------------------------------------------

    private void handleAddFundsEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        // Every handler repeats this instanceof guard before casting, so an event whose type says
        // ADD_FUNDS but whose class differs is dropped instead of throwing ClassCastException.
        if (ablAnalyticsEvent instanceof AddFundsEvent) {
            AddFundsEvent event = (AddFundsEvent)ablAnalyticsEvent;

            // Autoreload_Enabled and Payment Method Vaulted are the same property names that the
            // auto-reload and vault-card handlers write, so whichever of these events is handled
            // last decides the stored value.
            setUserProperty("Autoreload_Enabled", event.isAutoReloadEnabled());
            setUserProperty("Payment Method Vaulted", event.isVaultedPaymentMethod());
            setUserProperty("Account_Balance_USD", event.getAccountBalanceUSD());
            setUserProperty("Account_Balance_CAD", event.getAccountBalanceCAD());

            Bundle eventBundle = new Bundle();
            // All handlers log under the single Firebase SELECT_CONTENT event and tell actions
            // apart by ITEM_ID, so reports must filter on this value to separate, for example,
            // Add_Funds from Sign_In.
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Add_Funds");
            // Bundle keys are used verbatim, spaces and mixed case included; changing the spelling
            // of one, such as Payment Method Vaulted, reports it as a different parameter.
            eventBundle.putBoolean("Autoreload_Enabled", event.isAutoReloadEnabled());
            eventBundle.putBoolean("Payment Method Vaulted", event.isVaultedPaymentMethod());
            eventBundle.putString("Payment_Method", event.getPaymentMethod());
            // Stored with putInt, so the amount stays numeric in the Bundle, while ids and
            // coordinates in other handlers are converted to strings.
            eventBundle.putInt("Payment_Amount", event.getPaymentAmount());
            eventBundle.putString("Payment_Currency", event.getPaymentCurrency());

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }
    }

    private void handleAddSongToMyMusicEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof AddSongToMyMusicEvent) {
            AddSongToMyMusicEvent event = (AddSongToMyMusicEvent)ablAnalyticsEvent;

            // Both counts pass through setUserProperty and are stored as text, so a count of 3
            // becomes "3".
            setUserProperty("Playlists_Amount", event.getTotalPlaylistCount());
            setUserProperty("Favorite_Songs_Amount", event.getTotalFavoriteSongsCount());

            Bundle eventBundle = new Bundle();
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Add_Song_My_Music");
            // The song id is converted with String.valueOf, so a numeric id of 1024 is sent as
            // "1024".
            eventBundle.putString("Song_ID", String.valueOf(event.getSongId()));
            eventBundle.putString("Title", event.getSongTitle());
            eventBundle.putString("Artist", event.getArtistName());
            eventBundle.putString("Album_Name", event.getAlbumName());
            eventBundle.putString("Playlist_Type", event.getPlaylistType());
            eventBundle.putString("Source", event.getSource());

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }
    }

    private void handleAddFavoriteLocation(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof AddFavoriteLocationEvent) {
            AddFavoriteLocationEvent event = (AddFavoriteLocationEvent)ablAnalyticsEvent;

            Bundle eventBundle = new Bundle();
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Add_Favorite_Location");
            // The lowercase location_id key is shared with the check-in, purchase-play and
            // song-search handlers, so those events carry the location under one parameter name.
            eventBundle.putString("location_id", String.valueOf(event.getLocationId()));
            eventBundle.putString("Location_City", event.getLocationCity());
            eventBundle.putString("Location_State", event.getLocationState());
            eventBundle.putString("Location_Zip", event.getLocationZip());
            // Coordinates are sent as text; a latitude of 40.5 becomes "40.5".
            eventBundle.putString("Latitude", String.valueOf(event.getLatitude()));
            eventBundle.putString("Longitude", String.valueOf(event.getLongitude()));

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }

    }

    private void handleAutoReloadDisabledEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof AutoReloadDisabledEvent) {
            // Only the property and an ITEM_ID are reported; nothing is read from the event object
            // itself.
            setUserProperty("Autoreload_Enabled", false);

            Bundle eventBundle = new Bundle();
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Auto_Reload_Disabled");

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }
    }

    private void handleAutoReloadEnabledEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof AutoReloadEnabledEvent) {
            setUserProperty("Autoreload_Enabled", true);

            Bundle eventBundle = new Bundle();
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Auto_Reload_Enabled");

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }
    }

    private void handleCreateAccountEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof CreateAccountEvent) {
            CreateAccountEvent event = (CreateAccountEvent)ablAnalyticsEvent;

            // String.valueOf never returns null, so setUserId always applies here and replaces any
            // earlier id before the account properties are written.
            setUserId(String.valueOf(event.getPlayerId()));

            // The creation date is turned into text by AnalyticsUtil.getDateString before it is
            // stored as a property.
            setUserProperty("Account_Creation_Date", AnalyticsUtil.getDateString(event.getCreateAccountDate()));
            setUserProperty("Email", event.getEmail());
            setUserProperty("Sign_Up_Method", event.getSignUpMethod());

            Bundle eventBundle = new Bundle();
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Create_Account");
            eventBundle.putString("Sign_Up_Method", event.getSignUpMethod());
            eventBundle.putString("Latitude", String.valueOf(event.getLatitude()));
            eventBundle.putString("Longitude", String.valueOf(event.getLongitude()));

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }
    }

    private void handleCreateAccountStartEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof CreateAccountStartEvent) {
            CreateAccountStartEvent event = (CreateAccountStartEvent)ablAnalyticsEvent;

            Bundle eventBundle = new Bundle();
            // The ITEM_ID is Start_Create_Account, whose word order differs from the enum name
            // CREATE_ACCOUNT_START; reports must look for this exact string.
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Start_Create_Account");
            eventBundle.putString("Source", event.getSource());

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }
    }

    private void handleCheckinEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof CheckinEvent) {
            CheckinEvent event = (CheckinEvent)ablAnalyticsEvent;

            Bundle eventBundle = new Bundle();
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Check_In");
            eventBundle.putString("location_id", String.valueOf(event.getLocationId()));
            eventBundle.putString("Latitude", String.valueOf(event.getLatitude()));
            eventBundle.putString("Longitude", String.valueOf(event.getLongitude()));
            eventBundle.putString("Location_City", event.getLocationCity());
            eventBundle.putString("Location_State", event.getLocationState());
            eventBundle.putString("Location_Zip", event.getLocationZip());
            // Flags are stored with putBoolean, so they stay booleans in the Bundle rather than
            // the "true" or "false" strings that setUserProperty writes.
            eventBundle.putBoolean("Favorited_Location", event.isFavoriteLocation());
            eventBundle.putBoolean("Jukebox Music Video On", event.canPlayVideo());
            eventBundle.putBoolean("Jukebox_Priority_Play_On", event.hasPriorityPlay());
            eventBundle.putString("Jukebox_Mode", event.getJukeboxMode());
            eventBundle.putString("Source", event.getSource());

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }
    }

    private void handleNotificationEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof NotificationEvent) {
            Bundle eventBundle = new Bundle();
            // Logs only the ITEM_ID; no field of the event is read.
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Notification");

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }
    }

    private void handleNotificationFailedEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof NotificationFailedEvent) {
            NotificationFailedEvent event = (NotificationFailedEvent)ablAnalyticsEvent;

            Bundle eventBundle = new Bundle();
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Notification_Failed");
            // Notification_Processed is false here and true in handleNotificationReceivedEvent, so
            // one parameter separates the two outcomes.
            eventBundle.putBoolean("Notification_Processed", false);
            eventBundle.putString("Notification_Reason", event.getReason());

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }
    }

    private void handleNotificationReceivedEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof NotificationReceivedEvent) {
            NotificationReceivedEvent event = (NotificationReceivedEvent)ablAnalyticsEvent;

            Bundle eventBundle = new Bundle();
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Notification_Received");
            eventBundle.putBoolean("Notification_Processed", true);
            eventBundle.putString("Notification_Type", event.getNotificationType());

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }
    }

    private void handlePurchasePlayEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof PurchasePlayEvent) {
            PurchasePlayEvent event = (PurchasePlayEvent)ablAnalyticsEvent;

            Bundle eventBundle = new Bundle();
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Purchase_Play");
            // Song, selection and location fields all go into the same Bundle, so one logged event
            // holds the full details of a play purchase.
            eventBundle.putString("Transaction_ID", event.getTransactionId());
            eventBundle.putString("Queue_Priority", event.getQueuePriority());
            eventBundle.putString("Purchase_Type", event.getPurchaseType());
            // Credits and Selection_Code use putInt and stay numeric, unlike the song, video and
            // location ids below, which are converted to text.
            eventBundle.putInt("Credits", event.getPurchaseCredits());
            eventBundle.putString("Title", event.getSongTitle());
            eventBundle.putString("Artist", event.getArtistName());
            eventBundle.putString("Album_Name", event.getAlbumName());
            eventBundle.putString("Song_ID", String.valueOf(event.getSongId()));
            eventBundle.putString("Video_ID", String.valueOf(event.getVideoId()));
            eventBundle.putInt("Selection_Code", event.getSelectionCode());
            eventBundle.putString("Selection_Method", event.getSelectionMethod());
            eventBundle.putString("location_id", String.valueOf(event.getLocationId()));
            eventBundle.putString("Latitude", String.valueOf(event.getLatitude()));
            eventBundle.putString("Longitude", String.valueOf(event.getLongitude()));
            eventBundle.putString("Location_City", event.getLocationCity());
            eventBundle.putString("Location_State", event.getLocationState());
            eventBundle.putString("Location_Zip", event.getLocationZip());
            eventBundle.putBoolean("Favorited_Location", event.isFavoriteLocation());

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }
    }

    private void handleScreenViewed(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof ScreenViewEvent) {
            ScreenViewEvent event = (ScreenViewEvent)ablAnalyticsEvent;

            // Both the activity and the screen name must be non-null, or nothing is reported; the
            // screen name is passed as both the screen name and the class override.
            if (event.getActivity() != null && event.getScreenName() != null) {
                firebaseAnalytics.setCurrentScreen(event.getActivity(), event.getScreenName(), event.getScreenName());
            }
        }
    }

    private void handleSignInEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof SignInEvent) {
            SignInEvent event = (SignInEvent)ablAnalyticsEvent;

            // As with account creation, the id is set first and then mirrored as the Player_ID
            // property; a null email becomes "null" through String.valueOf.
            setUserId(String.valueOf(event.getPlayerId()));

            setUserProperty("Player_ID", String.valueOf(event.getPlayerId()));
            setUserProperty("Email", String.valueOf(event.getEmail()));

            Bundle eventBundle = new Bundle();
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Sign_In");
            eventBundle.putString("Sign_In_Method", event.getSignInMethod());
            eventBundle.putString("Source", event.getSource());

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }
    }

    private void handleSignOutEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof SignOutEvent) {
            Bundle eventBundle = new Bundle();
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Sign_Out");

            // The event is logged before the user id is cleared, so Sign_Out is still attributed
            // to the signed-in user. The id is cleared on firebaseAnalytics directly because
            // setUserId skips null.
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);

            firebaseAnalytics.setUserId(null);
        }
    }

    private void handleSongSearchEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof SongSearchEvent) {
            SongSearchEvent event = (SongSearchEvent)ablAnalyticsEvent;

            Bundle eventBundle = new Bundle();
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Song_Search");
            eventBundle.putString("Search_Term", event.getSearchTerm());
            // The result count stays numeric through putInt, while the search term is sent exactly
            // as the event returns it.
            eventBundle.putInt("Results_Returned", event.getNumberOfResults());
            eventBundle.putString("location_id", String.valueOf(event.getLocationId()));
            eventBundle.putString("Latitude", String.valueOf(event.getLatitude()));
            eventBundle.putString("Longitude", String.valueOf(event.getLongitude()));
            eventBundle.putString("Location_City", event.getLocationCity());
            eventBundle.putString("Location_State", event.getLocationState());
            eventBundle.putString("Location_Zip", event.getLocationZip());

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }
    }

    private void handleUserIdentifyEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof UserIdentifyEvent) {
            UserIdentifyEvent event = (UserIdentifyEvent)ablAnalyticsEvent;
            // A player id equal to UNKNOWN_INTEGER maps to null, which setUserId ignores, so the
            // previously set id stays in place; any other id, say 57, is set as "57".
            setUserId(event.getPlayerId() != AnalyticsConstants.Values.UNKNOWN_INTEGER ?
                    String.valueOf(event.getPlayerId()) : null);
        }
    }

    private void handleVaultCardEvent(AblAnalyticsEvent ablAnalyticsEvent) {
        if (ablAnalyticsEvent instanceof VaultCardEvent) {
            // Marks the user as having a vaulted payment method; within this class only an
            // AddFunds event whose isVaultedPaymentMethod is false sets the property back to
            // false.
            setUserProperty("Payment Method Vaulted", true);

            Bundle eventBundle = new Bundle();
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Vault_Card");

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
        }
    }
}
