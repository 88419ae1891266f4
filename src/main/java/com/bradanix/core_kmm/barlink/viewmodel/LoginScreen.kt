/*
 * Models the login flow's screens as a sealed hierarchy, so exhaustive `when` expressions must
 * handle each case. The sign-in/create screen keeps its form input in MutableStateFlows and hands
 * submitted credentials to LoginHandler, choosing the call by credential type and by isCreate.
 * EmailConfirmScreen and Required also expose DynamicScreenData through DynamicScreen, while the
 * terms, privacy and help screens carry only a url.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.ui.DynamicScreen
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.util.local
import kotlinx.coroutines.flow.MutableStateFlow

sealed class LoginScreen {
    /**
     * Default values capture isCreate, so one screen class serves both signing in and account
     * creation, fixed when the screen is built.
     */
    data class LoginCreateScreen(
        val isCreate: Boolean,
        val goToSSO: LoginCred.SSO? = null,
        // Prefilled with the saved login id only when signing in, not when creating an account
        val username: MutableStateFlow<String> = MutableStateFlow(
            if (!isCreate) {
                LoginHandler.savedCredential?.loginId ?: ""
            } else {
                ""
            }
        ),
        val password: MutableStateFlow<String> = MutableStateFlow(""),
        val passwordVisible: MutableStateFlow<Boolean> = MutableStateFlow(false),
        val onLogin: (LoginCred) -> Unit = { cred ->
            when (cred) {
                is LoginCred.AMI -> {
                    // For account creation only loginId and password reach register; for sign-in
                    // the whole credential goes to login.
                    if (isCreate) {
                        LoginHandler.register(cred.loginId, cred.password)
                    } else {
                        LoginHandler.login(cred)
                    }
                }

                is LoginCred.SSO -> {
                    // SSO does not branch here: isCreate is passed on to loginSSO.
                    LoginHandler.loginSSO(cred, isCreate)
                }

                LoginCred.Passkey -> {}
            }
        },
        val onClickResetPassword: (String) -> Unit = LoginHandler::onClickResetPassword,
    ) : LoginScreen()

    data class EmailConfirmScreen(
        val email: MutableStateFlow<String>,
        override val data: DynamicScreenData,
    ) : LoginScreen(), DynamicScreen

    data class TermsScreen(val url: String) : LoginScreen()

    data class PrivacyScreen(val url: String) : LoginScreen()

    data class HelpScreen(val url: String) : LoginScreen()

    data class Required(
        val type: Type,
        override val data: DynamicScreenData,
    ) : LoginScreen(), DynamicScreen {
        /**
         * Each msg is computed once, when the enum constants are first initialised, and keeps that
         * text afterwards.
         */
        enum class Type(val msg: String) {
            Recent(CoreRes.strings.login_recent.local()),
            Favorites(CoreRes.strings.login_favorites.local()),
            Trivia(""),
            /**
             * The funds message has AppConfig.appName inserted as its argument.
             */
            Funds(CoreRes.strings.login_funds.local(AppConfig.appName)),
            Account(CoreRes.strings.account_login_title.local())
        }
    }
}
