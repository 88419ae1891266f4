/*
 * Base navigation handler that turns the user, checked-in location and purchase streams into
 * callbacks that subclasses override, and keeps a map of ads per ad type. initialize starts three
 * collectors on scope; the user and location collectors each compare the new id with the previous
 * one to pick a state, then call onUserStateChanged or onLocationStateChanged, while the purchase
 * collector calls onPurchase, and the base versions of all three end in updateNavbar. A location
 * change empties the ad map, and loadAds refills it only while the location stays the same.
 * Failure helpers turn errors into alerts.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.Ad
import com.bradanix.core_kmm.barlink.data.BaseLocation
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.LocationState
import com.bradanix.core_kmm.barlink.data.user.UserState
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.repository.PurchaseRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.service.toAlert
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.analytics.AppEvent
import com.bradanix.core_kmm.barlink.util.analytics.EventManager
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.isFalse
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.orZero
import com.bradanix.core_kmm.shared.viewModel.NavigationScreenHandler

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * defaultScreen is passed through to NavigationScreenHandler; the injected repositories are
 * resolved through Koin on first use.
 */
abstract class MyNavigationScreenHandler <T : Any>(val defaultScreen: T) :
    NavigationScreenHandler<T>(defaultScreen), KoinComponent {
    private val userRepo: UserRepo by inject()
    private val locationRepo: LocationRepo by inject()
    private val purchasePub: PurchaseRepo by inject()
    protected val eventMgr: EventManager by inject()

    internal var isDeviceConnected: Boolean = true
    val user = userRepo.user
    private val _adMap = MutableStateFlow<Map<Ad.AdTypes, List<Ad>>>(mapOf())
    val adMap = _adMap.asStateFlow()

    override fun initialize() {
        super.initialize()
        scope.launch {
            // The previous player id tells a login apart from an update of the same user.
            var userId = Store.user?.playerId
            user.collectLatest {
                val prev = userId
                // userId is updated from every emission, even one without auth, so the next
                // comparison uses the latest player id.
                userId = it?.playerId
                onUserStateChanged(
                    if (it != null && it.hasAuth) {
                        // Example: the previous id is 5 and an authed user arrives with id 5,
                        // giving Updated; with id 7 it gives Login.
                        if (prev == userId) {
                            UserState.Updated(it)
                        } else {
                            UserState.Login
                        }
                    } else {
                        // Without auth, a previous id of exactly 0 gives None; a null or any other
                        // previous id gives Logout.
                        if (prev == null || prev != 0) {
                            UserState.Logout
                        } else {
                            UserState.None
                        }
                    }
                )
            }
        }
        scope.launch {
            // Starts at 0, so the first non-null location with a non-zero id counts as CheckIn,
            // while one with id 0 counts as Updated; a null location resets the id to 0.
            var locationId = 0
            Store.temp.location.collectLatest { location ->
                updateNavbar()
                val prev = locationId
                locationId = location?.id.orZero()
                onLocationStateChanged(
                    if (location == null) {
                        LocationState.CheckedOut
                    } else if (prev == locationId) {
                        LocationState.Updated(location)
                    } else {
                        LocationState.CheckIn(location)
                    }
                )
            }
        }
        scope.launch {
            // Only the first value of the emitted pair reaches onPurchase.
            purchasePub.purchased.collectLatest { onPurchase(it.first) }
        }
    }

    open fun onPause() {
    }

    override fun onShow() {
        super.onShow()

        scope.launch {
            // Runs before the referral check in the same coroutine, so the reload finishes first.
            if (user.value?.accountValidated.isFalse()) {
                userRepo.loadUser()
            }

            if (userRepo.referralDataPendingSuccessMessage) {
                // The pending flag is cleared only once the account is validated, so the message
                // waits across later onShow calls until then.
                if (user.value?.accountValidated.isTrue()) {
                    userRepo.referralDataPendingSuccessMessage = false
                    CoreNavigator.sendAlert(LoginHandler.ssoReferralSuccessMessage)
                }
            }
        }
    }

    override fun onScreenChanged(state: T) {
        super.onScreenChanged(state)
        sendScreenVisitedEvent(state)
    }

    open fun sendScreenVisitedEvent(screen: T) {
        // Events are sent only while this handler is the current one, named like
        // "HomeHandler-Details" from the handler and screen class names.
        if (CoreNavigator.currHandler == this@MyNavigationScreenHandler) {
            eventMgr.sendEvent(AppEvent.ScreenVisitedEvent("${this::class.simpleName}-${screen::class.simpleName}"))
        }
    }

    open fun resetFromTab() {
        resetScreenState()
    }

    open fun onPurchase(hasMorePurchases: Boolean) {
        updateNavbar()
    }

    protected open fun onUserStateChanged(state: UserState) {
        runCatching {
            logger.d { "${TAG} onUserStateChanged $state" }
        }.logException("dSafe")
        updateNavbar()
    }

    protected open fun onLocationStateChanged(state: LocationState) {
        runCatching {
            logger.d { "${TAG} onLocationStateChanged $state" }
        }.logException("dSafe")
        // Emptied so ads loaded for the previous location are not shown at the new one.
        _adMap.value = mapOf()
        updateNavbar()
    }

    internal fun <T> processFailure(completed: Completed<T>, action: () -> Unit = {}) =
        completed.processFailure(action)

    /**
     * Every BaseFailure shows an alert except InvalidAuth; action runs in both cases.
     */
    fun <T> Completed<out T>.processFailure(action: () -> Unit = {}) = onFailureWith<BaseFailure<BaseError>> {
        if (it.error !is BaseError.InvalidAuth) {
            CoreNavigator.sendAlert(it.error.toAlert())
        }
        action()
    }

    protected fun loadAds(type: Ad.AdTypes, limit: Int) {
        scope.launch {
            // The id is captured before the suspending request. Example: the request starts at
            // location 3, the user checks into 8 meanwhile, and the result is dropped. With no
            // location, the captured 0 never equals the null id afterwards, so nothing is stored.
            val locationId = FeatureManager.location?.id.orZero()
            val ads = locationRepo.getAds(type, limit)
            if (locationId == FeatureManager.location?.id) {
                // A later load of the same type replaces that type's list.
                _adMap.value = _adMap.value.plus(type to ads)
            }
        }
    }

    internal fun prepopulateNavBar(
        location: BaseLocation
    ) {
        // copy keeps the other navbar fields and replaces only title and subtitle.
        _navBar.value = _navBar.value.copy(
            title = location.name,
            subtitle = ""
        )
    }

    /**
     * Returns true only when accountValidated is true. Otherwise it shows the alert and returns
     * false at once, without waiting for a button press.
     */
    internal fun verifyUserValidation(): Boolean {
        val isValidated = user.value?.accountValidated
        return if (isValidated.isTrue()) {
            true
        } else {
            CoreNavigator.sendAlert(
                CustomAlert.Default(
                    title = CoreRes.strings.emailvalidationtitle.local(),
                    message = CoreRes.strings.errorMessageaccountnotvalidMessage.local(),
                    positiveButton = DynamicButton(CoreRes.strings.ok.local()),
                    negativeButton = DynamicButton(
                        title = CoreRes.strings.resend.local(),
                        style = ButtonStyles.Text,
                        ) {
                        scope.launch {
                            // The confirmation shows only on success and falls back to an empty
                            // email when none is known.
                            userRepo.resendEmailValidation().doSuccess {
                                CoreNavigator.sendAlert(
                                    CustomAlert.Default(
                                        title = CoreRes.strings.emailvalidationtitle.local(),
                                        message = CoreRes.strings.emailvalidationmessage.local(user.value?.email.orEmpty())
                                    )
                                )
                            }
                        }
                    }
                )
            )
            false
        }
    }
}
