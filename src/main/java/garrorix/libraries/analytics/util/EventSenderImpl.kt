/*
 * Implements EventSender by turning each app action into a typed analytics event object and
 * passing it to every wrapper in eventHandlers, which holds only the injected ServerEventWrapper.
 * Each public send method gathers fields from its arguments and from coreDataStore. It converts
 * enums to display strings through the private helpers and puts UNKNOWN_DOUBLE, UNKNOWN_INTEGER or
 * literal defaults in place of missing values. It then calls the private sendEvent. The class
 * keeps no mutable state, so the send methods can be called in any order.
 */
package garrorix.libraries.analytics.util

import garrorix.libraries.analytics.base.AblAnalyticsWrapper
import garrorix.libraries.analytics.base.AnalyticsConstants.Values.UNKNOWN_DOUBLE
import garrorix.libraries.analytics.base.AnalyticsConstants.Values.UNKNOWN_INTEGER
import garrorix.libraries.analytics.eventhandlers.ServerEventWrapper
import garrorix.libraries.analytics.events.AddFavoriteLocationEvent
import garrorix.libraries.analytics.events.AddFundsEvent
import garrorix.libraries.analytics.events.AddSongToMyMusicEvent
import garrorix.libraries.analytics.events.AutoReloadDisabledEvent
import garrorix.libraries.analytics.events.AutoReloadEnabledEvent
import garrorix.libraries.analytics.events.CheckinEvent
import garrorix.libraries.analytics.events.CreateAccountEvent
import garrorix.libraries.analytics.events.CreateAccountStartEvent
import garrorix.libraries.analytics.events.DeepLinkEvent
import garrorix.libraries.analytics.events.GetUserInfoFailedEvent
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
import com.bradanix.core_kmm.barlink.data.AccountSource
import garrorix.libraries.repositories.data.DeepLinkType
import garrorix.libraries.repositories.data.LocationSource
import garrorix.libraries.repositories.data.LoginCred
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.PermissionStatus
import garrorix.libraries.repositories.data.ReferralAction
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.installReferrer.InstallReferrerSource
import garrorix.libraries.repositories.data.json.DeviceJson
import garrorix.libraries.repositories.data.json.GeocodeJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.data.json.VideoJson
import garrorix.libraries.repositories.data.media.PlayPurchaseType
import garrorix.libraries.repositories.interfaces.EventSender
import garrorix.libraries.repositories.network.request.WebResult

import com.bradanix.core_kmm.shared.util.BaseDataStore
import com.bradanix.core_ui.util.isDefault

import java.util.Date

import javax.inject.Inject

/**
 * serverEventWrapper is a plain constructor parameter, not a property, and is kept only as an
 * element of eventHandlers.
 */
