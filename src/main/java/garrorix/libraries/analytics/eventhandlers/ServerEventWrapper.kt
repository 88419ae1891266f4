/*
 * Turns each analytics event the app reports into user-property updates and named events with
 * Bundle payloads, then forwards them to every entry of a handler list that holds a single
 * FirebaseEventHandler. handleEvent picks one private handle method by the event's runtime type.
 * Each of those methods builds its key/value pairs and sends them through setUserProperty,
 * setUserId or sendEvent, and each of these helpers loops over the handler list. Some handlers
 * also change identity state: account creation and sign-in set the user id, while sign-out,
 * onboarding and an unknown identify clear it but keep the device id.
 */
package garrorix.libraries.analytics.eventhandlers

import garrorix.libraries.analytics.base.AblAnalyticsWrapper
import garrorix.libraries.analytics.base.AnalyticsConstants
import garrorix.libraries.analytics.base.AnalyticsUtil
import garrorix.libraries.analytics.events.AddFavoriteLocationEvent
import garrorix.libraries.analytics.events.AddFundsEvent
import garrorix.libraries.analytics.events.AddSongToMyMusicEvent
import garrorix.libraries.analytics.events.AutoReloadDisabledEvent
import garrorix.libraries.analytics.events.AutoReloadEnabledEvent
import garrorix.libraries.analytics.events.CheckinEvent
import garrorix.libraries.analytics.events.CreateAccountEvent
import garrorix.libraries.analytics.events.CreateAccountStartEvent
import garrorix.libraries.analytics.events.DeepLinkEvent
import garrorix.libraries.analytics.events.LocationPermissionChangedEvent
import garrorix.libraries.analytics.events.NotificationFailedEvent
import garrorix.libraries.analytics.events.NotificationReceivedEvent
import garrorix.libraries.analytics.events.OnBoardingEvent
import garrorix.libraries.analytics.events.PaymentErrorEvent
import garrorix.libraries.analytics.events.PurchasePlayEvent
import garrorix.libraries.analytics.events.ReferralActionEvent
import garrorix.libraries.analytics.events.SignInEvent
import garrorix.libraries.analytics.events.SignOutEvent
import garrorix.libraries.analytics.events.SongSearchEvent
import garrorix.libraries.analytics.events.UserIdentifyEvent
import garrorix.libraries.analytics.events.VaultCardEvent
import garrorix.libraries.analytics.events.ViewQueueEvent
import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent
import garrorix.libraries.repositories.data.DeepLinkType
import garrorix.libraries.repositories.data.PermissionStatus
import garrorix.libraries.repositories.data.ReferralAction
import garrorix.libraries.repositories.data.installReferrer.InstallReferrerSource

import android.content.Context
import android.os.Bundle

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

/**
 * Analytics wrapper
 * Forwards events and user properties to the Firebase event handlers
 */

