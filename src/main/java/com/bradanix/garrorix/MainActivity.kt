/*
 * Hosts the app's only Compose UI and sends navigation state, deep links, notification intents and
 * in-app message clicks through the shared CoreNavigator object. onCreate starts coroutines on
 * lifecycleScope that collect deep-link URLs, home requests and module finish signals. It then
 * sets content that picks the current module screen from navigator flows and draws alerts, bottom
 * sheets and snackbars over it. A predictive back gesture scales, shifts and rounds the whole
 * content box in step with gesture progress before calling back navigation. Lifecycle callbacks
 * tell the navigator when the activity shows or goes to the background, and keep at most one
 * in-app messaging click listener registered.
 */
package com.bradanix.garrorix

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.PredictiveBackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.adaptive.currentWindowSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.bradanix.garrorix.account.AccountApp
import com.bradanix.core_kmm.barlink.util.ConfigManager
import com.bradanix.garrorix.checked_in.CheckedInApp
import com.bradanix.garrorix.location_search.LocationSearchApp
import com.bradanix.garrorix.login.LoginApp
import com.bradanix.garrorix.onboarding.OnboardingApp
import com.bradanix.core_kmm.shared.biometric.BiometricPromptUtils
import com.bradanix.garrorix.util.bottomsheets.ShowBottomSheet
import com.bradanix.garrorix.util.data.LegacyDropInHandler
import com.bradanix.garrorix.util.ui.Alert
import com.bradanix.garrorix.util.ui.BlurBox
import com.bradanix.garrorix.util.ui.CustomSnackbar
import com.bradanix.core_kmm.barlink.data.BaseNotification
import com.bradanix.core_kmm.barlink.experiments.ExperimentManager
import com.bradanix.core_kmm.barlink.experiments.ExperimentMode
import com.bradanix.core_kmm.barlink.repository.BackendManager
import com.bradanix.core_kmm.barlink.ui.UiTheme
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.DynamicModuleScreen
import com.bradanix.core_kmm.barlink.util.ModuleScreen
import com.bradanix.core_kmm.barlink.viewmodel.CheckedInHandler
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchHandler
import com.bradanix.core_kmm.barlink.viewmodel.MyNavigationScreenHandler
import com.bradanix.core_kmm.barlink.viewmodel.SecretManager
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.fontScaler
import com.bradanix.core_kmm.shared.util.DeepLinkHandler
import com.bradanix.core_kmm.shared.util.DeviceManager
import com.bradanix.core_kmm.shared.util.PermissionHandlerActivity
import com.bradanix.core_kmm.shared.util.parseUrlParams
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

class MainActivity : PermissionHandlerActivity() {

