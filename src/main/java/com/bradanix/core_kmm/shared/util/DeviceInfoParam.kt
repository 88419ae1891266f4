/*
 * Bundles device details for serialization: three values are passed in, and the rest are copied at
 * construction from the platform, the app config and the locale handler.
 */
package com.bradanix.core_kmm.shared.util

import kotlinx.serialization.Serializable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Serializable
class DeviceInfoParam(
    val osVersion: String,
    val model: String,
    val mobileApp: String
) : KoinComponent {
    private val localeHandler: BaseLocaleHandler by inject()

    val os: String = platform.name
    val uuid: String = BaseAppConfig.deviceUUID
    /**
     * Reading localeHandler here resolves the Koin injection during construction, so Koin must
     * already provide a BaseLocaleHandler.
     */
    val language: String = localeHandler.preferredLanguage
    val mobileAppVersion: String = BaseAppConfig.appVersion
}
