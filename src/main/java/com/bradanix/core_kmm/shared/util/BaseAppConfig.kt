/*
 * Supplies app-wide branding, currency and support settings, most of them derived from one
 * settable region. Instance properties forward to the companion, so subclasses supply only the
 * privacy policy and app name, and every instance shares the companion's mutable state. Region
 * must be assigned before any brand, currency or trivia property is read. The device id comes from
 * a data store injected through Koin.
 */
package com.bradanix.core_kmm.shared.util

import com.bradanix.core_kmm.shared.model.Region
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseAppConfig {

    abstract val privacyPolicy: String
    /**
     * Each getter reads the companion on every access, so later changes to the companion's vars
     * show through all instances.
     */
    val supportPhoneNumber: String get() = Companion.supportPhoneNumber
    abstract val appName: String
    val appCompanyShort: String get() = Companion.appCompanyShort
    val appCompany: String get() = Companion.appCompany
    val appCompanyFull: String get() = Companion.appCompanyFull
    val defaultCurrency: Currency get() = Companion.defaultCurrency
    val appTriviaName: String get() = Companion.appTriviaName
    val forgotPasswordUrl: String get() = Companion.forgotPasswordUrl
    val deviceUUID: String get() = Companion.deviceUUID

    companion object : KoinComponent {
        // Resolved from Koin on first access, so only deviceUUID needs Koin started.
        private val dataStore: BaseDataStore by inject()
        var forgotPasswordUrl = ""
        var supportPhoneNumber: String = ""
        var appVersion: String = ""
        /**
         * Must be assigned first; reading it, or any property that branches on it, while
         * unassigned throws UninitializedPropertyAccessException.
         */
        lateinit var region: Region
        val appCompanyShort: String get() = when (region) {
            Region.US -> "AMI"
            Region.UK -> "NSM"
        }

        val appCompany: String get() = when (region) {
            Region.US -> "AMI Entertainment"
            Region.UK -> "NSM Music"
        }

        // Branches on type, which maps US to AMI and UK to NSM, so region must already be set.
        val appCompanyFull: String get() = when (type) {
            Type.AMI -> "AMI Entertainment Network"
            Type.NSM -> "NSM Music LTD"
        }

        val defaultCurrency: Currency get() = when (region) {
            Region.US -> Currency.USD
            Region.UK -> Currency.GBP
        }

        /**
         * Maps US to AMI and UK to NSM; appCompanyFull and appTriviaName branch on this rather
         * than on region directly.
         */
        val type: Type get() = when (region) {
            Region.US -> Type.AMI
            Region.UK -> Type.NSM
        }

        val appTriviaName: String get() = when (type) {
            Type.AMI -> "AMI Trivia"
            Type.NSM -> "NSM Quiz"
        }

        val deviceUUID: String get() = dataStore.deviceUUID
    }

    enum class Type {
        AMI, NSM;

        val isNsm: Boolean
            get() = this == NSM
        val isAmi: Boolean
            get() = this == AMI
    }
}
