/*
 * Runs the login module: password login, account creation, social sign-in with optional linking to
 * an existing account, password reset and the biometric prompt after login. LoginHandler is a
 * singleton ModuleHandler that gets LoginRepo and UserRepo from Koin, moves between LoginScreen
 * states with navigate, and reports outcomes as CoreNavigator alerts. Network calls run inside
 * launchWithLoading or scope.launch. Login and registration paths end in onLoginCompleted, either
 * directly or from an alert button, and it emits on completed whether to offer biometrics. The
 * exitOnBack and bottomSheetShown flags are shared by the screen-change, back and show callbacks.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.BiometricStatus
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.CreateUserResponse
import com.bradanix.core_kmm.barlink.data.user.LoginClickSource
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.data.user.LoginCred.AMI
import com.bradanix.core_kmm.barlink.data.user.LoginCred.SSO
import com.bradanix.core_kmm.barlink.data.user.SSOLinkData
import com.bradanix.core_kmm.barlink.data.user.ValidationRule
import com.bradanix.core_kmm.barlink.repository.BackendManager
import com.bradanix.core_kmm.barlink.repository.LoginRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.service.toAlert
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.ModuleHandler
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.barlink.viewmodel.LoginScreen.EmailConfirmScreen
import com.bradanix.core_kmm.barlink.viewmodel.LoginScreen.HelpScreen
import com.bradanix.core_kmm.barlink.viewmodel.LoginScreen.LoginCreateScreen
import com.bradanix.core_kmm.barlink.viewmodel.LoginScreen.PrivacyScreen
import com.bradanix.core_kmm.barlink.viewmodel.LoginScreen.Required
import com.bradanix.core_kmm.barlink.viewmodel.LoginScreen.TermsScreen
import com.bradanix.core_kmm.shared.model.setOnDismiss
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.NavBar
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.MyMutableSharedFlow
import com.bradanix.core_kmm.shared.util.Success
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.daysFromNow
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.orZero
import com.bradanix.core_kmm.shared.util.parseInstant
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The constructor's initial state is a Recent-type Required screen with empty data, and the init
 * block replaces it with the Account-type Required screen straight away.
 */
object LoginHandler : ModuleHandler<LoginScreen, NavAction.Login>(LoginScreen.Required(Required.Type.Recent, DynamicScreenData.empty)), KoinComponent {
    private val loginRepo by inject<LoginRepo>()
    private val userRepo by inject<UserRepo>()

    /**
     * Only onLoginCompleted writes here, and it uses tryEmit, so emitting never suspends the
     * caller.
     */
    private val _completed: MutableSharedFlow<Boolean> = MyMutableSharedFlow()

    /** Emitted when login is completed and request to set the biometrics feature is required.
     * **true** = User needs to be prompted to enable biometrics feature, **false** = Do Nothing **/
    val completed = _completed.asSharedFlow()


    /**
     * True only when the current screen is a Required screen of type Account; a Recent Required
     * screen or any other screen gives false.
     */
    private val isMainLoginScreen
        get() = (screen.value as? Required)?.type == Required.Type.Account

    /**
     * The Account Required screen is set up before initialize runs, so the module never starts on
     * the empty placeholder screen.
     */
    init {
        navigate(getRequiredScreen(Required.Type.Account))
        initialize()
    }

    /**
     * The buttons of a non-Account Required screen set this, so back from the login or create form
     * leaves the module instead of returning to that prompt. It is cleared on any Required screen
     * and in onExit.
     */
    private var exitOnBack = false
    /**
     * For example, tapping Log in on a Recent Required screen sets exitOnBack, so the next back
     * press calls onExit. On the Account Required screen, back always exits.
     */
    override fun onBackClick() {
        if (!isMainLoginScreen && !exitOnBack) {
            super.onBackClick()
            return
        }

        // Leave the login module instead of stepping back through its screens
        onExit()
    }

    /**
     * Makes sure requireAuth runs only once each time the Account Required screen is visited, even
     * when onShow is called again.
     */
    private var bottomSheetShown = false
    override fun onScreenChanged(state: LoginScreen) {
        super.onScreenChanged(state)
        if (state is Required)
            exitOnBack = false
        // Leaving the main login screen re-arms the flag, so requireAuth is requested again on the
        // next visit.
        if (!isMainLoginScreen)
            bottomSheetShown = false
    }

