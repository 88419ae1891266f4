/*
 * Hosts the checked-in screen, a view pager that keeps every tab page alive with a bottom
 * navigation bar as its selector, and routes navigation requests into those tabs. onCreate wires
 * the bar listeners, restores the saved tab, sets up the pager and then starts collectors for the
 * navigator, fragment navigation, location, deep link and purchase flows. currentTabType and
 * _currentTab are the shared state. selectTab keeps them in step with the bar and the pager page,
 * and back handling, dismissal, results and new intents all act on _currentTab's child fragment
 * manager. Intent-driven navigation waits until a fragment has attached, which readyForNav tracks.
 */
package garrorix.features.checked_in.activities

import garrorix.features.checked_in.R
import garrorix.features.checked_in.adapter.BottomBarAdapter
import garrorix.features.checked_in.databinding.ActivityCheckedInBinding
import garrorix.features.checked_in.fragments.ContainerFragment
import garrorix.features.checked_in.util.Navigator
import garrorix.features.checked_in.viewModels.LocationViewModel
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.DeviceJson
import garrorix.libraries.repositories.interfaces.INavigator
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.repositories.util.getNavData
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.components.PurchaseViewModel
import garrorix.libraries.ui_components.compose.ComposeFragment
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.fragments.LoginStartFragment
import garrorix.libraries.ui_components.fragments.dialogs.DialogParams
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener
import garrorix.libraries.ui_components.interfaces.IBaseFragmentListener
import garrorix.libraries.ui_components.interfaces.NewIntentReceiver
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bradanix.core_kmm.shared.util.DeepLinkHandler
import com.bradanix.core_ui.util.lazyUnsafe
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

@AndroidEntryPoint
class CheckedInActivity : Hilt_CheckedInActivity(), IBaseFragmentListener, DismissibleFragmentListener {

    @Inject override lateinit var navigator: INavigator

    private lateinit var binding: ActivityCheckedInBinding
    /**
     * Casts the injected navigator to the concrete Navigator with `as`, so reading this throws
     * ClassCastException if another INavigator implementation is bound.
     */
    val myNavigator: Navigator get() = navigator as Navigator
    /**
     * Assigned only in onBackPressed's toast branch. The cancel branch can run only within 2
     * seconds of pressedBack being set, and that happens in the same branch that assigns this
     * toast.
     */
    private lateinit var backToast: Toast
    /**
     * Stays false until the first fragment attaches to supportFragmentManager; until then
     * handleNavigation returns without doing anything.
     */
    var readyForNav = false

    /**
     * The id of this value is also the pager page index and the adapter position used by getItem.
     */
    var currentTabType: TabType = TabType.LOCATION_TAB
        private set
    /**
     * The AblFragment last shown by selectTab; null until the first selectTab call in onCreate.
     */
    private var _currentTab: AblFragment? = null

    /**
     * Created on first access, reading the user's authentication state at that moment; later
     * changes reach it through onAuthStatusChanged.
     */
    private val pagerAdapter: BottomBarAdapter by lazyUnsafe {
        BottomBarAdapter(supportFragmentManager, userVM.user.value.isAuthenticated)
    }
    private val locationVM: LocationViewModel by viewModels()
    private val purchaseVM: PurchaseViewModel by viewModels()

    override val handleFailedViewModelRestore = true

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Because it starts at
     * 0, the first press is always far outside the 2 second window.
     */
    private var pressedBack: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckedInBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setSupportActionBar(binding.toolbar)
        refreshActionBar()

        // Stays false until one selection is accepted. Until then, switching away is refused while
        // the current tab is a ContainerFragment whose fragment has not loaded.
        var canSelectTabs = false
        binding.bottomNavigation.setOnNavigationItemSelectedListener {
            // only navigate to a tab that has already been loaded
            if (!canSelectTabs) {
                val tab = pagerAdapter.getItem(currentTabType.id)
                if (tab is ContainerFragment) {
                    if (!tab.currentFragmentLoaded) {
                        // Pushes the bar back to the current tab's item and consumes the event
                        // without switching. The inequality check stops the reset from being
                        // written again once the bar already shows the current tab.
                        if (binding.bottomNavigation.selectedItemId != menuIdFromTab(
                                currentTabType
                            )
                        ) {
                            val id = menuIdFromTab(currentTabType)
                            binding.bottomNavigation.selectedItemId = id
                        }
                        return@setOnNavigationItemSelectedListener true
                    }
                }
            }
            // Once any selection gets through, the loading guard above is never applied again for
            // this activity instance.
            canSelectTabs = true
            currentTabType = tabFromMenuId(it.itemId)
            selectTab(currentTabType)
            true
        }
        // Tapping the active item again sends that tab back to its root instead of switching.
        binding.bottomNavigation.setOnNavigationItemReselectedListener {
            resetTab(currentTabType)
        }
        // Uses the "selectedTab" key written in onSaveInstanceState; if the key is missing, the
        // location tab is used.
        if (savedInstanceState != null) {
            currentTabType = TabType.getFromId(
                savedInstanceState.getInt(
                    "selectedTab",
                    TabType.LOCATION_TAB.id
                )
            )
        }
        // Must run before selectTab, which moves the pager to a page and reads that page from the
        // adapter.
        setupTabs()
        selectTab(currentTabType)

