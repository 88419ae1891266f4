/*
 * Exposes user, theme and app-version state from the repositories to screens and decides where to
 * send the user when the app starts. A generic helper packs one value into a Bundle to use as a
 * navigation argument. The view model passes repository flows through unchanged and runs
 * repository calls on its own scope. checkVersion does the startup routing: it suppresses in-app
 * messages, reads the dynamic onboarding mode, asks the repository how the version changed, and
 * then navigates to onboarding or the web view, or shows the auto-login prompt.
 */
package garrorix.libraries.ui_components.viewmodels

import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.Permission
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.Theme
import garrorix.libraries.repositories.data.VersionAction
import garrorix.libraries.repositories.data.VersionState
import garrorix.libraries.repositories.data.installReferrer.ReferFriendsInstallReferrer
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.interfaces.INavigator
import garrorix.libraries.repositories.repo.AppRepo
import garrorix.libraries.repositories.repo.GuestUserRepo
import garrorix.libraries.repositories.repo.UserRepo
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.data.OnboardingMode
import garrorix.libraries.ui_components.util.isNightModeActive

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope

import com.bradanix.core_ui.util.stateLikeSharedFlow
import com.bradanix.core_ui.util.uiChannel
import com.google.firebase.inappmessaging.FirebaseInAppMessaging

import java.io.Serializable

import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

/**
 * Puts the value into a [Bundle] according to its type; values of any other type
 * are stored as JSON strings.
 */
private inline fun <reified T> bundleOf(pair: Pair<String, T>): Bundle {
    val (key, value) = pair
    val bundle = Bundle()
    // The order of the checks matters: Boolean, Int, String and Long are also Serializable, so
    // they must be tested before the Serializable branch. A value that is both Serializable and
    // Parcelable is stored with putSerializable.
    when (value) {
        is Boolean -> bundle.putBoolean(key, value)
        is Int -> bundle.putInt(key, value)
        is String -> bundle.putString(key, value)
        is Long -> bundle.putLong(key, value)
        is Serializable -> bundle.putSerializable(key, value)
        is Parcelable -> bundle.putParcelable(key, value)
        // A null value gives an empty Bundle with no entry for the key.
        null -> {}
        else -> {
            val json: StringFormat = myJson
            // The reified T lets serializer<T>() find the serializer for the type the caller
            // passed. If T has no serializer, the lookup throws at runtime.
            bundle.putString(key, json.encodeToString(json.serializersModule.serializer<T>(), value))
        }
    }
    return bundle
}

/**
 * The view model's own state is only the theme flow and the promo channel; everything else is read
 * from or written to the three injected repositories.
 */
