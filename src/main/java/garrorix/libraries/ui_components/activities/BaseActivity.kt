/*
 * Base activity that shows configurable alert dialogs and a single loading dialog, applies the
 * stored theme, and reacts to user, theme and permission changes. Each dialog is built from a
 * DialogConfig: getDialogParams supplies default texts, showButtonDialog lets callers override
 * them, and the config's ordinal comes back as the request code in the button callbacks. In
 * onCreate the theme is applied before any other setup, and three flow collectors start that run
 * only while the activity is resumed. Subclasses that turn on shouldHandleDataSetup also get the
 * version check, in-app message link handling and permission checks. The file also defines the
 * observe and observeMany helpers that run those collectors.
 */
package garrorix.libraries.ui_components.activities

import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.DialogConfig.*
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.NavData.Action.*
import garrorix.libraries.repositories.data.Permission
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.Theme
import garrorix.libraries.repositories.data.VersionAction
import garrorix.libraries.repositories.interfaces.AuthStatusListener
import garrorix.libraries.repositories.interfaces.INavigator
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.repositories.util.Applic
import garrorix.libraries.repositories.util.getNavData
import garrorix.libraries.repositories.util.FeatureHandler
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.data.style
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogBuilder
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.fragments.dialogs.DialogParams
import garrorix.libraries.ui_components.fragments.dialogs.EditTextDialogFragment
import garrorix.libraries.ui_components.fragments.dialogs.LoadingDialogFragment
import garrorix.libraries.ui_components.fragments.dialogs.bottomsheets.BottomSheetLoginFragment
import garrorix.libraries.ui_components.interfaces.IBaseFragmentListener
import garrorix.libraries.ui_components.util.fetchResourceIdFromAttribute
import garrorix.libraries.ui_components.util.updateActionBarHeight
import garrorix.libraries.ui_components.util.updateThemeResourceMap
import garrorix.libraries.ui_components.viewmodels.PermissionRequestViewModel
import garrorix.libraries.ui_components.viewmodels.UserViewModel

import android.content.res.Configuration
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.content.Context
import android.view.WindowManager

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.launch

/**
 * Subclasses must call super in onCreate, onResume, onPause and onDestroy, because theme setup,
 * listener registration and cleanup happen there.
 */