        // Each lambda collects one flow.
        observeMany(
            { myNavigator.navigate.collect { myNavigator.navigate(this, it) } },
            { myNavigator.navigateFrag.collect {
                // Shows the target tab first so _currentTab is that tab's fragment. With no tag,
                // the tab is reset to its root and the replace adds no back stack entry. With a
                // tag, the replace is pushed under that name, and onBackPressed later tries to
                // read the name as a TabType.
                selectTab(it.tabType)
                if (it.tag == null) resetTab(it.tabType)
                _currentTab?.childFragmentManager?.let { fragmentManager ->
                    val transaction = fragmentManager.beginTransaction()
                    it.tag?.let { tag -> transaction.addToBackStack(tag) }
                    transaction.replace(getContainerForTab(it.tabType), it.fragment)
                    transaction.commit()
                }
            } },
            {
                locationVM.currentLocation.collect {
                    // The arcade item is visible only while the current location lists at least
                    // one device of type AC_GAME_DEVICE.
                    binding.bottomNavigation.menu.findItem(R.id.bottom_nav_arcade).isVisible =
                        (it.devices.find { device -> device.deviceType == DeviceJson.DeviceType.AC_GAME_DEVICE } != null)
                }

            },
            { DeepLinkHandler.deepLinkUrl.filterNotNull().collectLatest { handleNavigation() } },
            {
                // Fragments are added to the current tab's child manager, tagged with their simple
                // class name and with no back stack entry. NavData goes to the navigator, and any
                // other value throws.
                purchaseVM.navigate.collectLatest { data ->
                    when (data) {
                        is Fragment -> {
                            _currentTab?.childFragmentManager?.let { fragmentManager ->
                                val transaction = fragmentManager.beginTransaction()
                                transaction.add(data, data.javaClass.simpleName)
                                transaction.commit()
                            }
                        }
                        is NavData -> navigator.navigate(this, data)
                        else -> throw IllegalArgumentException("invalid data: $data")
                    }
                }
            },
        )

        // Runs on every attach, not only the first, so handleNavigation is tried again each time a
        // fragment attaches.
        supportFragmentManager.addFragmentOnAttachListener { _, _ ->
            readyForNav = true
            handleNavigation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the bar again in case toggleBottomNav hid it, then refreshes the current tab with
        // fromResume set to true.
        toggleBottomNav(true)
        selectTab(currentTabType, true)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Tries pending intent navigation once more after resume has completed.
        handleNavigation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selectedTab", currentTabType.id)
    }

    override fun onAuthStatusChanged(authStatus: Boolean, logOutReason: LogOutReason?) {
        // A user logout always leaves for venue choice. Invalid auth or player leaves only when no
        // location is loaded and otherwise shows a dialog. A null reason leaves only when
        // authStatus is false.
        when (logOutReason) {
            LogOutReason.User -> goToChooseVenue()
            LogOutReason.InvalidAuth -> if (locationVM.currentLocation.value.isEmpty()) {
                goToChooseVenue()
            } else {
                showButtonDialog(ButtonDialogData(DialogConfig.DIALOG_INVALID_AUTHENTICATION))
            }
            LogOutReason.InvalidPlayer -> if (locationVM.currentLocation.value.isEmpty()) {
                goToChooseVenue()
            } else {
                showButtonDialog(ButtonDialogData(DialogConfig.DIALOG_INVALID_PLAYER_ID))
            }
            null -> if (!authStatus) goToChooseVenue()
        }

        // Runs even after goToChooseVenue, because finish does not return from this method.
        pagerAdapter.onAuthStatusChanged(authStatus, logOutReason)
        _currentTab?.refreshView()
    }

    /*** Tabs are hosted in a viewpager that keeps all pages alive, with the bottom nav as the
     * indicator ***/
    private fun setupTabs() {
        with(binding.viewpager) {
            // The adapter null check makes any repeated call do nothing. The page limit equal to
            // the page count is what keeps every page alive.
            if (adapter == null) {
                offscreenPageLimit = pagerAdapter.count
                adapter = pagerAdapter
            }
        }
    }

