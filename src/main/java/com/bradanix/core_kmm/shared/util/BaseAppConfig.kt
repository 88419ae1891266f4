package com.bradanix.core_kmm.shared.util

import com.bradanix.core_kmm.shared.model.Region
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseAppConfig {

    abstract fun getPrivacyPolicy(): String
    /**
     * Backed by the companion's shared var, so every instance returns the same number.
     */
    fun getSupportPhoneNumber(): String = supportPhoneNumber
    abstract fun getAppName(): String
    fun getAppCompanyShort(): String = Companion.getAppCompanyShort()
    fun getAppCompany(): String = Companion.getAppCompany()
    fun getAppCompanyFull(): String = Companion.getAppCompanyFull()
    fun getDefaultCurrency(): Currency = Companion.getDefaultCurrency()
    fun getAppTriviaName(): String = Companion.getAppTriviaName()
    fun getForgotPasswordUrl(): String = Companion.forgotPasswordUrl
    fun getDeviceUUID(): String = Companion.getDeviceUUID()

    companion object : KoinComponent {
        // Resolved from Koin on first access, so only getDeviceUUID needs Koin started.
        private val dataStore: BaseDataStore by inject()
        var forgotPasswordUrl = ""
        var supportPhoneNumber: String = ""
        var appVersion: String = ""
        // Every region-based getter throws UninitializedPropertyAccessException until region is
        // assigned.
        lateinit var region: Region
        fun getAppCompanyShort(): String = when (region) {
            Region.US -> "AMI"
            Region.UK -> "NSM"
        }

        fun getAppCompany(): String = when (region) {
            Region.US -> "AMI Entertainment"
            Region.UK -> "NSM Music"
        }

        // Branches on getType, which maps US to AMI and UK to NSM, so region must already be set.
        fun getAppCompanyFull(): String = when (getType()) {
            Type.AMI -> "AMI Entertainment Network"
            Type.NSM -> "NSM Music LTD"
        }

        fun getDefaultCurrency(): Currency = when (region) {
            Region.US -> Currency.USD
            Region.UK -> Currency.GBP
        }

        fun getType(): Type = when (region) {
            Region.US -> Type.AMI
            Region.UK -> Type.NSM
        }

        fun getAppTriviaName(): String = when (getType()) {
            Type.AMI -> "AMI Trivia"
            Type.NSM -> "NSM Quiz"
        }

        fun getDeviceUUID() = dataStore.getDeviceUUID()
    }

    enum class Type {
        AMI, NSM;

        val isNsm: Boolean
            get() = this == NSM
        val isAmi: Boolean
            get() = this == AMI
    }
}
