/*
 * Global setup entry point. configure wires crash reporting, the analytics reporter, region, debug
 * flag, log level, app version, API base URL and remote config, in that order.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.ConfigManager
import com.bradanix.core_kmm.barlink.util.setupKCrashlytics
import com.bradanix.core_kmm.barlink.util.analytics.EventManagerImpl
import com.bradanix.core_kmm.barlink.util.analytics.EventReporter
import com.bradanix.core_kmm.barlink.viewmodel.SecretManager
import com.bradanix.core_kmm.shared.model.Region
import com.bradanix.core_kmm.shared.service.ApiClientImpl
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.asList
import com.diamondedge.logging.KmLogging
import com.diamondedge.logging.LogLevel

object BackendManager: ScopeHolder() {

  /**
   * Only code in this module can read or change it, and each configure call overwrites it.
   */
  internal var isDebug = false

  /**
   * Defaults to true and is not set by configure.
   */
  var hasBiometrics: Boolean = true

  fun configure(region: Region, isDebug: Boolean, eventReporter: EventReporter) {
    setupKCrashlytics()
    EventManagerImpl.setEventReporters(eventReporter.asList())
    BaseAppConfig.region = region
    this.isDebug = isDebug
    // The log level follows SecretManager settings, not the isDebug argument.
    KmLogging.setLogLevel(if (SecretManager.settings.loggingEnabled) LogLevel.Debug else LogLevel.Off)
    BaseAppConfig.appVersion = Store.base.getVersion()
    ApiClientImpl.configure(Store.url)
    ConfigManager.initialize()
  }
}
