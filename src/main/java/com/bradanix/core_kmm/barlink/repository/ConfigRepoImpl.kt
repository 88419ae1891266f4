/*
 * Keeps the app's configuration state and passes configuration calls on to ConfigService. It reads
 * and writes promo data, the notification token and version data in Store. Version state and
 * version action live in the companion object, so every instance shares them. On construction,
 * init restores the saved version action, classifies the install with processVersion, starts a
 * background version check and then calls initialize.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.config.Feature
import com.bradanix.core_kmm.barlink.data.config.VersionAction
import com.bradanix.core_kmm.barlink.data.config.VersionState
import com.bradanix.core_kmm.barlink.service.ConfigService
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.ApiKey
import com.bradanix.core_kmm.barlink.util.AuthenticationHelper
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.barlink.util.NotificationStatus
import com.bradanix.core_kmm.barlink.util.analytics.AppEvent
import com.bradanix.core_kmm.barlink.util.analytics.EventManager
import com.bradanix.core_kmm.barlink.viewmodel.SecretManager
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import com.diamondedge.logging.KmLogging
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Config Repository Impl class to get Config related info
 *
 * constructor
 *
 * @param configService - [ConfigService] object for provide version info
 * @param eventMgr - [EventManager] used to send app events
 */

class ConfigRepoImpl(
  private val configService: ConfigService,
  private val eventMgr: EventManager,
): BaseRepo(), ConfigRepo {

  /**
   * Every assignment, null included, is stored and then reported as a DeepLinkEvent; newInstall
   * comes from the shared version state.
   */
  override var promoData: NavAction.Promo?
    get() = Store.promoData
    set(value) {
      Store.promoData = value
      //send an event if a new promoData comes in
      eventMgr.sendEvent(
        AppEvent.DeepLinkEvent(
          newInstall = versionState == VersionState.NEW_INSTALL,
          promoData = value,
          wasAuthenticated = Store.user != null
        )
      )
    }

  override var notificationToken: String?
    get() = Store.base.getString("notificationToken")
    set(value) { Store.base.setPrimitive("notificationToken", value) }

  override val hideInAppMessages: Boolean
    get() = Store.base.getBoolean("hideInAppMessage", false)

  /**
   * Holds the result of the latest processVersion run and is UNCHANGED before the first run.
   */
  override val versionState: VersionState
    get() = _versionState

  /**
   * Read-only view of the companion flow, so every instance sees the same action.
   */
  override val versionAction: StateFlow<VersionAction> = _versionAction.asStateFlow()

  override suspend fun getServiceKeys(
    authToken: String,
    services: List<ApiKey>
  ): Completed<Map<ApiKey, String?>> =
    configService.getServiceKeys(authToken, services)

  /**
   * Onboarding is shown for a new install, or at any time when forceOnboarding is set.
   */
  override fun showOnboarding(): Boolean =
    _versionState == VersionState.NEW_INSTALL || SecretManager.settings.forceOnboarding

  /**
   * function to set the _versionAction returned by the version check
   * and store its id.
   */

  override suspend fun checkVersion(onComplete: () -> Unit) {
    // onComplete runs after the check returns, whatever its outcome.
    configService.checkVersion(BaseAppConfig.appVersion).doSuccess { action ->
      _versionAction.value = action
      // The id is persisted so that init can restore this action on the next start.
      Store.base.setPrimitive("versionAction", action.id)
    }
    onComplete()
  }

  /**
   * Only major.minor is compared. For example, last "3.4.1" against current "3.4.7" gives
   * ["3","4"] on both sides, so the state is UNCHANGED. Against "3.5.0" the state is UPDATED and
   * the action is reset. With no last version and isFirst false, null is compared with a list, so
   * the state is UPDATED.
   */
  fun processVersion(){
    val isFirst = Store.base.getNewUUID() == Store.base.deviceUUID
    val lastVer = Store.base.lastVersion
    val currVer = BaseAppConfig.appVersion

    // The new version is saved before the comparison, but lastVer keeps the old one. A second call
    // in the same run would therefore report UNCHANGED.
    Store.base.lastVersion = currVer

    _versionState = if (lastVer?.split(".")?.take(2) == null && isFirst) {
      VersionState.NEW_INSTALL
    } else if (lastVer?.split(".")?.take(2) == currVer.split(".").take(2)) {
      VersionState.UNCHANGED
    } else {
      //reset the action
      _versionAction.value = VersionAction.NONE
      // The stored id is cleared together with the in-memory reset.
      Store.base.setPrimitive("versionAction", null)

      //if version changed
      VersionState.UPDATED
    }

    // Any error from logging goes to logException instead of escaping processVersion.
    runCatching {
      if (KmLogging.isLoggingInfo) KmLogging.info(logger.tagName, "$TAG processVersion - $_versionState, lastVersion: $lastVer, isFirst $isFirst, currVersion: $currVer")
    }.logException("iSafe")
  }

  override suspend fun getFeatureFlags(): Completed<Feature> =
    configService.getFeature(Feature.allFeatures)

  override suspend fun registerForNotifications(token: String) {
    configService.registerForNotifications(token)
  }

  override suspend fun updateNotificationStatus(
    id: Int,
    status: NotificationStatus
  ): Completed<Unit> =
    configService.updateNotificationStatus(id, status)

  override suspend fun storeUserFeedback(feedback: String): Completed<Unit> {
    return configService.storePlayerFeedback(feedback)
  }

  override fun sendNotificationEvent(received: Boolean, type: String, failReason: String?) {
    eventMgr.sendEvent(AppEvent.NotificationEvent(received, type, failReason))
  }

  override suspend fun updateFirebaseAnalyticsId(id: String) {
    // The call is launched in scope and returns at once, so the suspend caller does not wait for
    // the update.
    scope.launch {
      configService.updateFirebaseAnalyticsId(id, AuthenticationHelper.createDeviceIdAuthToken(Store.base.deviceUUID))
    }
  }

  /**
   * An unknown stored id maps to NONE. The action is restored before processVersion runs, so an
   * UPDATED result overrides the restored value.
   */
  init {
    //restore the stored version action
    Store.base.getInt("versionAction", _versionAction.value.id).let { VersionAction.entries.firstOrNull { action -> it == action.id } ?: VersionAction.NONE }
      .apply { _versionAction.value = this }

    //determine the version state
    processVersion()

    //check version with the config service
    scope.launch { checkVersion() }

    super.initialize()
  }


  /**
   * Held in the companion object, so the state outlives any single repository instance.
   */
  companion object {
    private val _versionAction = MutableStateFlow(VersionAction.NONE)
    private var _versionState = VersionState.UNCHANGED
  }
}
