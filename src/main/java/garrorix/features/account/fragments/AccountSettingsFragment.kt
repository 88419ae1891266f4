/*
 * Shows an account settings screen with a dark-mode switch, a purchase-confirmation switch and a
 * list of notification preferences, and sends every change to the activity-scoped
 * AccountViewModel. onCreate builds the list adapter before onCreateView attaches it to the view.
 * observeMany starts three blocks: one keeps collecting player preferences, one reads notification
 * preferences once, and one shows each alert as a dialog. An empty preference result shows a
 * timeout dialog instead of filling the views. A theme that differs from the first one seen
 * recreates the activity.
 */
package garrorix.features.account.fragments

import garrorix.features.account.R
import garrorix.features.account.adapters.AccountSettingsAdapter
import garrorix.features.account.databinding.FragmentAccountSettingsBinding
import garrorix.features.account.viewmodels.AccountViewModel
import garrorix.libraries.repositories.data.Theme
import garrorix.libraries.repositories.data.json.PlayerPreferencesJson
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.isNightModeActive
import garrorix.libraries.ui_components.util.updateThemeResourceMap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first

@AndroidEntryPoint
class AccountSettingsFragment : AblFragment() {

    private var binding: FragmentAccountSettingsBinding? = null
    /**
     * Scoped to the activity, so other fragments of the same activity share this view model
     * instance.
     */
    private val accountVM by activityViewModels<AccountViewModel>()
    private lateinit var listAdapter: AccountSettingsAdapter
    /**
     * Holds the theme from the first non-empty preferences, which serves as the baseline for
     * spotting a later change.
     */
    lateinit var currentTheme: Theme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes each notification item changed in the list straight to the view model.
        listAdapter = AccountSettingsAdapter { accountVM.updateNotificationPref(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAccountSettingsBinding.inflate(inflater)
        mRootView = binding!!.root

        // Hides the theme row when night mode is already active.
        binding!!.switchTheme.llBaseItem.visibility = if (isNightModeActive(resources)) View.GONE else View.VISIBLE
        binding!!.switchTheme.tvLabel.text = getString(R.string.preferenceDarkMode)
        // Stores the theme as a string under the Theme key: checked maps to DarkMode and unchecked
        // to Default.
        binding!!.switchTheme.switchView.setOnCheckedChangeListener { _, isChecked ->
            accountVM.updatePlayerPrefs(
                mapOf(
                    PlayerPreferencesJson.Keys.Theme to (if (isChecked) Theme.DarkMode else Theme.Default).toString()
                )
            )
        }
        binding!!.switchPurchase.tvLabel.text = getString(R.string.preferenceConfirmPurchases)
        binding!!.switchPurchase.switchView.setOnCheckedChangeListener { _, isChecked ->
            accountVM.updateSongPurchaseConfirmation(isChecked)

        }

        binding!!.rvItems.adapter = listAdapter

        observeMany(
            {
                accountVM.playerPrefs.collect { prefs ->
                    if (prefs.isNotEmpty()) {
                        // Only the first emission sets the baseline, so a later emission with
                        // another theme leads to recreation.
                        if (!this::currentTheme.isInitialized)
                            currentTheme = prefs.playerTheme
                        binding!!.switchTheme.switchView.setCheckedSilent(prefs.playerTheme == Theme.DarkMode)
                        // Passes the baseline theme, not the incoming one. After recreate, a new
                        // fragment instance starts with currentTheme uninitialized and takes the
                        // incoming theme as its baseline.
                        updateThemeResourceMap(currentTheme)
                        // Recreate the activity so a changed theme takes effect
                        if (currentTheme != prefs.playerTheme) {
                            requireActivity().recreate()
                        }
                    } else baseActivity!!.showButtonDialog(WebResult.TIMEOUT.toDialog())
                }
            },
            {
                // first() reads a single value, so later changes to notification preferences do
                // not refresh these views.
                accountVM.notificationPrefs.first().also { pref ->
                    if (pref.isNotEmpty()) {
                        binding!!.switchPurchase.switchView.setCheckedSilent(pref.songPurchaseConfirmation)
                        // Gives the adapter its own copy of each item rather than the emitted
                        // instances.
                        listAdapter.setItems(pref.notifications.map { it.copy() })
                    } else baseActivity!!.showButtonDialog(WebResult.TIMEOUT.toDialog())
                }
            },
            {
                accountVM.alert.collect {
                    baseActivity!!.showButtonDialog(it)
                }
            }
        )

        return binding!!.root
    }

    /**
     * Sets the action bar title each time the base class refreshes the view.
     */
    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        displayActionBar(getString(R.string.accountSetting))
    }
}