    fun resetTab(tabType: TabType) {
        // Does nothing if the page is not an AblFragment or its view is not yet initialized.
        // Compose tabs reset their own state and login start tabs are left as they are. Other tabs
        // pop the whole child back stack inclusive of entry 0 and then refresh: with entries A, B
        // and C, popping to A's id inclusively removes all three.
        val tab = pagerAdapter.getItem(tabType.id) as? AblFragment ?: return
        if (tab.viewInitialized()) {
            selectTab(tabType)
            when(tab) {
                is ComposeFragment<*> -> tab.resetState()
                is LoginStartFragment -> return
                else -> {
                    val childFragmentManager = tab.childFragmentManager
                    when (childFragmentManager.backStackEntryCount) {
                        0 -> Unit
                        else -> childFragmentManager.popBackStack(
                            childFragmentManager.getBackStackEntryAt(0).id,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                        )
                    }

                    tab.refreshView()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow is handled the same way as a back press.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun selectTab(tabType: TabType, fromResume: Boolean = false) {
        // The bar is written only when the type changes and only if it shows another item. The
        // pager move and the refresh below always run, even for the same tab, and onResume relies
        // on that. The cast throws if the page is not an AblFragment.
        if (currentTabType != tabType) {
            currentTabType = tabType
            if(binding.bottomNavigation.selectedItemId != menuIdFromTab(currentTabType)) {
                binding.bottomNavigation.selectedItemId = menuIdFromTab(currentTabType)
            }
        }
        binding.viewpager.setCurrentItem(currentTabType.id, false)
        val tab = pagerAdapter.getItem(currentTabType.id) as AblFragment
        tab.refreshView(fromResume)
        _currentTab = tab
    }

    internal fun handleNavigation() {
        if (!readyForNav) return
        // For GoToLocation, a nested NavData stored under "NavData" in the bundle is navigated
        // after the outer one, so the location opens first and then the inner destination.
        intent.getNavData(true)?.let {
            navigator.navigate(this, it)
            if (it.action == NavData.Action.GoToLocation) {
                it.data.getParcelable<NavData?>("NavData")?.let { navigator.navigate(this, it) }
            }
        }
    }

    fun goToChooseVenue(data: Bundle = Bundle.EMPTY) {
        // Navigates away first and then finishes this activity, so the venue screen replaces it.
        navigator.navigate(this, NavData(NavData.Action.GoToChooseVenue, data))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only to the currently selected tab, not to other pages.
        _currentTab?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent != null) {
            // The intent goes to the topmost activity-level fragment only when it implements
            // NewIntentReceiver and the current tab's top child fragment does not.
            if (_currentTab?.childFragmentManager?.fragments?.lastOrNull() !is NewIntentReceiver) {
                (supportFragmentManager.fragments.lastOrNull() as? NewIntentReceiver)?.onNewIntent(intent)
            }
        }
    }

    override fun onBackPressed() {
        // If the tab has child back stack entries, the top one is popped. When that entry's name
        // parses as a TabType, that tab is then selected; otherwise, including a null name read as
        // "", the current tab is refreshed.
        _currentTab?.let { currentTab ->
            if (currentTab.isAdded && currentTab.childFragmentManager.backStackEntryCount > 0) {
                val tabType =
                    currentTab.childFragmentManager.getBackStackEntryAt(currentTab.childFragmentManager.backStackEntryCount - 1).name ?: ""
                TabType.getFromName(tabType)?.let {
                    currentTab.childFragmentManager.popBackStack()
                    selectTab(it)
                } ?: run {
                    currentTab.childFragmentManager.popBackStack()
                    currentTab.refreshView()
                }
                return
            }
        }

        when {
            _currentTab is ComposeFragment<*> -> (_currentTab as? ComposeFragment<*>)?.onBackClick()
            currentTabType != TabType.LOCATION_TAB -> selectTab(TabType.LOCATION_TAB)
            System.currentTimeMillis() - pressedBack <= TimeUnit.SECONDS.toMillis(2) -> {
                backToast.cancel()
                locationVM.checkOut()
                finishAffinity()
            }
            else -> {
                backToast = Toast.makeText(this, R.string.pressBackToExit, Toast.LENGTH_SHORT)
                backToast.show()
                pressedBack = System.currentTimeMillis()
            }
        }
    }

    fun toggleBottomNav(show: Boolean) {
        // GONE also removes the bar from layout, not just from view.
        binding.bottomNavigation.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun dismiss(frag: Fragment) {
        // If frag is the current tab's top child and that tab has back stack entries, it is
        // popped. Otherwise it is removed if it sits directly in supportFragmentManager, and if
        // neither holds, nothing happens.
        _currentTab?.let { tab ->
            with(tab.childFragmentManager) {
                if (fragments.lastOrNull() == frag && backStackEntryCount > 0) {
                    popBackStack()
                    return
                }
            }
        }
        supportFragmentManager.fragments.firstOrNull { it == frag }?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commit()
        }
    }

    // == helpers ==
    internal fun getContainerForTab(type: TabType): Int {
        // Only the funds, playlist and location tabs have containers; every other type, including
        // ARCADE_TAB, throws.
        return when (type) {
            TabType.FUNDS_TAB -> R.id.fl_add_funds_container
            TabType.PLAYLIST_TAB -> R.id.fl_playlist_container
            TabType.LOCATION_TAB -> R.id.fl_all_music_container
            else -> throw IllegalArgumentException("passed invalid tabType: ${type.name}")
        }
    }

    private fun tabFromMenuId(menuId: Int): TabType {

        // Unknown menu ids throw.
        return when (menuId) {
            R.id.bottom_nav_add_funds -> TabType.FUNDS_TAB
            R.id.bottom_nav_my_music -> TabType.PLAYLIST_TAB
            R.id.bottom_nav_all_music -> TabType.LOCATION_TAB
            R.id.bottom_nav_arcade -> TabType.ARCADE_TAB
            else ->  throw IllegalArgumentException("tabFromMenuId: $menuId")
        }
    }

    private fun menuIdFromTab(tab: TabType): Int {
        // Unmapped tab types fall back to the all-music item instead of throwing, so this is not
        // the exact inverse of tabFromMenuId.
        return when (tab) {
            TabType.FUNDS_TAB -> R.id.bottom_nav_add_funds
            TabType.PLAYLIST_TAB -> R.id.bottom_nav_my_music
            TabType.LOCATION_TAB -> R.id.bottom_nav_all_music
            TabType.ARCADE_TAB -> R.id.bottom_nav_arcade
            else -> R.id.bottom_nav_all_music
        }
    }

    override fun refreshActionBar() {
        // Tells the current tab whether the up arrow is shown by masking the action bar display
        // options. The first call in onCreate comes after setSupportActionBar but before any tab
        // is selected, so it does nothing then.
        _currentTab?.displayVenueCredits(supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
    }

    override fun getDialogParams(dialogConfig: DialogConfig?): DialogParams {
        // The add-and-enroll and enroll-only configs share one dialog. The card-only message
        // formats AppConfig.appCompanyShort into its string, and any unlisted config, including
        // null, falls back to the base class.
        return when (dialogConfig) {
            DialogConfig.DIALOG_ADD_FUNDS_CONFIRMATION -> DialogParams().apply {
                title = getString(R.string.addFundsConfirmAddingFunds)
                positiveButtonText = getString(R.string.purchaseConfirmationContinue)
                negativeButtonText = getString(R.string.cancel)
            }
            DialogConfig.DIALOG_ADD_FUNDS_PROVIDE_PAYMENT_METHOD -> DialogParams().apply {
                title = getString(R.string.addFundsProvidePaymentMethod)
                message = getString(R.string.addFundsProvidePaymentMethodBody)
                positiveButtonText = getString(R.string.receiptButtonOk)
            }
            DialogConfig.DIALOG_AUTO_RELOAD_CC_ONLY -> DialogParams().apply {
                positiveButtonText = getString(R.string.dialogButtonContinue)
                negativeButtonText = getString(R.string.cancel)
                title = getString(R.string.autoReloadInvalidPaymentMethodTitle)
                message = getString(R.string.autoReloadInvalidPaymentMethodMessage, AppConfig.appCompanyShort)
            }
            DialogConfig.DIALOG_AUTO_RELOAD_SAVED_CARD -> DialogParams().apply {
                positiveButtonText = getString(R.string.save)
                negativeButtonText = getString(R.string.cancel)
                title = getString(R.string.autoReloadCardNotSavedTitle)
                message = getString(R.string.autoReloadCardNotSavedMessage)
            }
            DialogConfig.DIALOG_AUTO_RELOAD_ADD_AND_ENROLL,
            DialogConfig.DIALOG_AUTO_RELOAD_ENROLL_ONLY -> DialogParams().apply {
                positiveButtonText = getString(R.string.dialogButtonContinue)
                negativeButtonText = getString(R.string.cancel)
                title = getString(R.string.autoReloadEnrollmentDialogTitle)
            }
            DialogConfig.DIALOG_AUTO_RELOAD_CONFIRM_CHANGE -> DialogParams().apply {
                positiveButtonText = getString(R.string.dialogButtonContinue)
                negativeButtonText = getString(R.string.cancel)
                title = getString(R.string.addFundsConfirmChange)
            }
            else -> super.getDialogParams(dialogConfig)
        }
    }

    override val shouldHandleDataSetup = true
}
