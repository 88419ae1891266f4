/*
 * Holds the hidden developer settings and the screen that edits them. The companion loads the
 * saved SecretSettings once, adjusts them for the current environment, and shares them as
 * `settings`. Each instance copies those into a draft state flow and rebuilds the draft whenever
 * the user flow emits. The UI replaces the draft through onModifySettings. onSave then commits the
 * draft: it either switches the server and asks the app to close, or it applies funds, experiment,
 * review and log settings and calls onClose.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.SecretSettings
import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.barlink.experiments.ExperimentManager
import com.bradanix.core_kmm.barlink.experiments.ExperimentMode
import com.bradanix.core_kmm.barlink.repository.BackendManager
import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.BarLinkEnvironment
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.closeApp
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.orZero
import com.diamondedge.logging.KmLogging
import com.diamondedge.logging.LogLevel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import org.koin.core.component.inject

class SecretManager(val onClose: () -> Unit) : ScopeHolder() {
    private val paymentRepo: PaymentRepo by inject()
    private val userRepo: UserRepo by inject()
    /**
     * Seeded from the companion's committed settings, which are already loaded because companion
     * init runs before any instance exists.
     */
    private val _modifiedSettings = MutableStateFlow(settings)
    val modifiedSettings: StateFlow<SecretSettings> = _modifiedSettings.asStateFlow()

    companion object {
        private fun isNonProd() = !AppConfig.currEnv.isProd
        private val secretCodes = listOf("amisecret1", "```")
        var settings: SecretSettings
            private set

        // Input is trimmed and compared case-insensitively, so "  AMISECRET1 " matches while an
        // embedded space does not.
        fun isSecretCode(input: String): Boolean {
            val normalized = input.trim()
            return secretCodes.any { normalized.equals(it, ignoreCase = true) }
        }

        // Runs once when the class is first used; a stored JSON null also yields the defaults
        // because the nullable serializer is used.
        init {
            // Restore the persisted settings, falling back to defaults for the current environment
            settings =
                Store.base.getString("secretSettings")?.let { string ->
                    runCatching { myJson.decodeFromString(SecretSettings.serializer().nullable, string) }
                        .logException("decoding Json originalData:- $string")
                        .getOrNull()
                } ?: SecretSettings(AppConfig.currEnv, loggingEnabled = false)
            // Logging is forced on for debug builds and non-production servers; trivia testing is non-production only
            settings = settings.copy(
                loggingEnabled = settings.loggingEnabled || BackendManager.isDebug || isNonProd(),
                triviaGameTesting = isNonProd() && settings.triviaGameTesting
            )
        }
    }

    init {
        scope.launch {
            // Each user emission rebuilds the draft from the committed settings, so unsaved edits
            // are dropped; the balance is divided by 100, mirroring the multiply by 100 in onSave.
            userRepo.user.collectLatest {
                _modifiedSettings.value = settings.copy(
                    remainingChats = AccountHandler.chatbotHandler.getRemainingChats(),
                    setWalletBalance = wallets?.firstOrNull()?.balance.orZero() / 100,
                    hoursToSnoozeAppReview = ExperimentManager.hoursToSnooze.hours
                )
                // Writing back keeps the shared companion value in step with the refreshed fields.
                settings = _modifiedSettings.value
            }
        }
    }

    /**
     * Null when no user is loaded; only the first wallet feeds the balance field.
     */
    val wallets: List<Wallet>? get() = userRepo.user.value?.wallets
    val serverOptions get() = BarLinkEnvironment.serverOptions

    fun onModifySettings(value: SecretSettings) {
        _modifiedSettings.value = value
    }

    fun onSave() {
        settings = _modifiedSettings.value
        Store.base.setPrimitive("secretSettings", myJson.encodeToString(SecretSettings.serializer(), settings))
        // A changed server URL ends the save early, so funds, experiments, the review flag, the
        // log level and onClose are all skipped; the persistent alert's OK button closes the app
        // instead.
        if (Store.url != settings.currEnv.url) {
            Store.url = settings.currEnv.url
            CoreNavigator.sendAlert(
                CustomAlert.Default(
                    title = "Server Changed",
                    message = "The App will now close to apply the new server settings. Please restart the app.",
                    positiveButton = DynamicButton(
                        title = "OK",
                        action = { closeApp() }
                    ),
                    persist = true,
                )
            )
            return
        }
        // Funds are only set on non-production servers; reloading the user afterwards triggers the
        // collector, which refreshes the draft.
        if (isNonProd()) {
            scope.launch {
                paymentRepo.setFunds(
                    balance = settings.setWalletBalance * 100,
                    currency = settings.currency
                )
                userRepo.loadUser()
            }
        }
        ExperimentManager.addConfig(
            ExperimentMode.Keys.HoursToSnooze,
            ExperimentMode.HoursToSnooze(settings.hoursToSnoozeAppReview)
        )
        // The flag is stored inverted, so disabling app review sets neverAgainRate to true.
        Store.base.setPrimitive("neverAgainRate", !settings.appReviewEnabled)
        // Logging turns off only in production with logging disabled; non-production is always
        // Debug.
        KmLogging.setLogLevel(if (!settings.loggingEnabled && !isNonProd()) LogLevel.Off else LogLevel.Debug)
        // Called without waiting for the launched funds update, which may still be running.
        onClose()
    }
}
