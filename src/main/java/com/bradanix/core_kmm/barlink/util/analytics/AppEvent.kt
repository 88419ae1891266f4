/*
 * Defines the analytics events the app can report, as one sealed class with one subclass per kind
 * of event. Each subclass passes its event name to the base constructor, sometimes choosing it
 * from a constructor flag. It answers toMap() with the event's own properties. It may also
 * override userId and userProps to attach the event to a user and set user-level traits. Property
 * maps use display-style keys and allow null values. Several toMap() bodies read FeatureManager,
 * so those entries reflect the feature state when toMap() is called, not when the event was built.
 */
package com.bradanix.core_kmm.barlink.util.analytics

import com.bradanix.core_kmm.barlink.data.BaseLocation
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.Feedback
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.LocationSource
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.LoginClickSource
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.data.user.ReferralAction
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.barlink.viewmodel.Tab
import com.bradanix.core_kmm.shared.model.LatLng
import garrorix.libraries.repositories.data.PermissionStatus
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.DateFormatType
import com.bradanix.core_kmm.shared.util.isTrue

/**
 * The class is sealed, so every event kind is one of the subclasses below. The name is fixed when
 * the event is constructed and cannot change afterwards.
 */
sealed class AppEvent(val name: String) {
    /**
     * Returns the event-level properties; each subclass builds a fresh map on every call, and
     * entries whose source is absent are kept with a null value rather than dropped.
     */
    abstract fun toMap(): Map<String, Any?>
    /**
     * Null by default, meaning the event is not tied to a user id; only the identify, sign-in and
     * create-account events override it.
     */
    open val userId: String? = null
    /**
     * Empty by default; subclasses that override it compute their map once, when the event object
     * is constructed.
     */
    open val userProps: Map<String, Any?> = emptyMap()
    /**
     * Passes an empty event name and returns an empty toMap(), so this event carries only
     * identity: userId and the Email trait.
     */
    data class UserIdentifyEvent(val user: User?, val deviceUUID: String): AppEvent("") {
        // Falls back to the device id when no user is signed in
        override val userId: String = user?.playerId?.toString() ?: deviceUUID
        // Email is null when no user is signed in.
        override val userProps: Map<String, Any?> = mapOf("Email" to user?.email)
        override fun toMap(): Map<String, Any?> {
            return mapOf()
        }
    }

    data class ScreenVisitedEvent(val screenName: String): AppEvent("Screen Visited") {
        override fun toMap(): Map<String, Any?> {
            return mapOf("Screen" to screenName)
        }
    }

    data class SelectTabEvent(
        val tab: Tab,
    ): AppEvent("Select Tab") {
        override fun toMap(): Map<String, Any?> {
            // Reports the enum constant's name, so renaming a Tab constant changes the value sent.
            return mapOf("Tab" to tab.name)
        }
    }