@AndroidEntryPoint
abstract class BaseActivity : Hilt_BaseActivity(), IBaseFragmentListener,
    AlertDialogFragment.ISimpleDialogListener, AuthStatusListener {
    private val TAG = "BaseActivity"

    @Inject
    lateinit var featureHandler: FeatureHandler

    /**
     * Protected so that subclasses share this activity-scoped view model instead of creating their
     * own.
     */
    protected val userVM by viewModels<UserViewModel>()
    private val permissionRequestVM by viewModels<PermissionRequestViewModel>()
    /**
     * Set inside onCreate before any other use, so reading amiTheme before super.onCreate has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var theme: Theme
    val amiTheme get() = theme
    fun updateToolbarHeight(isShort: Boolean) {
        // Does nothing when the current layout has no view with the toolbar id.
        updateActionBarHeight(this, findViewById<Toolbar>(R.id.toolbar) ?: return, isShort)
    }

    /**
     * The request code is the DialogConfig ordinal set in showButtonDialog, mapped back through
     * DialogConfig.getFromId. Configs not listed here, and unknown codes, do nothing.
     */
    override fun onPositiveButtonClicked(requestCode: Int) = when (DialogConfig.getFromId(requestCode)) {
        // Both authentication errors open the login sheet on the location tab with required set to
        // false.
        DIALOG_INVALID_PLAYER_ID, DIALOG_INVALID_AUTHENTICATION -> showAutoLogin(TabType.LOCATION_TAB, null, false)
        DIALOG_CHECK_VERSION_SUGGEST, DIALOG_CHECK_VERSION_FORCE -> navigator.navigate(
            this, NavData(GoToStoreListing)
        )
        DIALOG_ADD_FUNDS, DIALOG_REQUIRES_FUNDS, DIALOG_INSUFFICIENT_BALANCE -> navigator.navigate(
            this, NavData(GoToFunds)
        )
        DIALOG_REFERRAL_SUCCESS_MESSAGE -> navigator.navigate(
            this, NavData(GoToTransactions)
        )
        // A positive answer to the promo reuse dialog only clears the stored install referrer
        // status; it does not navigate.
        DIALOG_PROMO_ACCOUNT_REUSE -> userVM.clearInstallReferrerStatus()
        DIALOG_WALLET_NEW_CURRENCY -> navigator.navigate(this, NavData(GoToFunds))
        else -> {}
    }

    /**
     * Holds the one loading dialog this activity adds, so repeated show calls update its text
     * instead of stacking fragments.
     */
    private var loadingFrag: LoadingDialogFragment? = null

    /**
     * Creates the fragment only on the first call; later calls just change its message.
     * commitAllowingStateLoss lets the dialog be added even after the activity state is saved.
     */
    override fun showProgressDialog(message: String) {
        if (loadingFrag == null) {
            val fragment = LoadingDialogFragment()
            supportFragmentManager.beginTransaction()
                .add(fragment, "progressDialog")
                .commitAllowingStateLoss()
            loadingFrag = fragment
        }
        loadingFrag!!.updateLoadingText(message)
    }

    /**
     * Dropping the reference means the next showProgressDialog builds a new fragment. onPause
     * calls this, so a loading dialog never survives a pause.
     */
    override fun hideProgressDialog() {
        loadingFrag?.dismissAllowingStateLoss()
        loadingFrag = null
    }

    /**
     * Open so subclasses can add configs or change defaults. Configs that set no title or message
     * depend on the caller passing them to showButtonDialog. Unlisted configs get only an OK
     * button.
     */
    protected open fun getDialogParams(dialogConfig: DialogConfig?): DialogParams {
        val params = DialogParams()
        when (dialogConfig) {
            DIALOG_INVALID_PLAYER_ID -> params.apply {
                title = getString(R.string.dialogNotAuthenticatedTitle)
                message = getString(R.string.errorMessageInvalidPlayerId)
                positiveButtonText = getString(R.string.logIn)
                negativeButtonText = getString(android.R.string.cancel)
            }
            DIALOG_INVALID_AUTHENTICATION -> params.apply {
                title = getString(R.string.dialogNotAuthenticatedTitle)
                message = getString(R.string.errorMessageInvalidAuthentication, AppConfig.appName)
                positiveButtonText = getString(R.string.logIn)
                negativeButtonText = getString(android.R.string.cancel)
            }
            DIALOG_CHECK_VERSION_SUGGEST -> params.apply {
                title = getString(R.string.dialogCheckVersionTitle)
                message = getString(R.string.dialogCheckVersionSuggestMessage)
                positiveButtonText = getString(R.string.dialogCheckVersionSuggestPositive)
                negativeButtonText = getString(R.string.dialogCheckVersionSuggestNegative)
            }
            DIALOG_CHECK_VERSION_FORCE -> params.apply {
                title = getString(R.string.dialogCheckVersionTitle)
                message = getString(R.string.dialogCheckVersionForceMessage)
                positiveButtonText = getString(android.R.string.ok)
                // The only config here that makes the dialog non-cancelable, so the forced update
                // prompt can be left only through its button.
                cancelable = false
            }
            DIALOG_REQUIRES_FUNDS -> params.apply {
                positiveButtonText = getString(R.string.dialogButtonContinue)
                negativeButtonText = getString(R.string.cancel)
                title = getString(R.string.dialogInsufficientFundsTitle)
                message = getString(R.string.dialogMsgFeatureRequiresFunds)
            }
            DIALOG_INSUFFICIENT_BALANCE -> params.apply {
                title = getString(R.string.accountAddFundsLimitTitle)
                message = getString(R.string.songPurchaseInvalidBalanceMessage)
                positiveButtonText = getString(R.string.dialogButtonContinue)
                negativeButtonText = getString(R.string.cancel)
            }
            DIALOG_REFERRAL_SUCCESS_MESSAGE -> params.apply {
                title = getString(R.string.dialogReferralSuccessTitle)
                message = getString(R.string.dialogReferralSuccessMessage, AppConfig.appCompanyShort)
                negativeButtonText = getString(R.string.dialogReferralSuccessNegativeAction)
                positiveButtonText = getString(R.string.dialogReferralSuccessPositiveAction)
            }
            DIALOG_PROMO_ACCOUNT_REUSE -> params.apply {
                title = getString(R.string.unableToRedeemPromo)
                message = getString(R.string.errorMessageReferralCodeDeviceUUIDAlreadyExists)
                positiveButtonText = getString(android.R.string.ok)
            }
            DIALOG_CONNECTION_ERROR -> params.apply {
                title = getString(R.string.dialogErrorConnectionErrorTitle)
                message = getString(R.string.webCallConnectionError)
                positiveButtonText = getString(android.R.string.ok)
            }
            DIALOG_REDEEM_CODE_INVALID_EMAIL -> params.apply {
                title = getString(R.string.dialogEmailValidationTitle)
                positiveButtonText = getString(android.R.string.ok)
                message = getString(R.string.redeemCodeInvalidEmailMessage)
            }
            DIALOG_ERROR_SUPER, DIALOG_ERROR -> params.apply {
                positiveButtonText = getString(android.R.string.ok)
                title = getString(R.string.errorUnknown)
                message = getString(R.string.errorMessageGeneric)
            }
            DIALOG_SIGN_OUT -> params.apply {
                title = getString(R.string.action_logout)
                message = getString(R.string.dialogSignOutMsg, AppConfig.appCompanyShort)
                positiveButtonText = getString(R.string.dialogButtonContinue)
                negativeButtonText = getString(android.R.string.cancel)
            }
            // The exit, song-play, playlist-delete, confirm-cancel and send configs set only
            // button labels, so callers must supply the title and message.
            DIALOG_EXIT_ACTIVITY -> params.apply {
                positiveButtonText = getString(android.R.string.ok)
                negativeButtonText = getString(android.R.string.cancel)
            }

            DIALOG_VENUE_OFFLINE -> params.apply {
                title = getString(R.string.venueOfflineTitle)
                message = getString(R.string.venueOfflineMessage)
                positiveButtonText = getString(android.R.string.ok)
            }

            DIALOG_CONFIRM_SONG_PLAY -> params.apply {
                negativeButtonText = getString(android.R.string.cancel)
                positiveButtonText = getString(R.string.songPlayButton)
            }

            // The only config with a neutral button. The three buttons come back through the
            // positive, negative and neutral callbacks.
            DIALOG_RATE -> params.apply {
                title = getString(R.string.rateTitle, AppConfig.appName)
                message = getString(R.string.rateMessage, AppConfig.appName)
                positiveButtonText = getString(R.string.rateRateIt)
                negativeButtonText = getString(R.string.rateNever)
                neutralButtonText = getString(R.string.rateNotNow)
            }

            DIALOG_SUCCESS_PROMO_CODE -> params.apply {
                title = getString(R.string.dialogTitleRedeemCodeConfirm)
                positiveButtonText = getString(android.R.string.ok)
            }

            DIALOG_PURCHASE_ERROR -> params.apply {
                title = getString(R.string.dialogErrorTitle)
                message = getString(R.string.errorMessageIncompletePurchase)
                positiveButtonText = getString(R.string.dialogButtonContinue)
                negativeButtonText = getString(R.string.resend)
            }

            DIALOG_PURCHASE_RETRY -> params.apply {
                title = getString(R.string.dialogRetryTitle)
                message = getString(R.string.purchaseRetryMessage)
                positiveButtonText = getString(R.string.dialogButtonContinue)
                negativeButtonText = getString(R.string.resend)
            }

            DIALOG_PLAYLIST_DELETE -> params.apply {
                positiveButtonText = getString(R.string.deleteLower)
                negativeButtonText = getString(android.R.string.cancel)
            }

            // The message with an end time is used only when a checked-in device exists and its
            // end time is not empty; otherwise the plain paused message is formatted with the
            // device's reason message.
            DIALOG_JUKEBOX_PAUSED -> {
                val device = DataStore.checkedInLocation?.device
                params.positiveButtonText = getString(android.R.string.ok)
                params.title = getString(R.string.errorMessageJukeboxPausedTitle)
                params.message =
                    if (device != null && device.reasonMessageEndTime.isNotEmpty())
                        getString(
                            R.string.errorMessageJukeboxPausedMessageEndTime,
                            device.reasonMessage, device.reasonMessageEndTime
                        )
                    else
                        getString(R.string.errorMessageJukeboxPausedMessage, device?.reasonMessage)
            }
            DIALOG_CONFIRM_CANCEL -> params.apply {
                positiveButtonText = getString(R.string.purchaseConfirmationContinue)
                negativeButtonText = getString(R.string.cancel)
            }
            DIALOG_SEND_NO -> params.apply {
                positiveButtonText = getString(R.string.send)
                negativeButtonText = getString(R.string.noThanks)
            }

            else -> params.apply {
                positiveButtonText = getString(android.R.string.ok)
            }
        }
        return params
    }

    /**
     * An empty title and message mean the config's defaults from getDialogParams are shown.
     */
    override fun showButtonDialog(config: DialogConfig) = showButtonDialog(config, "", "")
    /**
     * Unpacks ButtonDialogData and resolves its message with this activity as the context before
     * building the dialog.
     */
    fun showButtonDialog(
        data: ButtonDialogData,
        listener: AlertDialogFragment.ISimpleDialogListener = this
    ) = data.run { showButtonDialog(config, title, getMessage(this@BaseActivity), posBtn, negBtn, listener) }

    fun showButtonDialog(
        mButtonDialogConfig: DialogConfig?, mButtonTitle: String = "", mButtonMessage: String = ""
    ) {
        // Passes listener by name so the call reaches the full overload with empty button texts.
        showButtonDialog(mButtonDialogConfig, mButtonTitle, mButtonMessage, listener = this)
    }

    /**
     * Each empty string falls back to the config default through ifEmpty, so a caller cannot blank
     * out a default text by passing "". For example, DIALOG_SIGN_OUT with a custom title shows
     * that title with the default sign-out message and buttons.
     */
    fun showButtonDialog(
        mButtonDialogConfig: DialogConfig?, mButtonTitle: String = "", mButtonMessage: String = "",
        positiveBtnText: String = "", negativeBtnText: String = "",
        listener: AlertDialogFragment.ISimpleDialogListener = this
    ) {
        // A null config shows nothing and returns without error.
        if (mButtonDialogConfig == null) return
        val dialogParams = getDialogParams(mButtonDialogConfig)
        val builder = AlertDialogBuilder()
            .setTheme(fetchResourceIdFromAttribute(this, R.attr.themeDialogStyle))
            .setTitle(mButtonTitle.ifEmpty { dialogParams.title })
            .setMessage(mButtonMessage.ifEmpty { dialogParams.message })
            .setPositiveButtonText(positiveBtnText.ifEmpty { dialogParams.positiveButtonText })
            .setNegativeButtonText(negativeBtnText.ifEmpty { dialogParams.negativeButtonText })
            .setNeutralButtonText(dialogParams.neutralButtonText).setCancelable(dialogParams.cancelable)
            .setTag("buttonDialog")
            .setRequestCode(mButtonDialogConfig.ordinal)

        // The text-input layout is used only when the listener also implements
        // EditTextDialogListener; otherwise an editable config still produces a plain alert.
        val fragment = if ((mButtonDialogConfig == DIALOG_EDITABLE || mButtonDialogConfig == DIALOG_EDITABLE_HIDDEN_INPUT)
            && listener is EditTextDialogFragment.EditTextDialogListener
        ) {
            builder.apply {
                setLayoutResId(R.layout.dialog_text_input)
                // DIALOG_EDITABLE_HIDDEN_INPUT differs from DIALOG_EDITABLE only by this
                // hide-input flag.
                setHideInput(mButtonDialogConfig == DIALOG_EDITABLE_HIDDEN_INPUT)
            }.run { editTextCreate(listener) as AlertDialogFragment }
        } else builder.create(listener)

        // The cancel listener is set only when the listener implements
        // ISimpleDialogCancelListener; otherwise null is passed.
        fragment.setCancelListener(listener as? AlertDialogFragment.ISimpleDialogCancelListener)
            .show(supportFragmentManager)
    }

    /**
     * Registered in onCreate, so askForPermissions must not be called before onCreate has run.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>
    fun askForPermissions(permission: Permission) {
        // The view model decides whether the system prompt is needed; when it returns false,
        // nothing is launched.
        if (userVM.askForPermissions(this, permission)) {
            requestPermissionLauncher.launch(arrayOf(permission.id))
        }
    }

    // Keep the soft keyboard hidden when the window is shown
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only when the activity is recreated from saved state.
        if (savedInstanceState != null) intent.getNavData(true)
        userVM.loadTheme(resources)
        // The version check runs only for subclasses that turn on shouldHandleDataSetup, and only
        // while Applic.handleCreated is set. onResume clears that flag.
        if (Applic.handleCreated && shouldHandleDataSetup) userVM.checkVersion(
            this,
            navigator
        )

        // Activity result launchers must be registered before the activity is started, which is
        // why this happens in onCreate. The callback rechecks permissions once for each returned
        // key that maps to a known Permission, whether or not it was granted.
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { isGranted ->
            isGranted.keys.forEach { Permission.getFromId(it)?.run { userVM.checkPermissions(this@BaseActivity) } }
        }

        //handle theme setter before anything else.
        runBlocking {
            // runBlocking stops the main thread until the theme flow emits its first value. This
            // makes sure both the theme field and the window theme are set before subclasses
            // inflate their views.
            setTheme(userVM.theme.first().also { theme = it }.style)
        }

        // A snapshot taken before the collectors start. The user collector compares each emission
        // against it and updates it, so onAuthStatusChanged fires only when the status really
        // changes.
        var isAuthenticated = userVM.user.value.isAuthenticated
        // The three blocks run in separate coroutines, so the endless collectors do not block each
        // other. All of them are cancelled on pause and started again on every resume.
        observeMany(
            { // First emission reloads the theme unless it changed, any other applies a theme change
                // Only two emissions are taken. Index 0 reloads the theme resources when it matches
                // the current theme, and any other emission goes through checkTheme, which may
                // recreate the activity. Later emissions are ignored by this activity instance.
                userVM.theme.take(2).collectIndexed { index, it ->
                    if (index == 0 && it == theme) userVM.loadTheme(resources)
                    else checkTheme(it)
                }
            },
            {
                // Because collection restarts on each resume, the checks below run again for the
                // value the flow delivers at that point.
                userVM.user.collect {
                    //send referral success message
                    if (userVM.referralDataPendingSuccessMessage) {
                        // The refresh repeats on every emission while the flag is set. The flag is
                        // cleared only after an emission shows a validated account, which also
                        // shows the success dialog once.
                        userVM.refreshUser()
                        if (it.accountValidated) {
                            showButtonDialog(DIALOG_REFERRAL_SUCCESS_MESSAGE)
                            userVM.referralDataPendingSuccessMessage = false
                        }
                    }
                    // For example, if the snapshot is false and an emission arrives with
                    // isAuthenticated true, the snapshot becomes true and onAuthStatusChanged is
                    // called once; further true emissions do nothing.
                    if (it.isAuthenticated != isAuthenticated) {
                        isAuthenticated = it.isAuthenticated
                        onAuthStatusChanged(isAuthenticated, it.logOutReason)
                    }

                    // This flag is not cleared in this block. The promo reuse dialog's positive
                    // button is what calls clearInstallReferrerStatus.
                    if (userVM.hasReferFriendInstallReferrer) {
                        userVM.refreshUser()
                        if (it.isAuthenticated) {
                            showButtonDialog(DIALOG_PROMO_ACCOUNT_REUSE)
                        }
                    }
                }
            },
            { permissionRequestVM.triggerCallback.collectLatest { it.invoke(this) } }
        )
    }

    /**
     * Replacing the stored intent lets later reads of intent in this activity see the newest
     * launch data instead of the one that first created the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Resetting the flag limits this setup to one run per foregrounding, even when several
        // resumes follow.
        if (Applic.handleForegrounded && shouldHandleDataSetup) {
            Applic.handleForegrounded = false
            // Any earlier listener is removed before a new one is added, so one activity never has
            // two click listeners registered.
            inAppMessagingClickListener?.run { FirebaseInAppMessaging.getInstance().removeClickListener(this) }
            inAppMessagingClickListener =
                FirebaseInAppMessagingClickListener { _, action ->
                    runOnUiThread {
                        // A missing action URL becomes an empty Uri. Any URL whose NavData action
                        // is Unknown is treated as external rather than as an in-app route.
                        val uri = Uri.parse(action.actionUrl ?: "")
                        val nav = NavData.createFromUrl(uri).takeIf { data -> data.action != Unknown }
                        if (nav != null) navigator.navigate(this, nav)
                        else {
                            val scheme = uri.scheme
                            // External links are opened only when the URI has a scheme, so an
                            // empty or relative URL is ignored without starting an activity.
                            if (!scheme.isNullOrEmpty()) try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW, uri
                                    )
                                )
                            } catch (e: ActivityNotFoundException) {
                                // No installed app handles this scheme, so the URL is ignored.
                            }
                        }
                    }
                }.also { FirebaseInAppMessaging.getInstance().addClickListener(it) }

            userVM.checkPermissions(this)
        }

        // The value is read on every resume. FORCE shows its non-cancelable dialog on each resume,
        // while SUGGEST shows only when handleCreated is still set.
        userVM.versionAction.let {
            when (it.value) {
                VersionAction.SUGGEST -> if (Applic.handleCreated && shouldHandleDataSetup) showButtonDialog(
                    DIALOG_CHECK_VERSION_SUGGEST
                )
                VersionAction.FORCE -> showButtonDialog(DIALOG_CHECK_VERSION_FORCE)
                else -> {}
            }
        }
        // Clearing the flag after the first resume means the suggested-update dialog and the
        // onCreate version check do not repeat for later activities.
        if (shouldHandleDataSetup) Applic.handleCreated = false
    }

    override fun onPause() {
        super.onPause()
        hideProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the click listener added in onResume so the in-app messaging SDK stops
        // calling back into this destroyed activity.
        inAppMessagingClickListener?.run { FirebaseInAppMessaging.getInstance().removeClickListener(this) }
        inAppMessagingClickListener = null
    }

    /**
     * A no-op hook that subclasses override to rebuild their action bar.
     */
    open fun refreshActionBar() {}

    /**
     * The resource map is updated for every theme passed in. The activity is recreated only when
     * the theme really changed, and the field is set first so the comparison after recreation sees
     * the new value.
     */
    internal fun checkTheme(newTheme: Theme) {
        updateThemeResourceMap(newTheme)
        if (theme != newTheme) {
            theme = newTheme
            setTheme(newTheme.style)
            recreate()
        }
    }

    /**
     * Negative and neutral clicks do nothing here; subclasses override them for the configs they
     * own.
     */
    override fun onNegativeButtonClicked(requestCode: Int) {}

    override fun onNeutralButtonClicked(requestCode: Int) {}

    /**
     * Non-null while a login sheet is showing; showAutoLogin uses it to keep a second sheet from
     * opening.
     */
    private var autoLoginFrag: BottomSheetLoginFragment? = null

    private var inAppMessagingClickListener: FirebaseInAppMessagingClickListener? = null

    @Inject
    open lateinit var navigator: INavigator
    /**
     * False by default. A subclass that returns true gets the version checks, in-app message
     * handling and permission checks, and clears Applic.handleCreated on resume.
     */
    protected open val shouldHandleDataSetup: Boolean = false
    protected open val handleFailedViewModelRestore: Boolean = false
    fun showAutoLogin(
        tabType: TabType,
        newUserMessage: String? = null,
        required: Boolean = true,
        onDismiss: () -> Unit = {},
    ) {
        // Calls made while a sheet is already showing are dropped, and their onDismiss callback
        // never runs.
        if (autoLoginFrag != null) return
        // The dismiss callback clears the guard before calling onDismiss, so onDismiss may open a
        // new login sheet.
        BottomSheetLoginFragment.newInstance(tabType, navigator, newUserMessage, required) {
            autoLoginFrag = null
            onDismiss.invoke()
        }.apply { show(supportFragmentManager, "BottomSheetLogin") }
            .also { autoLoginFrag = it }
    }

    override fun attachBaseContext(newBase: Context?) {
        // Forcing fontScale to 1.0 keeps the user's system font size setting from scaling text in
        // this activity.
        val config = Configuration(newBase?.resources?.configuration).apply {
            fontScale = 1.0f
        }
        // This must be applied before super.attachBaseContext and before any resources are
        // accessed; ContextThemeWrapper rejects an override configuration once its resources
        // exist.
        applyOverrideConfiguration(config)
        super.attachBaseContext(newBase)
    }

    /**
     * Returns the first child of the primary navigation fragment, or null when there is no primary
     * fragment or it has no children.
     */
    val activeFragNavHost: Fragment? get() = supportFragmentManager.primaryNavigationFragment?.run {
        childFragmentManager.fragments.firstOrNull()
    }
}

 /**
  * A single-block form of observeMany.
  */
 fun LifecycleOwner.observe(block: suspend () -> Unit) {
    observeMany(block)
}

/**
 * Call this once per owner, for example from onCreate. Each call adds another repeatOnLifecycle
 * loop, so repeated calls would run duplicate collectors.
 */
fun LifecycleOwner.observeMany(vararg blocks: suspend () -> Unit) {
    lifecycleScope.launch {
        // repeatOnLifecycle cancels the blocks when the owner drops below RESUMED and starts all
        // of them again from scratch on the next resume.
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            blocks.forEach { launch { it() } }
        }
    }
}
