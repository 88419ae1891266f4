package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.barlink.data.config.Feature
import com.bradanix.core_kmm.barlink.data.config.VersionAction
import com.bradanix.core_kmm.barlink.data.config.VersionState
import com.bradanix.core_kmm.barlink.repository.ConfigRepo
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.orZero
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Manages application configuration, including feature flags, API keys,
 * and remote notifications.
 *
 * This object serves as the central access point for configuration-related data.
 * It persists necessary data and fetches new configuration when needed.
 */
object ConfigManager: ScopeHolder(), KoinComponent {
    private val configRepo: ConfigRepo by inject()
    private val userRepo: UserRepo by inject()
    private val locationRepo: LocationRepo by inject()
    private val paymentRepo: PaymentRepo by inject()

    private val _apiKeys = MutableStateFlow<Map<ApiKey, String?>>(mapOf())
    /**
     * These defaults apply until a feature-flag fetch succeeds.
     */
    private val _featureFlags = MutableStateFlow(
        Feature(
            referFriend = false,
            queue = false,
            autoReload = false,
            albums = false
        )
    )
    val featureFlags: StateFlow<Feature> = _featureFlags.asStateFlow()
    val versionAction: StateFlow<VersionAction?> = configRepo.versionAction
    val versionState: VersionState = configRepo.versionState

    init {
        // Reading the property resolves the lazy injection, so PaymentRepo is created as soon as
        // ConfigManager initializes.
        paymentRepo

        // Reload feature flags whenever the selected location changes
        scope.launch {
            var locationId = 0
            Store.temp.location.collectLatest { location ->
                if (location == null || locationId != location.id) {
                    locationId = location?.id.orZero()
                    loadFeatureFlags()
                }
            }
        }

        // Register the notification token once a user with an e-mail is known,
        // and reload feature flags whenever the user changes
        scope.launch {
            // Cleared only when a token is actually sent; if no token is stored yet, a later user
            // emission retries.
            var sendRegistration = true
            // Initial value that matches no real player id
            var userId = -2147483647
            userRepo.user.collectLatest { user ->
                if (sendRegistration && !user?.email.isNullOrEmpty()) {
                    notificationToken?.let {
                        sendRegistration = false
                        onTokenReceived(it)
                    }
                }
                val previousUserId = userId
                userId = user?.playerId.orZero()
                // A null user always reloads, even on repeated null emissions.
                if (user == null || previousUserId != user.playerId) {
                    loadFeatureFlags()
                }
            }
        }
    }

    private var notificationToken: String?
        get() = configRepo.notificationToken
        private set(value) { configRepo.notificationToken = value }

    suspend fun getApiKey(key: ApiKey): String? {
        // On a cache miss this refetches every key, not just the one asked for. It returns null if
        // that request fails or the key is absent. Concurrent misses each start a request.
        return _apiKeys.value[key] ?: loadServiceKeys().dataOrNull?.get(key)
    }

    internal fun initialize() {
        scope.launch {
            // loadFeatureFlags launches its own coroutine, so the keys request does not wait for
            // the flags.
            loadFeatureFlags()
            loadServiceKeys()
        }
    }

    /**
     * Calls backend to retrieve application-specific feature flags.
     */
    private fun loadFeatureFlags() {
        scope.launch {
            // A failed request leaves the previous flags in place, so the defaults above stay in
            // effect until a fetch succeeds. Overlapping calls each launch their own request, and
            // the last one to succeed wins.
            configRepo.getFeatureFlags().doSuccess { _featureFlags.value = it }
        }
    }

    /**
     * Calls backend to retrieve application-specific api keys.
     */
    private suspend fun loadServiceKeys() = configRepo.getServiceKeys(
        authToken = AuthenticationHelper.createServerAuthToken(),
        services = ApiKey.entries
    ).doSuccess { _apiKeys.value = it }

    /**
     * Stores the Firebase messaging token and sends it to the server
     *
     * @param notifToken String - Firebase messaging token
     */
    fun onTokenReceived(notifToken: String) {
        // The token is stored before sending, so it is kept even if the send fails.
        this.notificationToken = notifToken
        scope.launch { configRepo.registerForNotifications(notifToken) }
    }

    /**
     * Sends the Firebase Analytics Id to the server
     *
     * @param id
     */
    fun onFirebaseAnalyticsIdReceived(id: String) {
        scope.launch { configRepo.updateFirebaseAnalyticsId(id) }
    }

    /**
     * Updates the status of a notification
     *
     * @param id
     * @param status
     */
    fun updateNotificationStatus(id: Int, status: NotificationStatus) {
        scope.launch {
            configRepo.updateNotificationStatus(id, status)
        }
    }

    /**
     * Reports a notification event
     *
     * @param displayed
     * @param notificationClass
     * @param error null - Nicely received msg
     */
    fun sendNotificationEvent(displayed: Boolean, notificationClass: String, error: String?) {
        configRepo.sendNotificationEvent(displayed, notificationClass, error)
    }

    fun storeUserFeedback(feedback: String) {
        scope.launch {
            configRepo.storeUserFeedback(feedback)
        }
    }

}
