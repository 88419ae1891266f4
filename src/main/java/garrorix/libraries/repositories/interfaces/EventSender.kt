/*
 * Declares one method per tracked event, such as sign-in, account creation, deep links, check-ins,
 * purchases, payments, search and queue views. Every method returns Unit, so an implementation
 * cannot report delivery back through these calls. Callers pass domain objects such as
 * LocationJson, GeocodeJson, Play and UserJson, and the implementation decides how they become
 * event payloads.
 */
package garrorix.libraries.repositories.interfaces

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
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.data.media.PlayPurchaseType
import garrorix.libraries.repositories.network.request.WebResult

interface EventSender {
    /**  Event Functions */
    fun sendSignInEvent(id: Int, loginCred: LoginCred, tab: TabType)
    fun sendSignOutEvent()
    /**
     * location defaults to null but geocode has no default, so callers may omit location yet must
     * still pass geocode, even if it is null. Implementations inherit this default and, under
     * Kotlin rules, may not redeclare it.
     */
    fun sendCreateAccountEvent(
        playerId: Int, loginCred: LoginCred,
        location: LocationJson? = null,
        geocode: GeocodeJson?
    )

    fun sendCreateAccountStartEvent(
        source: AccountSource?,
        clickSource: String,
        linkSource: DeepLinkType?
    )

    /**
     * linkType may be null while linkCode is always required, and isAuthenticated lets one event
     * describe both signed-in and signed-out arrivals.
     */
    fun sendDeepLinkEvent(
        source: InstallReferrerSource,
        linkType: DeepLinkType?,
        linkCode: String,
        isAuthenticated: Boolean
    )

    fun sendUserIdentifyEvent(info: UserJson)
    fun sendAddFavoriteLocationEvent(
        location: LocationJson,
        geocode: GeocodeJson?
    )

    fun sendAddToMyMusic(
        play: Play,
        playlistType: String,
        selectionCode: SelectionCode,
        numberOfPlaylists: Int,
        numberOfFavorites: Int
    )

    /**
     * The two auto-reload events carry no data, so the event name alone records which way the
     * setting changed.
     */
    fun sendAutoReloadDisabledEvent()
    fun sendAutoReloadEnabledEvent()
    fun sendGetUserInfoFailedEvent()
    fun sendOnBoardingEvent(
        installType: String,
        locationId: String?,
        promoAmount: Int?
    )

    /**
     * isFavoriteLocation is a nullable Boolean, so implementations must handle null as a third
     * state distinct from false.
     */
    fun sendCheckinEvent(
        source: LocationSource,
        location: LocationJson,
        device: DeviceJson,
        geocode: GeocodeJson?,
        isFavoriteLocation: Boolean?,
        email: String
    )

    fun sendLocationPermissionChangedEvent(status: PermissionStatus)
    fun sendNotificationFailedEvent(reason: String)
    fun sendNotificationReceivedEvent(type: String)
    /**
     * Unlike sendPaymentEvent, which takes paymentType as a String, this takes the PaymentType
     * type together with the failed WebResult.
     */
    fun sendPaymentErrorEvent(
        paymentType: PaymentType,
        error: WebResult
    )

    fun sendPurchaseEvent(
        transactionId: String,
        play: Play,
        purchaseType: PlayPurchaseType,
        price: Int,
        selectionCode: SelectionCode,
        location: LocationJson,
        geocodeJson: GeocodeJson?,
        email: String
    )

    fun sendPaymentEvent(
        user: UserJson,
        autoReloadEnabled: Boolean,
        vaulted: Boolean,
        paymentType: String,
        amount: Int,
        currency: String
    )

    fun sendReferralActionEvent(action: ReferralAction, code: String)
    fun sendSearchEvent(
        searchTerm: String,
        numberOfResults: Int,
        location: LocationJson,
        geocode: GeocodeJson?
    )

    fun sendVaultCardEvent()
    fun sendViewQueueEvent(queueLength: Int)

}
