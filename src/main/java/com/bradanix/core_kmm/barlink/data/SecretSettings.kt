/*
 * Bundles the selected environment, feature toggles, test overrides and app-review and chat
 * counters into one serializable value; currEnv and loggingEnabled have no defaults and must
 * always be supplied.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.BarLinkEnvironment
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.shared.service.CurrencySerializer
import com.bradanix.core_kmm.shared.util.Currency
import kotlinx.serialization.Serializable

/**
 * Omitted fields take their defaults each time an instance is built, including during decoding, so
 * appReviewEnabled reads Store.base then and is true unless "neverAgainRate" is stored as true.
 */
@Serializable
data class SecretSettings(
    val currEnv: BarLinkEnvironment,
    val forceOnboarding: Boolean = false,
    val setWalletBalance: Int = 0,
    @Serializable(with = CurrencySerializer::class)
    val currency: Currency = AppConfig.defaultCurrency,
    val loggingEnabled: Boolean,
    val skipValidatingNewUsers: Boolean = false,
    val onlyOnlineLocations: Boolean = false,
    val triviaGameTesting: Boolean = false,
    val hoursToSnoozeAppReview: Int = 72,
    val appReviewEnabled: Boolean = !Store.base.getBoolean(
        "neverAgainRate",
    ),
    val remainingChats: Int = AccountHandler.ChatbotHandler.MAX_CHAT_PER_DAY
)