class EventSenderImpl @Inject constructor(
    private val coreDataStore: BaseDataStore,
    serverEventWrapper: ServerEventWrapper,
) : EventSender {
    /**
     * These are the fan-out targets for sendEvent; adding a wrapper here makes every event below
     * reach it as well, in list order.
     */
    private val eventHandlers: List<AblAnalyticsWrapper> = listOf(
        serverEventWrapper,
    )

    /**
     * Delivers the same event instance to each handler in turn; an exception from one handler
     * stops delivery to later ones and propagates to the caller of the send method.
     */
    private fun sendEvent(event: AblAnalyticsEvent) {
        for (handler in eventHandlers) {
            handler.handleEvent(event)
        }
    }

    /**
     * Builds a readable label from the enum constant's name by lowercasing it, uppercasing only
     * the first character, then turning every underscore into a space, so a name like
     * TOP_SONG_LIST becomes "Top song list". sendPurchaseEvent and sendAddToMyMusic both use it
     * for the selection method.
     */
    private fun convertSelectionCode(code: SelectionCode): String {
        return code.name.lowercase().replaceFirstChar { char ->
            char.uppercaseChar()
        }.replace("_", " ")
    }

    override fun sendCheckinEvent(
        source: LocationSource,
        location: LocationJson,
        device: DeviceJson,
        geocode: GeocodeJson?,
        isFavoriteLocation: Boolean?,
        email: String,
    ) {
        // The location source is sent as a display label and the device mode by its enum name,
        // while isFavoriteLocation stays nullable. When geocode is null, latitude and longitude
        // each fall back to UNKNOWN_DOUBLE rather than null.
        sendEvent(
            CheckinEvent(
                location.id,
                location.city,
                location.state,
                location.zipcode,
                device.canPlayVideo,
                device.priority,
                device.mode.name,
                isFavoriteLocation,
                getSourceForLocationSource(source),
                geocode?.lat ?: UNKNOWN_DOUBLE,
                geocode?.lng ?: UNKNOWN_DOUBLE,
                email,
            ),
        )
    }

    /**
     * Forwards the nullable account and link sources as given, with no default put in their place.
     */
    override fun sendCreateAccountStartEvent(
        source: AccountSource?,
        clickSource: String,
        linkSource: DeepLinkType?,
    ) {
        sendEvent(
            CreateAccountStartEvent(
                source = source,
                clickSource = clickSource,
                linkSource = linkSource,
            ),
        )
    }

    /**
     * Maps each LocationSource to the string sent in check-in events. The when has no else branch,
     * so adding a constant to LocationSource fails to compile until it is mapped here. Labels are
     * not derived from the names, e.g. RECENT gives "Recents".
     */
    private fun getSourceForLocationSource(source: LocationSource): String {
        return when (source) {
            LocationSource.NEARBY -> "Nearby"
            LocationSource.SEARCH -> "Search"
            LocationSource.RECENT -> "Recents"
            LocationSource.FAVORITE -> "Favorites"
            LocationSource.BOTTOMSHEET -> "BottomSheet"
            LocationSource.NOTIFICATION -> "Notification"
            LocationSource.UNKNOWN -> "Unknown"
        }
    }

    /**
     * Exhaustive like getSourceForLocationSource; LOCATION_TAB is reported as "Play Music", so the
     * label cannot be derived from the constant name.
     */
    private fun getTabNameForTab(tab: TabType): String {
        return when (tab) {
            TabType.FUNDS_TAB -> "Funds"
            TabType.PLAYLIST_TAB -> "Playlist"
            TabType.ACCOUNT_TAB -> "Account"
            TabType.LOCATION_TAB -> "Play Music"
            TabType.ARCADE_TAB -> "Arcade"
        }
    }

    override fun sendSignInEvent(
        id: Int,
        loginCred: LoginCred,
        tab: TabType,
    ) {
        // The device UUID is read from coreDataStore at send time; the login source is sent by its
        // enum name and the tab by its display label.
        sendEvent(
            SignInEvent(
                id,
                coreDataStore.deviceUUID,
                loginCred.id,
                loginCred.source.name,
                getTabNameForTab(tab),
            ),
        )
    }

    /**
     * Carries only the device UUID, with no player id.
     */
    override fun sendSignOutEvent() {
        sendEvent(
            SignOutEvent(
                coreDataStore.deviceUUID,
            ),
        )
    }

    override fun sendGetUserInfoFailedEvent() {
        sendEvent(
            GetUserInfoFailedEvent(),
        )
    }

    override fun sendCreateAccountEvent(
        playerId: Int,
        loginCred: LoginCred,
        location: LocationJson?,
        geocode: GeocodeJson?,
    ) {
        // Date() stamps the event with the time of this call. The location id is converted with
        // toInt(), and a null location or null id gives UNKNOWN_INTEGER. Coordinates fall back to
        // UNKNOWN_DOUBLE as in check-in.
        sendEvent(
            CreateAccountEvent(
                playerId,
                coreDataStore.deviceUUID,
                Date(),
                loginCred.id,
                loginCred.source.name,
                location?.id?.toInt() ?: UNKNOWN_INTEGER,
                geocode?.lat ?: UNKNOWN_DOUBLE,
                geocode?.lng ?: UNKNOWN_DOUBLE,
            ),
        )
    }

    override fun sendAddFavoriteLocationEvent(
        location: LocationJson,
        geocode: GeocodeJson?,
    ) {
        // Sends the same location and coordinate fields as check-in, without device data or
        // source.
        sendEvent(
            AddFavoriteLocationEvent(
                location.id,
                location.city,
                location.state,
                location.zipcode,
                geocode?.lat ?: UNKNOWN_DOUBLE,
                geocode?.lng ?: UNKNOWN_DOUBLE,
            ),
        )
    }

    override fun sendLocationPermissionChangedEvent(
        status: PermissionStatus,
    ) {
        sendEvent(
            LocationPermissionChangedEvent(
                status = status,
            ),
        )
    }

    override fun sendPurchaseEvent(
        transactionId: String,
        play: Play,
        purchaseType: PlayPurchaseType,
        price: Int,
        selectionCode: SelectionCode,
        location: LocationJson,
        geocodeJson: GeocodeJson?,
        email: String,
    ) {
        // The when has no else, so it compiles only because SongJson and VideoJson cover every
        // subtype of Play. Songs report the id of their attached video, and videos report their
        // own id.
        val mediaId: Int = when (play) {
            is SongJson -> play.video.id
            is VideoJson -> play.id
        }
        // Both labels are binary: any purchase type that is not priority counts as "Normal", and
        // any that is not video counts as "Song".
        val pricingTypeString = if (purchaseType.isPriority()) "Priority" else "Normal"
        val videoTypeString = if (purchaseType.isVideo()) "Video" else "Song"
        // price goes through the device's penny-to-credit conversion, and both the raw price and
        // the resulting credits are sent.
        val credits: Int = location.device.convertPenniesToCredits(price)

        // Missing text fields become empty strings, except the zip code, which becomes "0". Each
        // of the three dynamic-pricing fields is sent as null whenever isDefault() reports it true
        // for the device value, so only non-default pricing values appear.
        sendEvent(
            PurchasePlayEvent(
                transactionId = transactionId,
                queuePriority = pricingTypeString,
                purchaseType = videoTypeString,
                purchaseCredits = credits,
                purchasePrice = price,
                songId = play.songId,
                videoId = mediaId,
                songTitle = play.title.orEmpty(),
                artistName = play.artistName.orEmpty(),
                albumName = play.albumName.orEmpty(),
                selectionCode = selectionCode.id,
                selectionMethod = convertSelectionCode(selectionCode),
                locationId = location.id,
                locationCity = location.city.orEmpty(),
                locationState = location.state.orEmpty(),
                locationZip = location.zipcode ?: "0",
                isFavoriteLocation = location.isFavorite,
                latitude = geocodeJson?.lat ?: UNKNOWN_DOUBLE,
                longitude = geocodeJson?.lng ?: UNKNOWN_DOUBLE,
                email = email,
                dpLevelUsed = location.device.dynPriceLevel.takeIf { !it.isDefault() },
                dpAdditionalCredits = location.device.dynPriceAdditionalCredits.takeIf { !it.isDefault() },
                dpEstimatedQueuePosition = location.device.dynPriceQueuePos.takeIf { !it.isDefault() },
            ),
        )
    }

    override fun sendVaultCardEvent() {
        sendEvent(VaultCardEvent())
    }

    override fun sendPaymentEvent(
        user: UserJson,
        autoReloadEnabled: Boolean,
        vaulted: Boolean,
        paymentType: String,
        amount: Int,
        currency: String,
    ) {
        // Wallets and email come from the user object, and the remaining fields are forwarded
        // unchanged.
        sendEvent(
            AddFundsEvent(
                isAutoReloadEnabled = autoReloadEnabled,
                isVaultedPaymentMethod = vaulted,
                paymentMethod = paymentType,
                paymentAmount = amount,
                paymentCurrency = currency,
                wallets = user.wallets,
                email = user.email,
            ),
        )
    }

    override fun sendPaymentErrorEvent(
        paymentType: PaymentType,
        error: WebResult,
    ) {
        sendEvent(
            PaymentErrorEvent(
                paymentType = paymentType,
                error = error,
            ),
        )
    }

    override fun sendAutoReloadEnabledEvent() {
        sendEvent(
            AutoReloadEnabledEvent(),
        )
    }

    override fun sendAutoReloadDisabledEvent() {
        sendEvent(
            AutoReloadDisabledEvent(),
        )
    }

    override fun sendViewQueueEvent(queueLength: Int) {
        sendEvent(
            ViewQueueEvent(
                queueLength,
            ),
        )
    }

    override fun sendAddToMyMusic(
        play: Play,
        playlistType: String,
        selectionCode: SelectionCode,
        numberOfPlaylists: Int,
        numberOfFavorites: Int,
    ) {
        // The selection code is sent only as its readable label from convertSelectionCode, whereas
        // sendPurchaseEvent sends both its id and the label.
        sendEvent(
            AddSongToMyMusicEvent(
                play.songId,
                play.title,
                play.artistName,
                play.albumName,
                playlistType,
                convertSelectionCode(selectionCode),
                numberOfPlaylists,
                numberOfFavorites,
            ),
        )
    }

    override fun sendSearchEvent(
        searchTerm: String,
        numberOfResults: Int,
        location: LocationJson,
        geocode: GeocodeJson?,
    ) {
        // Search context uses the same location fields and coordinate fallback as check-in.
        sendEvent(
            SongSearchEvent(
                searchTerm,
                numberOfResults,
                location.id,
                location.city,
                location.state,
                location.zipcode,
                geocode?.lat ?: UNKNOWN_DOUBLE,
                geocode?.lng ?: UNKNOWN_DOUBLE,
            ),
        )
    }

    override fun sendNotificationReceivedEvent(
        type: String,
    ) {
        sendEvent(
            NotificationReceivedEvent(
                type,
            ),
        )
    }

    override fun sendNotificationFailedEvent(
        reason: String,
    ) {
        sendEvent(
            NotificationFailedEvent(
                reason,
            ),
        )
    }

    override fun sendUserIdentifyEvent(
        info: UserJson,
    ) {
        // Pairs the user's player id with this device's UUID from coreDataStore.
        sendEvent(
            UserIdentifyEvent(
                playerId = info.id,
                deviceId = coreDataStore.deviceUUID,
            ),
        )
    }

    override fun sendOnBoardingEvent(
        installType: String,
        locationId: String?,
        promoAmount: Int?,
    ) {
        // A missing location id becomes the literal "Unknown" and a missing promo amount becomes
        // UNKNOWN_INTEGER. So a call with (installType, null, null) still fills every field.
        sendEvent(
            OnBoardingEvent(
                deviceId = coreDataStore.deviceUUID,
                installType = installType,
                locationId = locationId ?: "Unknown",
                promoAmount = promoAmount ?: UNKNOWN_INTEGER,
            ),
        )
    }

    override fun sendDeepLinkEvent(
        source: InstallReferrerSource,
        linkType: DeepLinkType?,
        linkCode: String,
        isAuthenticated: Boolean,
    ) {
        // Forwards the referrer source, the optional link type and the code unchanged, together
        // with the isAuthenticated flag.
        sendEvent(
            DeepLinkEvent(
                source = source,
                type = linkType,
                code = linkCode,
                isAuthenticated = isAuthenticated,
            ),
        )
    }

    override fun sendReferralActionEvent(
        action: ReferralAction,
        code: String,
    ) {
        sendEvent(
            ReferralActionEvent(
                action = action,
                code = code,
            ),
        )
    }
}