class ServerEventWrapper @Inject constructor(
    @ApplicationContext context: Context
): AblAnalyticsWrapper() {
    /**
     * Built once per instance from the application context. Every forwarding helper iterates this
     * list, so a handler added here receives all properties, ids and events in the same order.
     */
    private val handlers = listOf(FirebaseEventHandler(context))

    /**
     * Dispatches on the event's runtime type using is-checks in order. Because this when is a
     * statement, an event whose type matches none of the branches is dropped without any handler
     * being called.
     */
    override fun handleEvent(event: AblAnalyticsEvent) {
        when (event) {
            is AddFundsEvent ->
                handleAddFundsEvent(event)
            is AddSongToMyMusicEvent ->
                handleAddSongToMyMusicEvent(event)
            is AddFavoriteLocationEvent ->
                handleAddFavoriteLocation(event)
            is AutoReloadDisabledEvent ->
                handleAutoReloadDisabledEvent(event)
            is AutoReloadEnabledEvent ->
                handleAutoReloadEnabledEvent(event)
            is CreateAccountEvent ->
                handleCreateAccountEvent(event)
            is CreateAccountStartEvent ->
                handleCreateAccountStartEvent(event)
            is CheckinEvent ->
                handleCheckinEvent(event)
            is LocationPermissionChangedEvent ->
                handleLocationPermissionChangedEvent(event)
            is NotificationFailedEvent ->
                handleNotificationFailedEvent(event)
            is NotificationReceivedEvent ->
                handleNotificationReceivedEvent(event)
            is PurchasePlayEvent ->
                handlePurchasePlayEvent(event)
            is SignInEvent ->
                handleSignInEvent(event)
            is SignOutEvent ->
                handleSignOutEvent(event)
            is SongSearchEvent ->
                handleSongSearchEvent(event)
            is UserIdentifyEvent ->
                handleUserIdentifyEvent(event)
            is VaultCardEvent ->
                handleVaultCardEvent(event)
            is ViewQueueEvent ->
                handleViewQueueEvent(event)
            is PaymentErrorEvent ->
                handlePaymentErrorEvent(event)
            is OnBoardingEvent ->
                handleOnBoardingEvent(event)
            is DeepLinkEvent ->
                handleDeepLinkEvent(event)
            is ReferralActionEvent ->
                handleReferralActionEvent(event)
        }
    }

    /**
     * Every property value is turned into a string with toString before it reaches the handlers,
     * so true arrives as "true" and an Int 12 as "12". Callers may pass any non-null type.
     */
    private fun setUserProperty(key: String, value: Any) {
        handlers.forEach { it.setUserProperty(key, value.toString()) }
    }

    /**
     * Converts a nullable numeric id to a nullable string: 42 becomes "42" and null stays null.
     * Callers pass null to detach the user while still passing the device id.
     */
    private fun setUserId(userId: Int?, deviceId: String) {
        val userIdString = userId?.toString()
        handlers.forEach { it.setUserId(userIdString, deviceId) }
    }

    private fun teardown() {
        handlers.forEach { it.tearDown() }
    }

    /**
     * Events sent without a payload share Bundle.EMPTY instead of getting a new Bundle. Handlers
     * that need data build their own Bundle and pass it in.
     */
    private fun sendEvent(name: String, data: Bundle = Bundle.EMPTY) =
        handlers.forEach { it.sendEvent(name, data) }

    /**
     * Updates the user profile first (auto-reload flag, vaulted flag, one balance per wallet and
     * the email), then sends the funding event. The event's payload repeats the two flags
     * alongside the payment method, amount and currency.
     */
    private fun handleAddFundsEvent(event: AddFundsEvent) {
        setUserProperty("Autoreload_Enabled", event.isAutoReloadEnabled)
        setUserProperty("Payment_Method_Vaulted", event.isVaultedPaymentMethod)
        event.wallets.forEach {
            // Writes one property per wallet, keyed by currency. For example, a wallet in "USD"
            // with balance 500 sets Account_Balance_USD to "500". If two wallets share a currency,
            // the later one in the list wins.
            setUserProperty("Account_Balance_" + it.currency, it.balance)
        }
        // An empty email is skipped, so a previously set Email property is not overwritten.
        if (event.email.isNotEmpty()) {
            setUserProperty("Email", event.email)
        }

        val data = Bundle().apply {
            putBoolean("Autoreload_Enabled", event.isAutoReloadEnabled)
            putBoolean("Payment_Method_Vaulted", event.isVaultedPaymentMethod)
            putString("Payment_Method", event.paymentMethod)
            putInt("Payment_Amount", event.paymentAmount)
            putString("Payment_Currency", event.paymentCurrency)
        }
        sendEvent("Add Funds", data)
    }

    /**
     * The two counts go into user properties so they describe the user's current library, while
     * the song details go only into the event payload.
     */
    private fun handleAddSongToMyMusicEvent(event: AddSongToMyMusicEvent) {
        val totalPlaylistCount = event.totalPlaylistCount
        setUserProperty("Num_Playlists", totalPlaylistCount)

        val totalFavoriteSongsCount = event.totalFavoriteSongsCount
        setUserProperty("Num_Favorited_Songs", totalFavoriteSongsCount)

        val data = Bundle().apply {
            val songId = event.songId
            putInt("Song_ID", songId)
            putString("Title", event.songTitle)
            putString("Artist", event.artistName)
            putString("Album_Name", event.albumName)
            putString("Playlist_Type", event.playlistType)
            putString("Source", event.source)
        }
        sendEvent("Add Song to My Music", data)
    }

    /**
     * Sends location details as payload only; this handler changes no user property.
     */
    private fun handleAddFavoriteLocation(event: AddFavoriteLocationEvent) {
        val data = Bundle().apply {
            val locationId = event.locationId
            putInt("Location_ID", locationId)
            putString("Location_City", event.locationCity)
            putString("Location_State", event.locationState)
            putString("Location_Zip", event.locationZip)
            val latitude = event.latitude
            putDouble("Latitude", latitude)
            val longitude = event.longitude
            putDouble("Longitude", longitude)
        }
        sendEvent("Add Favorite Location", data)
    }

    /**
     * Nothing on the event object is read here; the property is set to a fixed false before the
     * event is sent.
     */
    private fun handleAutoReloadDisabledEvent(event: AutoReloadDisabledEvent) {
        setUserProperty("Autoreload_Enabled", false)
        sendEvent("Auto Reload Disabled")
    }

    /**
     * Mirrors the disabled case, with the property fixed to true.
     */
    private fun handleAutoReloadEnabledEvent(event: AutoReloadEnabledEvent) {
        setUserProperty("Autoreload_Enabled", true)
        sendEvent("Auto Reload Enabled")
    }

    private fun handleCreateAccountEvent(event: CreateAccountEvent) {
        // The id is set before any property, so the handlers already hold the new player id and
        // device id when the profile values arrive.
        setUserId(event.playerId, event.deviceId)

        // The creation date is formatted by AnalyticsUtil.getDateString and stored as that string,
        // then converted again by setUserProperty's toString.
        val creationDate = AnalyticsUtil.getDateString(event.createAccountDate)
        setUserProperty("Account_Creation_Date", creationDate)
        val email = event.email
        setUserProperty("Email", email)
        val playerId = event.playerId
        setUserProperty("Player_ID", playerId)
        val signUpMethod = event.signUpMethod
        setUserProperty("Sign_Up_Method", signUpMethod)
        // -1 marks a missing location
        if (event.locationId != -1) {
            setUserProperty("Location_ID", event.locationId)
        }

        // Latitude and longitude go only into the event payload, not the profile.
        val data = Bundle().apply {
            putString("Sign_Up_Method", event.signUpMethod)
            val latitude = event.latitude
            putDouble("Latitude", latitude)
            val longitude = event.longitude
            putDouble("Longitude", longitude)
        }
        sendEvent("Create Account", data)
    }

    private fun handleCreateAccountStartEvent(event: CreateAccountStartEvent) {
        val data = Bundle().apply {
            putString("Click_Source", event.clickSource)
            // A null link source stores a null string under Deep_Link_Source; the key is still
            // present, not omitted.
            putString("Deep_Link_Source", event.linkSource?.name)
        }
        sendEvent("Start Create Account", data)
    }

    /**
     * Sends the check-in first and updates Email afterwards, which is the reverse of the add-funds
     * order. The payload mixes location data with jukebox flags read from methods on the event.
     */
    private fun handleCheckinEvent(event: CheckinEvent) {
        val data = Bundle().apply {
            val locationId = event.locationId
            putInt("Location_ID", locationId)
            val latitude = event.latitude
            putDouble("Latitude", latitude)
            val longitude = event.longitude
            putDouble("Longitude", longitude)
            putString("Location_City", event.locationCity)
            putString("Location_State", event.locationState)
            putString("Location_Zip", event.locationZip)
            val favoriteLocation = event.isFavoriteLocation
            putBoolean("Is_Favorite_Location", favoriteLocation)
            val canPlayVideo = event.canPlayVideo()
            putBoolean("Is_Music_Video", canPlayVideo)
            val hasPriorityPlay = event.hasPriorityPlay()
            putBoolean("Jukebox_Priority_Play_On", hasPriorityPlay)
            putString("Jukebox_Mode", event.jukeboxMode)
            putString("Source", event.source)
        }
        sendEvent("Check In", data)

        if (event.email.isNotEmpty()) {
            setUserProperty("Email", event.email)
        }
    }

    private fun handleNotificationFailedEvent(event: NotificationFailedEvent) {
        val data = Bundle().apply {
            // Notification_Processed is fixed per handler, false here and true for received
            // notifications, so both events can be filtered on one key.
            putBoolean("Notification_Processed", false)
            putString("Notification_Reason", event.reason)
        }
        sendEvent("Notification Failed", data)
    }

    private fun handleNotificationReceivedEvent(event: NotificationReceivedEvent) {
        val data = Bundle().apply {
            putBoolean("Notification_Processed", true)
            putString("Notification_Type", event.notificationType)
        }
        sendEvent("Notification Received", data)
    }

    /**
     * Builds the largest payload. Its optional values are added only when present, so missing data
     * leaves keys out instead of sending placeholders.
     */
    private fun handlePurchasePlayEvent(event: PurchasePlayEvent) {
        val data = Bundle().apply {
            putString("Transaction_ID", event.transactionId)
            putString("Queue_Priority", event.queuePriority)
            putString("Purchase_Type", event.purchaseType)
            putInt("Credits", event.purchaseCredits)
            putInt("Price", event.purchasePrice)
            putString("Title", event.songTitle)
            putString("Artist", event.artistName)
            putString("Album_Name", event.albumName)
            putInt("Song_ID", event.songId)
            // A videoId of -1 leaves the Video_ID key out. Any other value, including 0, is sent.
            if (event.videoId != -1) {
                putInt("Video_ID", event.videoId)
            }
            putInt("Selection_Code", event.selectionCode)
            putString("Selection_Method", event.selectionMethod)
            putInt("Location_ID", event.locationId)
            putDouble("Latitude", event.latitude)
            putDouble("Longitude", event.longitude)
            putString("Location_City", event.locationCity)
            putString("Location_State", event.locationState)
            putString("Location_Zip", event.locationZip)
            putBoolean("Is_Favorite_Location", event.isFavoriteLocation)

            // Bundle.putInt takes a non-null Int, so each nullable dp value is read into a local,
            // checked, and smart-cast before it is stored. A null leaves that key absent.
            val dpLevelUsed = event.dpLevelUsed
            if (dpLevelUsed != null) {
                putInt("dpLevelUsed", dpLevelUsed)
            }

            val dpAdditionalCredits = event.dpAdditionalCredits
            if (dpAdditionalCredits != null) {
                putInt("dpAdditionalCredits", dpAdditionalCredits)
            }

            val dpEstimatedQueuePosition = event.dpEstimatedQueuePosition
            if (dpEstimatedQueuePosition != null) {
                putInt("dpEstimatedQueuePosition", dpEstimatedQueuePosition)
            }
        }
        sendEvent("Purchase", data)

        // Same empty-email guard as check-in, applied after the purchase event is sent.
        if (event.email.isNotEmpty()) {
            setUserProperty("Email", event.email)
        }
    }

    /**
     * Follows the same id-first order as account creation; the player id is also stored as a
     * property in its string form.
     */
    private fun handleSignInEvent(event: SignInEvent) {
        setUserId(event.playerId, event.deviceId)

        val playerId = event.playerId
        setUserProperty("Player_ID", playerId)
        val email = event.email
        setUserProperty("Email", email)

        val data = Bundle().apply {
            putString("Sign_In_Method", event.signInMethod)
            putString("Source", event.source)
        }
        sendEvent("Sign In", data)
    }

    /**
     * The event is sent while the user id is still set, and only then is the id cleared with null,
     * keeping the device id. Swapping these two steps would send Sign Out after the id is already
     * gone.
     */
    private fun handleSignOutEvent(event: SignOutEvent) {
        sendEvent("Sign Out")

        setUserId(null, event.deviceId)
    }

    private fun handleSongSearchEvent(event: SongSearchEvent) {
        val data = Bundle().apply {
            putString("Search_Term", event.searchTerm)
            val numberOfResults = event.numberOfResults
            putInt("Num_Results_Returned", numberOfResults)
            val locationId = event.locationId
            putInt("Location_ID", locationId)
            val latitude = event.latitude
            putDouble("Latitude", latitude)
            val longitude = event.longitude
            putDouble("Longitude", longitude)
            putString("Location_City", event.locationCity)
            putString("Location_State", event.locationState)
            putString("Location_Zip", event.locationZip)
        }
        sendEvent("Song Search", data)
    }

    /**
     * The !! makes a non-null playerId a precondition: a null one throws NullPointerException
     * before any handler is called. The unknown-integer constant is mapped to null, so an
     * unidentified player is handled the same way as a signed-out one.
     */
    private fun handleUserIdentifyEvent(event: UserIdentifyEvent) {
        val playerId = event.playerId!!
        val userId =
            if (playerId == AnalyticsConstants.Values.UNKNOWN_INTEGER) null else playerId
        setUserId(userId, event.deviceId)
    }

    private fun handleVaultCardEvent(event: VaultCardEvent) {
        setUserProperty("Payment_Method_Vaulted", true)
        sendEvent("Vault Card")
    }

    private fun handleViewQueueEvent(event: ViewQueueEvent) {
        val data = Bundle().apply {
            putInt("Num_Queued_Songs_Shown", event.numberOfQueuedSongs)
        }
        sendEvent("View Queue", data)
    }

    private fun handleLocationPermissionChangedEvent(event: LocationPermissionChangedEvent) {
        // A when used as an expression must be exhaustive, so adding a PermissionStatus value
        // stops compilation until it gets a label here.
        val status = when(event.status) {
            PermissionStatus.FOREGROUND -> "Foreground"
            PermissionStatus.DENIED -> "Denied"
            PermissionStatus.BACKGROUND -> "Background"
        }

        val data = Bundle().apply {
            putString("Location_Permissions", status)
        }
        sendEvent("Updated Location Permissions", data)
    }

    private fun handlePaymentErrorEvent(event: PaymentErrorEvent) {
        val data = Bundle().apply {
            // Both values are sent as their toString output, so what the payload shows depends on
            // those types' string forms.
            putString("Payment_Method", event.paymentType.toString())
            putString("Result", event.error.toString())
        }
        sendEvent("Add Funds Error", data)
    }

    private fun handleOnBoardingEvent(event: OnBoardingEvent) {
        // Clears the user id, keeping the device id, before sending First Install.
        setUserId(null, event.deviceId)

        val data = Bundle().apply {
            putString("Install_Type", event.installType)
            putString("Location_ID", event.locationId)
            putInt("Promo_Amount", event.promoAmount)
        }
        sendEvent("First Install", data)
    }

    private fun handleDeepLinkEvent(event: DeepLinkEvent) {
        // Both mappings are exhaustive. A null link type becomes an empty string, so
        // Deep_Link_Type is always present. For example, LINK with REFERRAL sends "Link" and
        // "Referral".
        val source = when(event.source) {
            InstallReferrerSource.GOOGLE_PLAY -> "Store"
            InstallReferrerSource.LINK -> "Link"
        }
        val type = when(event.type) {
            DeepLinkType.JUKEBOX -> "Jukebox"
            DeepLinkType.ARCADE -> "Arcade"
            DeepLinkType.REFERRAL -> "Referral"
            null -> ""
        }

        val data = Bundle().apply {
            putString("Deep_Link_Source", source)
            putString("Deep_Link_Type", type)
            putString("Deep_Link_Code", event.code)
            putBoolean("Is_Signed_In", event.isAuthenticated)
        }
        sendEvent("Deep Link", data)
    }

    /**
     * Stores the referral code both on the profile and in the payload. The event name is chosen
     * from the action, so SHARE sends "Referral Shared" and VIEW sends "Referral Page View".
     */
    private fun handleReferralActionEvent(event: ReferralActionEvent) {
        setUserProperty("Referral_Code", event.code)

        val action = when(event.action) {
            ReferralAction.VIEW -> "Referral Page View"
            ReferralAction.SHARE -> "Referral Shared"
        }
        val data = Bundle().apply {
            putString("Referral_Code", event.code)
        }
        sendEvent(action, data)
    }
}