class UserViewModel @Inject constructor(
    private val userRepo: UserRepo,
    private val appRepo: AppRepo,
    private val guestUserRepo: GuestUserRepo,
) : LegacyViewModel() {

    /**
     * Current theme; [loadTheme] emits a new value based on the night mode setting.
     */
    private val _theme: MutableSharedFlow<Theme> =
        stateLikeSharedFlow(userRepo.playerPrefs.value.playerTheme)
    val theme: SharedFlow<Theme> = _theme.asSharedFlow()

    /**
     * This is the repository's StateFlow itself, so collectors see the repository's updates
     * directly.
     */
    val user: StateFlow<UserJson> = userRepo.user
    val versionAction: StateFlow<VersionAction> = appRepo.versionAction
    /**
     * A value sent to a channel read through receiveAsFlow goes to only one collector.
     */
    private val _promoAlert: Channel<ButtonDialogData> = uiChannel()
    val promoAlert: Flow<ButtonDialogData> = _promoAlert.receiveAsFlow()

    /**
     * There is no local backing field; both reads and writes go straight to userRepo.
     */
    var referralDataPendingSuccessMessage: Boolean
        get() = userRepo.referralDataPendingSuccessMessage
        set(value) {
        userRepo.referralDataPendingSuccessMessage = value
    }

    fun loadTheme(resources: Resources) {
        viewModelScope.launch {
            // The night mode setting is read from the resources passed in, so the emitted theme
            // follows the configuration those resources belong to.
            _theme.tryEmit(userRepo.getTheme(isNightModeActive(resources)))
        }
    }

    fun checkPermissions(context: Context) {
        viewModelScope.launch {
            appRepo.checkPermissions(context)
        }
    }

    fun askForPermissions(context: Context, permission: Permission): Boolean {
        val ask = appRepo.shouldAskForPermission(context, permission)
        // The count is incremented only when the answer is yes, so only calls that lead to a
        // prompt count toward the repository's tally.
        if (ask) appRepo.incrementPermissionCount(context, permission)
        return ask
    }

    fun checkVersion(context: Activity, navigator: INavigator) {
        // Messages stay suppressed until a branch below turns them back on. A context that is not
        // a FragmentActivity returns at the next line with them still suppressed.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(true)
        if (context !is FragmentActivity) return
        viewModelScope.launch {
            // first() takes only the current value. An empty value gives null; any other value is
            // wrapped in OnboardingMode.Dynamic.
            val dynamicOnboardingMode: OnboardingMode? =
                appRepo.dynamicOnboardingMode.first().ifEmpty { null }
                    ?.let { OnboardingMode.Dynamic(it) }
            val goToOnboard = { onboardingMode: OnboardingMode ->
                navigator.navigate(
                    context,
                    NavData(
                        NavData.Action.GoToOnBoarding,
                        bundleOf("mode" to onboardingMode)
                    )
                )
            }
            when (appRepo.processVersion(context)) {
                VersionState.NEW_INSTALL -> {
                    // On a new install, a dynamic mode takes priority and OnboardingMode.New is
                    // the fallback.
                    goToOnboard(dynamicOnboardingMode ?: OnboardingMode.New)
                }
                VersionState.UPDATED -> {
                    navigator.navigate(
                        context,
                        NavData(
                            NavData.Action.GoToOnBoarding,
                            bundleOf("mode" to OnboardingMode.WhatsNew)
                        )
                    )
                }
                VersionState.UNCHANGED -> {
                    // Authenticated users get their message setting restored at once and a policy
                    // check. Other users see the auto-login prompt, and their setting is restored
                    // only in its callback.
                    if (user.value.isAuthenticated) {
                        FirebaseInAppMessaging.getInstance()
                            .setMessagesSuppressed(appRepo.hideInAppMessages)
                        // The policy check runs in its own coroutine, so the dynamic onboarding
                        // step at the end of this branch does not wait for it.
                        viewModelScope.launch {
                            userRepo.checkPolicyStatus().doSuccess { displayData ->
                                if (displayData.isNotEmpty()) {
                                    navigator.navigate(
                                        context,
                                        NavData(
                                            NavData.Action.GoToWebView,
                                            bundleOf("displayData" to displayData)
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        (context as? BaseActivity)?.showAutoLogin(
                            TabType.ACCOUNT_TAB,
                            null,
                            false,
                        ) {
                            FirebaseInAppMessaging.getInstance().setMessagesSuppressed(
                                appRepo.hideInAppMessages
                            )
                        }
                    }
                    // Even when the version is unchanged, a dynamic mode still opens onboarding
                    // after the login or policy handling has started.
                    dynamicOnboardingMode?.let(goToOnboard)
                }
            }
        }
    }

    fun refreshUser() {
        // Launching on viewModelScope means the load is cancelled when the view model is cleared.
        viewModelScope.launch { userRepo.loadUser() }
    }

    fun isNewWalletAndAck(currency: String) = userRepo.isNewWalletAndAck(currency)

    val hasReferFriendInstallReferrer: Boolean
        get() = guestUserRepo.installReferrer != null && guestUserRepo.installReferrer is ReferFriendsInstallReferrer

    fun clearInstallReferrerStatus() {
        guestUserRepo.onSuccessInstallReferrer()
    }
}