    data class SignInEvent(
        val playerId: Int,
        val loginCred: LoginCred,
        val source: LoginClickSource
    ): AppEvent("Sign In") {
        override val userId: String = playerId.toString()
        /**
         * An empty loginId is sent as a null Email instead of an empty string; for example,
         * loginId "" becomes "Email" to null.
         */
        override val userProps: Map<String, Any?> = mapOf(
            "Email" to loginCred.loginId.takeIf { it.isNotEmpty() }
        )
        /**
         * Sign_In_Method takes loginCred.source as it is, while Source goes through the click
         * source's toEventName().
         */
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Sign_In_Method" to loginCred.source,
                "Source" to source.toEventName()
            )
        }
    }

    /**
     * A plain class rather than a data class, so two SignOutEvent instances are equal only if they
     * are the same object.
     */
    class SignOutEvent(): AppEvent("Sign Out") {
        override fun toMap(): Map<String, Any?> {
            return emptyMap()
        }
    }

    data class CreateAccountStartEvent(
        val source: AccountSource,
        val clickSource: LoginClickSource,
        val promoData: NavAction.Promo?,
    ): AppEvent("Start Create Account") {
        /**
         * Source and Click_Source use enum names; Deep_Link_Source is null when the account start
         * did not come from a promo.
         */
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Source" to source.name,
                "Click_Source" to clickSource.name,
                "Deep_Link_Source" to promoData?.toEventName(),
            )
        }
    }

    data class CreateAccountEvent(
        val playerId: Int,
        val email: String,
        val deviceUUID: String,
        val latLng: LatLng?,
        val source: AccountSource
    ): AppEvent("Create Account") {
        override val userId: String = playerId.toString()
        /**
         * Account_Creation_Date is computed once, when this event is constructed, because it sits
         * in a property initializer and not in toMap().
         */
        override val userProps: Map<String, Any?> = mapOf(
            "Account_Creation_Date" to BaseLocaleHandler.nowForType(DateFormatType.BarLinkFromServer),
            "Email" to email,
            "Sign_Up_Method" to source.name
        )
        /**
         * Latitude and Longitude are both null when no coordinates were supplied.
         */
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Sign_Up_Method" to source.name,
                "Latitude" to latLng?.lat,
                "Longitude" to latLng?.lng
            )
        }
    }

    data class CheckinEvent(
        val location: Location,
        val latLng: LatLng?,
        val source: LocationSource
    ): AppEvent("Check In") {
        override fun toMap(): Map<String, Any?> {
            // Jukebox_Mode uses this local copy, while the other music entries read
            // FeatureManager.musicDevice again; all of them reflect the state at the time toMap()
            // runs, and Jukebox_Mode is null when there is no music device.
            val musicDevice = FeatureManager.musicDevice
            return mapOf(
                "Location_ID" to location.id,
                "Location_Name" to location.name,
                "Latitude" to latLng?.lat,
                "Longitude" to latLng?.lng,
                "Location_City" to location.city,
                "Location_State" to location.state,
                "Location_Zip" to location.zipcode,
                "Is_Favorite_Location" to location.isFavorite,
                "Is_Music_Video" to FeatureManager.musicDevice?.canPlayVideo.isTrue(),
                "Jukebox_Priority_Play_On" to FeatureManager.musicDevice?.priority.isTrue(),
                "Jukebox_Mode" to musicDevice?.mode?.name,
                "Has_Jukebox" to FeatureManager.hasJukebox,
                "Has_Trivia" to FeatureManager.hasTrivia,
                "Has_Arcade" to FeatureManager.hasArcade,
                "Source" to source.name
            )
        }
    }

    /**
     * The event name depends on the action: SHARE gives "Referral Shared", and every other
     * ReferralAction gives "Referral Page View".
     */
    data class ReferralActionEvent(
        val action: ReferralAction,
        val code: String
    ): AppEvent(if (action == ReferralAction.SHARE) "Referral Shared" else "Referral Page View") {
        /**
         * The referral code is sent both as a user trait and as an event property.
         */
        override val userProps: Map<String, Any?> = mapOf(
            "Referral_Code" to code,
        )
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Referral_Code" to code,
            )
        }
    }

    /**
     * The name is "Notification Received" when received is true and "Notification Failed"
     * otherwise; failReason is passed through unchanged and may be null.
     */
    data class NotificationEvent(
        val received: Boolean,
        val type: String,
        val failReason: String?
    ): AppEvent(if (received) "Notification Received" else "Notification Failed") {
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Notification_Processed" to received,
                "Notification_Reason" to failReason,
                "Notification_Type" to type
            )
        }
    }

    data class DeepLinkEvent(
        val newInstall: Boolean,
        val promoData: NavAction.Promo?,
        val wasAuthenticated: Boolean,
    ): AppEvent("Deep Link") {
        /**
         * Deep_Link_Source here is "Store" for a new install and "Link" otherwise. The same key in
         * CreateAccountStartEvent holds the promo's event name instead.
         */
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Deep_Link_Source" to if (newInstall) "Store" else "Link",
                "Deep_Link_Type" to promoData?.toEventName(),
                "Deep_Link_Code" to promoData?.code(),
                "Is_Signed_In" to wasAuthenticated
            )
        }
    }

    data class OnboardingEvent(
        val promoData: NavAction.Promo?,
    ): AppEvent("First Install") {
        override fun toMap(): Map<String, Any?> {
            // A safe cast: for any promo that is not a GoToEOSLink, or for no promo at all,
            // Location_ID and Promo_Amount are null, while Install_Type still names the promo type
            // when one exists.
            val eosPromoEvent = promoData as? NavAction.GoToEOSLink
            return mapOf(
                "Install_Type" to promoData?.toEventName(),
                "Location_ID" to eosPromoEvent?.locationId,
                "Promo_Amount" to eosPromoEvent?.credits,
            )
        }
    }

    data class AddFavoriteLocationEvent(
        val location: BaseLocation,
        val latLng: LatLng?
    ): AppEvent("Add Favorite Location") {
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Location_ID" to location.id,
                "Location_City" to location.city,
                "Location_State" to location.state,
                "Location_Zip" to location.zipcode,
                "Latitude" to latLng?.lat,
                "Longitude" to latLng?.lng
            )
        }
    }

    data class AddFundsEvent(
        val user: User,
        val autoReloadEnabled: Boolean,
        val paymentType: String,
        val amount: Int,
        val currency: Currency,
    ): AppEvent("Add Funds") {
        /**
         * Built once at construction: three fixed traits plus one Account_Balance entry per
         * wallet. For example, a wallet whose currency prints as USD with balance 5 adds
         * "Account_Balance_USD" to "5".
         */
        override val userProps: Map<String, Any?> = mapOf(
            "Autoreload_Enabled" to autoReloadEnabled,
            "Payment_Method_Vaulted" to true,
            "Email" to user.email
        ) + run {
            val walletPairs = mutableMapOf<String, Any?>()
            // The balance is stored as a string. If two wallets share a currency, the later one
            // overwrites the earlier key in walletPairs.
            user.wallets.forEach { wallet ->
                walletPairs["Account_Balance_${wallet.currency}"] = wallet.balance.toString()
            }
            walletPairs
        }

        /**
         * Payment_Method_Vaulted is always reported as true. Amount and payment type are sent as
         * given, and the currency is sent by its enum name.
         */
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Autoreload_Enabled" to autoReloadEnabled,
                "Payment_Method_Vaulted" to true,
                "Payment_Method" to paymentType,
                "Payment_Amount" to amount,
                "Payment_Currency" to currency.name
            )
        }
    }

    data class PaymentErrorEvent(
        val paymentType: String,
        val error: ServerResultCode
    ): AppEvent("Add Funds Error") {
        /**
         * Result carries the ServerResultCode constant's name.
         */
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Payment_Method" to paymentType,
                "Result" to error.name
            )
        }
    }

    data class AddPaymentMethodEvent(
        val paymentType: String,
        val currency: Currency,
    ): AppEvent("Add Payment Method") {
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Payment_Method" to paymentType,
                "Payment_Currency" to currency.name
            )
        }
    }

    data class PurchaseEvent(
        val purchase: Purchase,
        val latLng: LatLng?,
        val txnId: String,
        val location: Location
    ): AppEvent("Purchase") {
        override fun toMap(): Map<String, Any?> {
            // A safe cast: for non-music purchases such as Purchase.Game, music is null, so
            // Credits, Title, Artist, Album_Name, Song_ID and Video_ID are all null.
            val music = purchase as? Purchase.Music
            val musicDevice = FeatureManager.musicDevice
            // Purchase_Type is chosen in order. A Purchase.Game is always "Game"; otherwise a type
            // with isVideo gives "Video", and anything else gives "Song". Credits is null unless
            // the music purchase has a device to convert the price in pennies.
            return mapOf(
                "Transaction_ID" to txnId,
                "Queue_Priority" to if (purchase.type.isPriority) "Priority" else "Normal",
                "Purchase_Type" to if (purchase is Purchase.Game) "Game" else if (purchase.type.isVideo) "Video" else "Song",
                "Credits" to music?.device?.convertPenniesToCredits(purchase.price),
                "Price" to purchase.price,
                "Title" to music?.play?.title,
                "Artist" to music?.play?.artistName,
                "Album_Name" to music?.play?.albumName,
                "Song_ID" to music?.play?.songId,
                "Video_ID" to music?.play?.videoId,
                "Selection_Code" to purchase.selectionCode.id,
                "Selection_Method" to purchase.selectionCode.toEventName(),
                "Location_ID" to location.id,
                "Latitude" to latLng?.lat,
                "Longitude" to latLng?.lng,
                "Location_City" to location.city,
                "Location_State" to location.state,
                "Location_Zip" to location.zipcode,
                "Is_Favorite_Location" to location.isFavorite,
                "dpLevelUsed" to musicDevice?.dynPriceLevel,
                "dpAdditionalCredits" to musicDevice?.dynPriceAdditionalCredits,
                "dpEstimatedQueuePosition" to musicDevice?.dynPriceQueuePos
            )
        }
    }

    /**
     * Records the raw search term and how many results came back, together with where the search
     * happened.
     */
    data class MusicSearchEvent(
        val query: String,
        val numResults: Int,
        val location: Location,
        val latLng: LatLng?
    ): AppEvent("Song Search") {
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Search_Term" to query,
                "Num_Results_Returned" to numResults,
                "Location_ID" to location.id,
                "Latitude" to latLng?.lat,
                "Longitude" to latLng?.lng,
                "Location_City" to location.city,
                "Location_State" to location.state,
                "Location_Zip" to location.zipcode,
                "Is_Favorite_Location" to location.isFavorite
            )
        }
    }

    data class ChatBotExited(
        val chatsRemaining: Int,
        val feedback: Feedback
    ): AppEvent("Chat Bot Exited") {
        /**
         * Feedback is placed in the map as the Feedback object itself rather than a converted
         * string.
         */
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Chats_Remaining" to chatsRemaining,
                "Feedback" to feedback
            )
        }
    }

    data class AutoReloadChangedEvent(
        val enabled: Boolean
    ): AppEvent(if (enabled) "Auto Reload Enabled" else "Auto Reload Disabled") {
        /**
         * The enabled state is sent only as a user trait; toMap() is empty, and the event name
         * alone tells enabled from disabled.
         */
        override val userProps: Map<String, Any?> = mapOf(
            "Autoreload_Enabled" to enabled
        )
        override fun toMap(): Map<String, Any?> {
            return mapOf()
        }
    }

    data class AppReviewPromptEvent(
        val enjoying: Boolean,
        val willReview: Boolean,
        val screen: String
    ): AppEvent("App Review Prompt") {
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Enjoying" to enjoying,
                "Will_Review" to willReview,
                "Screen" to screen
            )
        }
    }

    data class LocationPermissionUpdatedEvent(
        val status: PermissionStatus
    ): AppEvent("Updated Location Permissions") {
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Location_Permissions" to when(status) {
                    PermissionStatus.FOREGROUND -> "Foreground"
                    PermissionStatus.DENIED -> "Denied"
                    PermissionStatus.BACKGROUND -> "Background"
                }
            )
        }
    }

    data class AddSongsToCustomListEvent(
        val play: MusicPlay,
        val isMyFavorites: Boolean,
        val selectionCode: SelectionCode,
        val totalPlaylists: Int
    ): AppEvent("Add Song to My Music") {
        /**
         * The total playlist count is a user trait. Playlist_Type is "Favorites" when the song
         * went to My Favorites and "Playlist" otherwise.
         */
        override val userProps: Map<String, Any?> = mapOf(
            "Num_Playlists" to totalPlaylists
        )
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Song_ID" to play.songId,
                "Title" to play.title,
                "Artist" to play.artistName,
                "Album_Name" to play.albumName,
                "Playlist_Type" to if (isMyFavorites) "Favorites" else "Playlist"
            )
        }
    }

    data class ViewQueueEvent(
        val numQueued: Int
    ): AppEvent("View Queue") {
        /**
         * Reports only the number of queued songs shown, with no user traits.
         */
        override fun toMap(): Map<String, Any?> {
            return mapOf(
                "Num_Queued_Songs_Shown" to numQueued
            )
        }
    }
}