    /**
     * Holds the listener registered by the latest onResume so that the next resume or onDestroy
     * can unregister it; it is null before the first resume and after destroy.
     */
    private var inAppMessagingClickListener: FirebaseInAppMessagingClickListener? = null
    val linkHandler: DeepLinkHandler = DeepLinkHandler
    val nav: CoreNavigator get() = CoreNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            BackendManager.hasBiometrics = (
                BiometricPromptUtils.hasBio(
                    this@MainActivity
                )
            )
        }

        linkHandler.checkStoreLink()
        lifecycleScope.launch {
            // filterNotNull skips null emissions. From each URL only the last value in the map
            // returned by parseUrlParams reaches handleLink, so a URL with several parameters acts
            // on one of them. clearLinkMap runs even when no parameter was found.
            linkHandler.deepLinkUrl.filterNotNull().collect { url ->
                val params = url.parseUrlParams().values.lastOrNull()
                if (params != null) nav.handleLink(params)
                linkHandler.clearLinkMap()
            }
        }
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The launch intent is routed once here; intents sent to an already running instance
        // arrive through onNewIntent instead.
        intent?.let { handleLink(it) }

        DeviceManager.initialize(this)

        LegacyDropInHandler.get(this)

        // Observe modules
        observeHandler(CheckedInHandler)
        // A finished signal from either handler closes the whole activity.
        observeHandler(LocationSearchHandler)

        setUpRemoteConfig()
        // The Firebase Analytics id goes to the server (analytics/updateFirebaseInfo)
        Firebase.analytics.appInstanceId.addOnSuccessListener { id -> id?.let { ConfigManager.onFirebaseAnalyticsIdReceived(it) } }

        lifecycleScope.launch {
            // collectLatest cancels the previous block when a newer emission arrives, so if goHome
            // suspends, only the latest home request runs to the end.
            nav.prepareToGoHome.collectLatest {
                nav.goHome()
            }
        }

        setContent {
            val currNavBar = nav.currNavBar.current
            var progress by remember { mutableFloatStateOf(0f) }
            var edge by remember { mutableIntStateOf(0) }
            // Progress and edge are only updated when the current nav bar has an onClickBack, so
            // other screens get no shrink animation, yet nav.onBackClick still runs once the
            // gesture completes. The finally block resets progress on both completion and
            // cancellation, while edge keeps its last value.
            PredictiveBackHandler { backEvent ->
                try {
                    backEvent.collect {
                        if (currNavBar?.onClickBack != null) {
                            progress = it.progress
                            edge = it.swipeEdge
                        }
                    }
                    nav.onBackClick()
                } catch (e: CancellationException) {
                    // Gesture cancelled: nothing to do
                } finally {
                    progress = 0f
                }
            }

            // At progress 0.5 the content scales to 0.95, moves 50 px (right for a swipe from the
            // left edge, left otherwise) and gets 16.dp corners; at 1.0 it reaches 0.9, 100 px and
            // 32.dp.
            val scale = 1f - (progress * 0.1f)
            val direction = if (edge == android.window.BackEvent.EDGE_LEFT) 1f else -1f
            val translateX = (progress * 100f) * direction
            val cornerRadius = (progress * 32).dp

            // Runs after every successful recomposition, so transparent system bars and
            // edge-to-edge layout are applied again whenever the content recomposes.
            SideEffect {
                window?.statusBarColor = android.graphics.Color.TRANSPARENT
                window?.navigationBarColor = android.graphics.Color.TRANSPARENT
                WindowCompat.setDecorFitsSystemWindows(window, false)
            }
            // Observe screen size
            currentWindowSize()
            // Global override for fonts
            fontScaler = 1.15
            var paddingValues by remember {
                mutableStateOf(PaddingValues())
            }
            MaterialTheme(
                colorScheme = UiTheme.darkColorScheme
            ) {

                CompositionLocalProvider(LocalTextStyle provides TextStyle.Default) {
                    // Get nav screen flows

                    val legacyModuleScreen = nav.goToDynamicModule.current
                    val alertMsg = nav.alert.current
                    val toastMsg = nav.toast.current

                    // Keyed on the toast, so a new toast cancels the pending delay of the previous
                    // one and starts its own 4-second timer before closing; a null toast does
                    // nothing.
                    LaunchedEffect(toastMsg) {
                        toastMsg?.let {
                            delay(4000)
                            it.close()
                        }
                    }

                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer {
                                scaleX = scale
                                scaleY = scale
                                translationX = translateX
                            }
                            .clip(RoundedCornerShape(cornerRadius))
                    ) {
                        // The content is blurred while an alert is shown. Both when blocks can
                        // render, so a legacy dynamic module is drawn on top of the current module
                        // screen.
                        BlurBox(alertMsg != null) {
                            // Display current screen
                            when (nav.screen.current) {
                                is ModuleScreen.CheckedIn -> CheckedInApp()
                                is ModuleScreen.LocationSearch -> LocationSearchApp()
                            }
                            when (legacyModuleScreen) {
                                is DynamicModuleScreen.Onboarding -> OnboardingApp()
                                is DynamicModuleScreen.Login -> LoginApp()
                                is DynamicModuleScreen.Account -> AccountApp()
                                // With no legacy module, only the module screen above is visible.
                                null -> {}
                            }
                        }
                        Alert(alertMsg)
                        ShowBottomSheet(nav.showBottomSheet.current)

                        if (toastMsg != null) {
                            // zIndex 1 keeps the snackbar above the alert and bottom sheet that
                            // share this Box.
                            CustomSnackbar(
                                toastData = toastMsg,
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(bottom = paddingValues.calculateBottomPadding())
                                    .zIndex(1f)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The navigator is told the activity is visible again before the click listener is
        // replaced.
        nav.onShow()
        // Drop the listener registered by an earlier resume
        inAppMessagingClickListener?.let { listener ->
            FirebaseInAppMessaging.getInstance().removeClickListener(listener)
        }
        // Create new instance of the click listener
        val clickListener =
            FirebaseInAppMessagingClickListener { _, action ->
                runOnUiThread {
                    // Null or empty URLs are ignored. Otherwise the navigator gets the first try,
                    // and only when handleLink returns false is the URL opened as an ACTION_VIEW
                    // intent. The work is posted to the UI thread before it navigates or starts an
                    // activity.
                    if (!action.actionUrl.isNullOrEmpty()) {
                        if (!nav.handleLink(action.actionUrl ?: "")) try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW, Uri.parse(action.actionUrl)
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            // No installed app handles this scheme, so the URL is ignored.
                        }
                    }
                }
            }
        // Register click listener
        FirebaseInAppMessaging.getInstance().addClickListener(clickListener)
        // Store reference to listener
        inAppMessagingClickListener = clickListener

    }

    override fun onStop() {
        super.onStop()
        // Backgrounded when screen off too
        nav.onBackgrounded()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Remove click listener
        inAppMessagingClickListener?.let { listener ->
            FirebaseInAppMessaging.getInstance().removeClickListener(listener)
        }
        // Clearing the field means a later removal attempt finds nothing to unregister.
        inAppMessagingClickListener = null
    }

    // Handle notification all over the activity
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents delivered to the running activity go through the same routing as the launch
        // intent.
        handleLink(intent)
    }

    private fun handleLink(intent: Intent) {
        // The routing order is: the notification payload first (the extras are wrapped in a
        // RemoteMessage, with an empty Bundle when there are none), then the "action" extra, then
        // the data URI parsed by the link handler, and last the raw URI string, or an empty string
        // when the intent has no data.
        if (nav.handleNotification(BaseNotification(RemoteMessage(intent.extras ?: Bundle.EMPTY).data)))
            return
        val notificationAction = intent.getStringExtra("action")
        if (notificationAction == null) {
            val link = linkHandler.parseParams(intent.data?.toString())
            if (link != null)
                nav.handleLink(link)
            else
                nav.handleLink(intent.data?.toString() ?: "")
        } else {
            nav.handleLink(notificationAction)
        }
    }

    private fun observeHandler(handler: MyNavigationScreenHandler<*>) {
        // finish runs on each emission; the collection is tied to lifecycleScope, so it ends when
        // the activity is destroyed.
        handler.finished
            .onEach { finish() }
            .launchIn(lifecycleScope)
    }

    private fun setUpRemoteConfig() {
        val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

        val configSettings = remoteConfigSettings {
            // Outside production the fetch interval is 0, so each fetchAndActivate goes to the
            // server; production keeps the library's default interval.
            if (!SecretManager.settings.currEnv.isProd)
                minimumFetchIntervalInSeconds = 0
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // The listener is scoped to this activity and runs whether the fetch succeeds or fails. On
        // failure, getString returns previously activated values or the XML defaults. Each
        // ExperimentMode key is read by its enum name, converted with getFromId and stored in
        // ExperimentManager.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) {
            ExperimentMode.Keys.entries.forEach { key ->
                val value = remoteConfig.getString(key.name)
                ExperimentManager.addConfig(key, key.getFromId(value))
            }
        }
    }
}
