/*
 * Reports this install's Firebase Analytics instance ID and its Firebase Messaging token to
 * MarketingService, and persists a flag after each success so later runs skip it. Construction
 * launches the analytics report, then init(), in one coroutine on the repo scope. The shared
 * isLoading flag links the two: while the analytics request is pending, init() does not fetch the
 * token. Suspend service calls run under withContext on the scope's context.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.data.PromoType
import garrorix.libraries.repositories.interfaces.EventSender
import garrorix.libraries.repositories.service.MarketingService
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.repositories.util.FeatureHandler
import garrorix.libraries.repositories.util.createAuthToken
import android.content.Context
import com.bradanix.core_kmm.shared.util.BaseDataStore
import com.bradanix.core_ui.repository.Completed
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject

class MarketingRepoImpl @Inject constructor(
    private val marketingService : MarketingService,
    private val coreDataStore: BaseDataStore,
    private val eventSender: EventSender,
    @ApplicationContext context: Context,
    private val store: DataStoreRetriever,
    coroutineContext: CoroutineContext,
) : BaseRepo(store, coroutineContext),MarketingRepo {

    companion object{
        /**
         * Lives in the companion, so every instance in the process shares one flag. It is set when
         * the analytics request starts and cleared by the analytics or token callbacks.
         */
        private var isLoading = false
    }

    init {
        // sendFirebaseAnalyticsId sets isLoading before it returns when the ID is still unsent, so
        // the following init() then skips the token check.
        scope.launch {
            sendFirebaseAnalyticsId(context)
            init()
        }
    }

    private fun sendFirebaseAnalyticsId(context: Context){
        if (!isLoading){
            if (!store.getBoolean("firebaseAnalyticsIdSent",false)){
                isLoading = true
                FirebaseAnalytics.getInstance(context).run {
                    appInstanceId.addOnSuccessListener {
                        scope.launch {
                            // A null ID makes no service call and leaves the persisted flag unset,
                            // so a later construction tries again.
                            if (it != null) {
                                marketingService.updateFirebaseAnalyticsId(it,
                                    createAuthToken(coreDataStore.deviceUUID)
                                ).doSuccess {
                                    store.setBoolean("firebaseAnalyticsIdSent",true)
                                }
                            }
                            // Cleared whether or not the service call succeeded; only success sets
                            // firebaseAnalyticsIdSent.
                            isLoading = false
                        }
                    }.addOnFailureListener {
                        isLoading = false
                    }
                }
            }
        }
    }

    override suspend fun init() {
        // Either an already accepted token or an analytics request in flight skips the fetch.
        if (!store.getBoolean("fcmTokenSent",false) && !isLoading)
            checkNotificationToken()
    }

    private fun checkNotificationToken() {
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            scope.launch {
                registerForNotifications(it)
                isLoading = false
            }
        }
    }

    override suspend fun onLogIn() {
        // Registers the token on every log-in, regardless of fcmTokenSent.
        checkNotificationToken()
    }

    override suspend fun onLogOut() {

    }

    /**
     * fcmTokenSent is set only on success, so a failed registration is tried again by the next
     * init().
     */
    override suspend fun registerForNotifications(token: String): Completed<Unit> = withContext(scope.coroutineContext){
        marketingService.registerForNotifications(token).doSuccess {
            store.setBoolean("fcmTokenSent",true)
        }
    }

    override suspend fun getDynamicMessage(
        url: String,
        data: Map<String, Any>
    ): Completed<Pair<String, JsonObject>> = withContext(scope.coroutineContext){
        marketingService.getDynamicMessage(url,data)
    }

    override suspend fun getDynamicMessageOnBoarding(
        mode: String,
        promoType: PromoType,
        promoAmount: String
    ): Completed<Pair<String, JsonObject>> = getDynamicMessage(AppConfig.onBoarding, hashMapOf(
            "mode" to mode,
            "promoType" to promoType.id,
            "promoAmount" to promoAmount,
            "referralEnabled" to FeatureHandler.feature.referFriend
        ))

    override fun sendNotificationReceivedEvent(type: String) {
        eventSender.sendNotificationReceivedEvent(type)
    }

    override fun sendNotificationFailedEvent(reason: String) {
        eventSender.sendNotificationFailedEvent(reason)
    }

    override suspend fun updateNotificationStatus(
        id: Int,
        status: String
    ): Completed<Unit> = withContext(scope.coroutineContext){
        marketingService.updateNotificationStatus(id,status)
    }
}
