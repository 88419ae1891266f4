/*
 * Shows onboarding as a screen driven by OnBoardingViewModel. On creation it starts collecting the
 * view model's navigation and completion flows, then initializes the view model with the referrer
 * parsed from the launching intent's query, the task-root flag and navigation data. The UI shows a
 * loading screen until the state is Success, then renders that content and sends button clicks
 * back to the view model.
 */
package garrorix.features.guest_account.activities

import garrorix.features.guest_account.viewmodels.OnBoardingViewModel
import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.data.installReferrer.GooglePlayInstallReferrer
import garrorix.libraries.repositories.util.getNavData
import garrorix.libraries.ui_components.activities.observeMany

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState

import com.bradanix.core_ui.compose.screens.AmiLoadingScreen
import com.bradanix.core_ui.compose.viewmodel.helpers.ScreenState

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.collectLatest

import unnamed.DynamicPage
import unnamed.getColorScheme

@AndroidEntryPoint
internal class OnBoardingActivity : Hilt_OnBoardingActivity() {
    private val viewModel: OnBoardingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The collectors are set up before initialize is called, so they are already in place when
        // the view model starts.
        setupCollectors()
        val installReferrer = GooglePlayInstallReferrer.parseInstallReferrer(intent?.data?.query)
        viewModel.initialize(
            context = this,
            isTaskRoot = isTaskRoot,
            referrer = installReferrer,
            navData = intent.getNavData(true)
        )

        setContent {
            val state = viewModel.state.collectAsState()
            MaterialTheme(colorScheme = amiTheme.getColorScheme()) {
                val screenState = state.value
                // Any state other than Success, errors included, falls back to the loading screen.
                if (screenState is ScreenState.Success)
                    DynamicPage(screen = screenState.content) { viewModel.onClickButton(this, it) }
                else AmiLoadingScreen()
            }
        }
    }

    /**
     * Auth status changes are ignored on this screen.
     */
    override fun onAuthStatusChanged(authStatus: Boolean, logOutReason: LogOutReason?) {}

    // Back navigation is disabled while onboarding is shown.
    override fun onBackPressed() {}

    override fun onResume() {
        super.onResume()
        if (viewModel.completeAfterResume) viewModel.exitOnBoarding()
    }

    private fun setupCollectors() = observeMany(
        {
            // Each navigation request is passed on with this activity as the context, and any
            // emission on completed finishes the activity.
            viewModel.navigateAction.collectLatest { navData -> navigator.navigate(this, navData) }
        },
        { viewModel.completed.collectLatest { finish() } }
    )
}