    /**
     * The requested destination is ignored: a reset always returns to the Account Required screen.
     */
    override fun resetScreenState(destination: LoginScreen?) {
        super.resetScreenState(getRequiredScreen(Required.Type.Account))
    }
    override fun onShow() {
        super.onShow()
        // Asks for auth with the Account click source only on the main login screen, and only once
        // until the flag is re-armed.
        if (isMainLoginScreen && !bottomSheetShown) {
            CoreNavigator.requireAuth(false, LoginClickSource.Account)
            bottomSheetShown = true
        }
    }

    /**
     * Shown after an SSO sign-up from a referral link that credited the wallet.
     * handleRegisteredUserResponse adds onLoginCompleted as its dismiss action, and the positive
     * button also opens transactions.
     */
    val ssoReferralSuccessMessage = CustomAlert.Default(
        title = local(CoreRes.strings.dialogReferralSuccessTitle),
        message = local(CoreRes.strings.dialogReferralSuccessMessage, AppConfig.appName),
        positiveButton = DynamicButton(
            title = local(CoreRes.strings.dialogReferralSuccessPositiveAction),
            action = { CoreNavigator.navigate(NavAction.GoToTransactions) }
        ),
        negativeButton = DynamicButton(local(CoreRes.strings.notNow), style = ButtonStyles.Text),
    )

    /**
     * Kept in loginRepo only; this handler holds no copy of its own.
     */
    var biometricStatus: BiometricStatus
        get() = loginRepo.biometricStatus
        set(value) { loginRepo.biometricStatus = value }

    val savedCredential get() = loginRepo.savedLoginCred

    /**
     * The holder is captured once, but each validation reads .value, so rule updates that arrive
     * later still apply.
     */
    private val validationRules = loginRepo.validationRules

    fun updateClickSource(clickSource: LoginClickSource) { loginRepo.clickSource = clickSource }

    /**
     * The confirm screen edits the email in the text flow. The button reads text.value when
     * tapped, so the edited address is the one registered, always with the Facebook source.
     */
    internal fun navigateToConfirmScreen(email: String) {
        val text = MutableStateFlow(email)
        val button = DynamicButton(
            title = local(CoreRes.strings.btn_continue)
        ) {
            registerSSO(AccountSource.Facebook, text.value)
        }
        val confirmScreen = DynamicScreenData(
            title = local(CoreRes.strings.confirm_email),
            message = local(CoreRes.strings.ssoCreateAccountMsg, AppConfig.appCompanyShort),
            buttons = listOf(button)
        )

        navigate(EmailConfirmScreen(text, confirmScreen))
    }

    /**
     * The SSO data stored in loginRepo is reused with the new credential. If there is none, the
     * generic error is shown and no request is made.
     */
    internal fun registerSSO(source: AccountSource, email: String) {
        launchWithLoading {
            val data = loginRepo.ssoData?.copy(ssoCred = SSO(source, email))
            if (data == null) {
                showSSOError(source)
                return@launchWithLoading
            }

            val registered = loginRepo.registerSSO(data)
            when {
                // When this is true, handleRegisteredUserResponse has already shown the
                // account-created alert.
                handleRegisteredUser(registered, true) -> { /* Handled, do nothing */ }
                // A Success whose resultCode is DUPLICATE_EMAIL is not in the codes
                // handleRegisteredUserResponse accepts, so it returns null, handleRegisteredUser
                // gives false, and the case lands here.
                registered is Success && registered.data.resultCode == ServerResultCode.DUPLICATE_EMAIL -> CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        title = local(CoreRes.strings.error),
                        message = local(CoreRes.strings.ssoDuplicateEmailSignUp, AppConfig.appName, email, source)
                    )
                )
                // Only a ResultError whose code is INVALID_EMAIL shows the server's own alert;
                // every other failure falls through to the generic SSO error.
                registered is BaseFailure<*> && (registered.error as? BaseError.ResultError)?.code == ServerResultCode.INVALID_EMAIL.id ->
                    CoreNavigator.sendAlert((registered.error as BaseError).toAlert())
                else -> showSSOError(source)
            }
            if (registered == null)
                showSSOError(source)
        }
    }


    /**
     * The Log in and Create buttons both leave exitOnBack false only for the Account type. Any
     * other type makes back from the next form exit the module.
     */
    fun getRequiredScreen(type: Required.Type) = Required(
        type = type,
        data = DynamicScreenData(
            title = type.msg,
            headerImage = AppConfig.appIcon,
            buttons = listOf(
                DynamicButton(local(CoreRes.strings.login_button)) {
                    exitOnBack = type != Required.Type.Account
                    CoreNavigator.navigate(NavAction.GoToLogin)
                },
                DynamicButton(local(CoreRes.strings.create_button)) {
                    exitOnBack = type != Required.Type.Account
                    CoreNavigator.navigate(NavAction.GoToCreateAccount)
                },
            )
        )
    )

    internal fun onClickResetPassword(email: String?) {
        // An explicit email wins over the saved login id. If both are null, the input starts
        // empty.
        val loginId = email ?: savedCredential?.loginId
        CoreNavigator.sendAlert(
            CustomAlert.TextInput(
                hideInput = false,
                oldText = loginId,
                title = local(CoreRes.strings.dialogForgotPasswordTitle),
                message = local(CoreRes.strings.dialogForgotPasswordMessage),
                posText = local(CoreRes.strings.send),
                hint = local(CoreRes.strings.email)
            ) { resetPassword(it) }
        )
    }

    internal fun login(cred: AMI) {
        // The username is checked only against a new rule built from its minLength, not the full
        // username rule. The first error found is shown, so a too-short id stops the check before
        // the password is looked at.
        var error = ValidationRule(validationRules.value.username.minLength).validate(cred.loginId, local(CoreRes.strings.labelEmailOrUsername))
        if (error == null)
            error = validationRules.value.password.validate(cred.password, local(CoreRes.strings.password))
        if (error != null) {
            CoreNavigator.sendAlert(error)
            return
        }

        launchWithLoading {
            // Read before the login request, so the link decision uses the SSO data that was
            // present when login began.
            val ssoData = loginRepo.ssoData
            // Log into user account using AMI credentials
            processFailure(loginRepo.login(cred, false)).doSuccess {
                // If sso exists but is mismatched or is an incorrectly a signup token let them know
                val showLinkError = {
                    CoreNavigator.sendAlert(
                        CustomAlert.Default(
                            title = local(CoreRes.strings.ssoLinkErrorTitle),
                            message = local(CoreRes.strings.ssoLinkErrorMsg, ssoData?.ssoCred?.source ?: LoginCred.AMI),
                            positiveButton = DynamicButton(local(CoreRes.strings.ok)) { onLoginCompleted() }
                        )
                    )
                }
                // No SSO data means a plain login. A different player id or an empty token cannot
                // be linked. Otherwise the SSO token is attached to the account that just logged
                // in.
                if (ssoData == null) {
                    // No ssoData, user is logged in
                    onLoginCompleted()
                } else if (ssoData.playerId != it.id || ssoData.ssoCred.token.isEmpty()) {
                    // The AMI login has already succeeded, so the error alert's OK still completes
                    // the login.
                    showLinkError()
                } else {
                    // If ssoData exists and player id is the same we can link the SSO credentials to the AMI credentials
                    loginRepo.linkSSO(SSO(ssoData.ssoCred.source, "", ssoData.ssoCred.token), it).onFailureWith<BaseFailure<*>> {
                        showLinkError()
                    }.doSuccess {
                        CoreNavigator.sendAlert(
                            CustomAlert.Default(
                                title = local(CoreRes.strings.success),
                                message = local(CoreRes.strings.ssoLinkSuccess, ssoData.ssoCred.source),
                                positiveButton = DynamicButton(local(CoreRes.strings.ok)) { onLoginCompleted() }
                            )
                        )
                    }
                }
            }
        }
    }

    fun register(email: String, password: String) {
        // The email is validated first and then the password. Only the first error is shown, and
        // nothing is sent.
        var error = validationRules.value.email.validate(email, local(CoreRes.strings.labelEmailAddress))
        if (error == null)
            error = validationRules.value.password.validate(password, local(CoreRes.strings.password))
        if (error != null) {
            CoreNavigator.sendAlert(error)
            return
        }

        launchWithLoading {
            // fromSSO is false, so a success shows the standard created message with the email and
            // can set the referral-pending flag.
            handleRegisteredUser(processFailure(loginRepo.register(LoginCred.AMI(email, password))), false)
        }
    }

    private fun showSSOError(source: AccountSource) = CoreNavigator.sendAlert(
        CustomAlert.Default(
            title = local(CoreRes.strings.error),
            message = local(CoreRes.strings.ssoGenericError, source)
        )
    )

    internal fun loginSSO(sso: SSO, fromCreate: Boolean) {
        launchWithLoading {
            // Runs only when the login fails. Result codes pick the follow-up, and any other kind
            // of error shows the generic SSO message.
            val errorHandler: BaseFailure<*>.() -> Unit = {
                val showDupError = {
                    CoreNavigator.sendAlert(
                        CustomAlert.Default(
                            title = local(CoreRes.strings.error),
                            message = local(CoreRes.strings.ssoDuplicateEmailSignUp, AppConfig.appName, sso.loginId, sso.source)
                        )
                    )
                }
                if (error is BaseError.ResultError) {
                    val code = (error as BaseError.ResultError).code
                    // A code that matches no entry maps to UNKNOWN, so it reaches the else branch
                    // and shows the generic error.
                    when (ServerResultCode.entries.firstOrNull { it.id == code } ?: ServerResultCode.UNKNOWN) {
                        // The verification runs in a separate coroutine on scope, so this handler
                        // returns without waiting for it.
                        ServerResultCode.SSO_LINK_NOT_FOUND -> scope.launch {
                            loginRepo.verifySSO(sso).processWith<BaseFailure<*>>({
                                showSSOError(sso.source)
                            }) {
                                handleSsoVerified(sso, fromCreate, showDupError, it)
                            }
                        }
                        ServerResultCode.DUPLICATE_EMAIL -> showDupError()
                        else -> showSSOError(sso.source)
                    }
                } else showSSOError(sso.source)
            }

            loginRepo.login(sso, fromCreate).onFailureWith<BaseFailure<*>>(errorHandler).doSuccess { onLoginCompleted() }
        }
    }
    /**
     * A non-zero playerId means an account already uses this email. Otherwise Facebook goes
     * through the confirm screen, or asks first when signing in with a known email. Google and
     * Apple register directly with the verified email, and AMI does nothing.
     */
    private fun handleSsoVerified(sso: SSO, fromCreate: Boolean, showDupError: () -> Unit, result: SSOLinkData) {
        when {
            result.playerId != 0 -> showDupError() // A player account already uses this email
            else -> when (sso.source) {
                AccountSource.AMI -> {} /* Do Nothing */
                AccountSource.Facebook -> {
                    // The screen opens without asking when coming from create or when the provider
                    // gave no email, so the user can type one in.
                    if (fromCreate || result.ssoCred.loginId.isEmpty()) navigateToConfirmScreen(result.ssoCred.loginId)
                    else CoreNavigator.sendAlert(CustomAlert.Default(
                            title = local(CoreRes.strings.ssoNoAccountFoundTitle),
                            message = local(CoreRes.strings.ssoNoAccountFoundMsg, AppConfig.appName, "Facebook"),
                            positiveButton = DynamicButton(local(CoreRes.strings.btn_continue)) { navigateToConfirmScreen(result.ssoCred.loginId) }
                    ))
                }
                AccountSource.Google, AccountSource.Apple -> registerSSO(result.ssoCred.source, result.ssoCred.loginId)
            }
        }
    }

    private fun onLoginCompleted() {
        // True only for a saved AMI credential on a backend with biometrics whose status is still
        // None. For example, an SSO login always emits false.
        _completed.tryEmit(savedCredential?.source == AccountSource.AMI && BackendManager.hasBiometrics && biometricStatus == BiometricStatus.None)
    }

    /**
     * True only when the result is a success whose code handleRegisteredUserResponse accepts. In
     * that case it has already shown an alert.
     */
    internal fun handleRegisteredUser(userRes: Completed<CreateUserResponse>, fromSSO: Boolean) =
        userRes.mapOrFail { handleRegisteredUserResponse(it, fromSSO) }.dataOrNull != null

    private fun handleRegisteredUserResponse(user: CreateUserResponse, fromSSO: Boolean): CreateUserResponse? {
        val content =
            if (fromSSO) local(CoreRes.strings.createAccountSuccessMsgSSO)
            else local(CoreRes.strings.createAccountSuccessMsg, user.email)

        // Referral and promo error codes add the server's message to the success text, and SUCCESS
        // adds the bonus or referral text. Any other code returns null and shows no alert.
        val message = content + when (user.resultCode) {
            ServerResultCode.INVALID_FRIEND_REFERRAL_CODE, ServerResultCode.EXPIRED_FRIEND_REFERRAL_CODE,
            ServerResultCode.FRIEND_REFERRAL_CODE_DOES_NOT_EXIST,
            ServerResultCode.FRIEND_REFERRAL_CODE_DEVICE_UUID_ALREADY_EXISTS,
            ServerResultCode.VIRTUAL_COIN_MISMATCHED_CURRENCY,
            ServerResultCode.MISSING_DEVICE_UUID,
            ServerResultCode.INVALID_PROMO_CODE, ServerResultCode.INVALID_PROMO_ID,
            ServerResultCode.INVALID_PROMO_REUSE, ServerResultCode.PROMO_REDEMPTION_FAILED ->
                user.resultCode.message
            ServerResultCode.SUCCESS -> {
                val redeemData = CoreNavigator.promoData
                // The order matters: a bonus expiration wins, then a pending referral, then a
                // credited balance. For example, a null walletBalance with a referral link fails
                // == 0, and orZero gives 0, so the text is empty.
                val successMessage = when {
                    user.bonusExpiration != null ->
                        local(CoreRes.strings.messageValidPromoCodeRedeemed, user.bonusExpiration.parseInstant().daysFromNow())
                    redeemData is NavAction.GoToRAFLink && user.walletBalance == 0 && !fromSSO ->
                        local(CoreRes.strings.dialogReferralPendingValidationMessage, AppConfig.appName)
                    user.walletBalance.orZero() > 0 -> local(CoreRes.strings.dialogReferralSuccessMessage, AppConfig.appName)
                    else -> ""
                }
                // Set for every non-SSO sign-up from a referral link, even when the bonus message
                // was chosen.
                if (redeemData is NavAction.GoToRAFLink && !fromSSO)
                    userRepo.referralDataPendingSuccessMessage = true
                successMessage
            }
            else -> return null
        }

        // Only SSO sign-ups from a referral link with a positive balance get the referral alert.
        // Everything else gets the created alert, whose OK completes the login.
        val isRAFSsoUserCreated = fromSSO && user.walletBalance.orZero() > 0 &&
            user.resultCode == ServerResultCode.SUCCESS && CoreNavigator.promoData is NavAction.GoToRAFLink

        if (isRAFSsoUserCreated) CoreNavigator.sendAlert(ssoReferralSuccessMessage.setOnDismiss(::onLoginCompleted))
        else CoreNavigator.sendAlert(CustomAlert.Default(
            title = local(CoreRes.strings.createAccountSuccessTitle, AppConfig.appName),
            message = message,
            positiveButton = DynamicButton(local(CoreRes.strings.ok), action = ::onLoginCompleted)
        ))

        return user
    }

    fun onClickSavedLogin() = navigate(LoginCreateScreen(false))
    fun onClickHelp() = navigate(HelpScreen(AppConfig.help))
    fun onClickTerms() = navigate(TermsScreen(AppConfig.terms))
    fun onClickPrivacy() = navigate(PrivacyScreen(AppConfig.privacyPolicy))
    /**
     * This runs on scope without the loading wrapper.
     */
    fun resetPassword(email: String) {
        // Success is shown, and a failed reset shows the error alert.
        scope.launch { processFailure(loginRepo.resetPassword(email)).doSuccess { resetPasswordEmailSent() } }
    }

    /**
     * After leaving, a pending EOS link that has a location id is cleared and replaced by
     * navigation to that location.
     */
    override fun onExit() {
        exitOnBack = false
        super.onExit()
        (CoreNavigator.promoData as? NavAction.GoToEOSLink)?.let { action ->
            action.locationId?.let { locationId ->
                CoreNavigator.resetLink()
                CoreNavigator.navigate(NavAction.GoToLocation(locationId.toInt()))
            }
        }
    }

    override fun navigateAction(action: NavAction.Login) {
        // The log call is wrapped so that a logging failure is recorded and cannot stop the
        // navigation below.
        runCatching {
            logger.d { "$TAG navigateAction navAction: $action" }
        }.logException("dSafe")
        when (action) {
            is NavAction.GoToLogin -> navigate(LoginCreateScreen(false))
            NavAction.GoToCreateAccount -> navigate(LoginCreateScreen(true))
            NavAction.GoToLoginRequired -> navigate(getRequiredScreen(Required.Type.Account))
        }
    }

    override fun updateNavbar(screen: LoginScreen) {
        super.updateNavbar(screen)
        // The when is used as a value, so it must cover every LoginScreen type, and a new subtype
        // needs a branch here.
        val title = when (screen) {
            is LoginCreateScreen -> if (screen.isCreate) local(CoreRes.strings.account_signup) else local(CoreRes.strings.account_login)
            is EmailConfirmScreen -> local(CoreRes.strings.facebook_title)
            is HelpScreen -> local(CoreRes.strings.help_title)
            is TermsScreen -> local(CoreRes.strings.terms)
            is PrivacyScreen -> local(CoreRes.strings.privacy)
            is Required -> local(CoreRes.strings.account_login)
        }
        // This replaces the nav bar set by super, so the toolbar's back button follows the same
        // exit rules as onBackClick.
        _navBar.value = NavBar(title, onClickBack = ::onBackClick)
    }
}
