/*
 * Shows a location's list screen: it combines the current location with its list metadata, picks
 * the loading view's state from the pair, and builds one child list fragment per metadata entry.
 * Content stays hidden until every non-ad list reports through locationListLoaded; then
 * handleFragsLoaded shows or hides each list. activeFragments, loadedFragments, hasLoaded and
 * locationId are shared by the collector, the loading callbacks and the lifecycle methods. A
 * change of location resets the loaded ids and refreshes the current lists. A failed or unusable
 * location sends the user to the venue chooser.
 */
package garrorix.features.checked_in.fragments.locationlists

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.databinding.FragmentLocationMainBinding
import garrorix.features.checked_in.factory.LocationListFactory
import garrorix.features.checked_in.fragments.AdFragment
import garrorix.features.checked_in.fragments.NowPlayingFragment
import garrorix.features.checked_in.fragments.SearchFragment
import garrorix.features.checked_in.viewModels.LocationViewModel
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.components.PurchaseViewModel
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.viewmodels.UserViewModel
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Initial
import com.bradanix.core_ui.repository.Loading
import com.bradanix.core_ui.repository.Success
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import kotlinx.coroutines.flow.combine
import kotlinx.serialization.encodeToString

@AndroidEntryPoint
class LocationMainFragment : AblFragment(), LocationComponentFragment.LocationComponentListener {
    private lateinit var binding: FragmentLocationMainBinding

    private val vm: LocationViewModel by activityViewModels()
    private val purchaseVM: PurchaseViewModel by activityViewModels()
    private val userVm: UserViewModel by activityViewModels()

    /**
     * Child list fragments in metadata order, rebuilt by loadLocationLists. Ad fragments are kept
     * here too but are not counted when deciding that loading has finished.
     */
    private val activeFragments = mutableListOf<AblFragment>()
    /**
     * Ids reported by locationListLoaded. As a set, a list that reports twice counts once. It is
     * cleared on a location change, on a rebuild and in onStop.
     */
    private val loadedFragments = mutableSetOf<String>()

    /**
     * Id of the last location handled by the collector. It is saved and restored so a recreated
     * fragment does not repeat the new-location steps for the same id.
     */
    private var locationId: Int = Constant.NULL_NUMBER

    /**
     * True once the body has been scrolled to the top after the lists loaded. A location change
     * resets it, so the scroll happens once per location.
     */
    private var hasLoaded = false
    private var nowPlayingFragment: NowPlayingFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restores the id that onSaveInstanceState wrote under the same key.
            locationId = savedInstanceState.getInt("locationId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLocationMainBinding.inflate(inflater)
        mRootView = binding.root

        // The scroll body is the content that the loading view hides or shows according to its
        // state.
        binding.clvLocationDetails.setContentView(binding.svBody)
        binding.clvLocationDetails.retryMsg = getString(R.string.errorLoadingLocationLists)
        binding.clvLocationDetails.setRetryOnClickListener {
            // Retrying requests the metadata again for the current location and device.
            val location = vm.currentLocation.value
            vm.loadMetadata(location.id, location.device.id)
        }

        binding.searchContainer.setOnClickListener {
            onSearchFocused()
        }

        (childFragmentManager.findFragmentById(binding.fragmentNowPlaying.id) as? NowPlayingFragment)?.let { frag ->
            nowPlayingFragment = frag
        }

        observeMany(
            {
                // combine emits only after both flows have a value, then again on each change of
                // either flow.
                combine(vm.currentLocation, vm.metadata) { loc, meta -> loc to meta }
                    .collect { (loc, meta) ->
                        if (loc.isNotEmpty()) displayVenueCredits(false)

                        binding.clvLocationDetails.state = (
                            when (meta) {
                                is Loading, is Initial -> CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT
                                is BaseFailure<*> -> {
                                    // With a location, the view offers a retry. Without one, the
                                    // user is sent to the venue chooser.
                                    if (loc.isNotEmpty()) binding.clvLocationDetails.retryMsg = getString(R.string.errorLoadingLocationLists)
                                    else handleLocationError()

                                    CustomLoadingView.LoadingViewState.RETRY
                                }
                                is Success -> {
                                    // A location that cannot interact is still accepted when its
                                    // device is paused. For example, canInteract false with
                                    // isPaused true continues, and canInteract false with isPaused
                                    // false is an error.
                                    if (loc.isEmpty() || (!loc.canInteract && !loc.device.isPaused)) {
                                        handleLocationError()
                                        CustomLoadingView.LoadingViewState.RETRY
                                    } else {
                                        // Runs once per new location id, not on every metadata
                                        // emission for the same location.
                                        if (loc.id != locationId) {
                                            locationId = loc.id
                                            if (nowPlayingFragment == null) {
                                                NowPlayingFragment.newInstance().let { frag ->
                                                    childFragmentManager.beginTransaction().apply {
                                                        replace(binding.fragmentNowPlaying.id, frag)
                                                    }.commit()
                                                    nowPlayingFragment = frag
                                                }
                                            }

                                            // Prompts about the device's currency when the user
                                            // view model reports it as a new wallet.
                                            if (userVm.isNewWalletAndAck(loc.device.currency)) {
                                                baseActivity!!.showButtonDialog(
                                                    DialogConfig.DIALOG_WALLET_NEW_CURRENCY,
                                                    getString(R.string.walletManagementAlertTitle),
                                                    getString(
                                                        R.string.walletManagementAlertMessage,
                                                        loc.device.currency
                                                    ),
                                                    getString(R.string.walletManagementAlertAccept),
                                                    getString(R.string.walletManagementAlertCancel)
                                                )
                                            }

                                            // Existing lists must report again before content is
                                            // shown for the new location.
                                            hasLoaded = false
                                            loadedFragments.clear()
                                            activeFragments.forEach { it.refreshData() }
                                        }

                                        // A different list count rebuilds the child lists. Content
                                        // stays hidden until the rebuilt lists report through
                                        // locationListLoaded. With no lists none will report, so the
                                        // earlier lists are removed and the retry state shows.
                                        if (meta.data.second.isEmpty()) {
                                            loadLocationLists(meta.data.second)
                                            CustomLoadingView.LoadingViewState.RETRY
                                        } else if (activeFragments.size != meta.data.second.size) {
                                            loadLocationLists(meta.data.second)
                                            CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT
                                        } else if (loadedFragments.isEmpty()) {
                                            CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT
                                        } else {
                                            CustomLoadingView.LoadingViewState.DEFAULT
                                        }
                                    }
                                }
                            }
                        )
                    }
            },
            {
                // A purchase refreshes only the recent_plays list, if one is active.
                purchaseVM.onPurchase.collect {
                    getRecentPlaysFragment()?.refreshData()
                }
            }
        )

        return binding.root
    }

    private fun onSearchFocused() {
        // The cast throws if the hosting activity is not a CheckedInActivity. The same holds in
        // handleLocationError.
        val activity = (requireActivity() as CheckedInActivity)
        activity.myNavigator.navigateToFragment(
            SearchFragment.newInstance(),
            "LocationFragment.searchField.onClick",
            TabType.LOCATION_TAB
        )
    }

    override fun onStop() {
        super.onStop()
        // After a stop, the next Success with an unchanged list count keeps the content hidden
        // until locationListLoaded is called again.
        loadedFragments.clear()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putInt("locationId", locationId)
    }

    private fun getRecentPlaysFragment(): AblFragment? {
        for (frag in activeFragments) {
            val lcf = frag as? LocationComponentFragment<*>
            // Only LocationComponentFragment instances carry list metadata. Other fragments, such
            // as ads, never match.
            if (lcf?.listMetadata?.identifier == "recent_plays") return frag
        }
        return null
    }

    private fun handleLocationError(
        dialogData: ButtonDialogData? = ButtonDialogData(DialogConfig.DIALOG_VENUE_OFFLINE)
    ) {
        (requireActivity() as CheckedInActivity).goToChooseVenue(Bundle().apply {
            // The first matching runtime type picks the Bundle put method under the key
            // "showDialog". A non-null value that matches no branch is stored as a JSON string
            // encoded with myJson. A null value reaches else and stores nothing.
            when (val data: Any? = dialogData) {
                is Boolean -> putBoolean("showDialog", data)
                is Int -> putInt("showDialog", data)
                is String -> putString("showDialog", data)
                is Long -> putLong("showDialog", data)
                is Serializable -> putSerializable("showDialog", data)
                is Parcelable -> putParcelable("showDialog", data)
                else -> {
                    if (dialogData != null) putString("showDialog", myJson.encodeToString(dialogData))
                }
            }
        })
    }

    /**
     * An empty list removes the lists the container holds and adds none.
     */
    private fun loadLocationLists(listMetadata: List<ListMetadataJson>) {
        // New fragment instances must report afresh, so ids from the old lists are dropped.
        activeFragments.clear()
        loadedFragments.clear()

        listMetadata.forEach { meta ->
            activeFragments.add(LocationListFactory.getLocationList(meta))
        }

        childFragmentManager.beginTransaction().apply {
            // Lets the fragment manager optimise the replace and add operations as one batch.
            setReorderingAllowed(true)
            // replace clears whatever the container held; with no lists, each list it holds is
            // removed. The rest are then added after the first, in metadata order.
            if (activeFragments.isEmpty()) {
                // Removes only fragments whose container id is the list container, leaving the
                // now-playing fragment in place.
                childFragmentManager.fragments.filter { it.id == R.id.ll_list_container }.forEach { remove(it) }
            } else {
                replace(R.id.ll_list_container, activeFragments.first())
            }
            activeFragments.drop(1).forEach {
                add(R.id.ll_list_container, it)
            }
        }.commit()
    }

    private val areFragmentsLoaded: Boolean
        get() = loadedFragments.size == activeFragments.size - activeFragments.count { it is AdFragment }

    override fun locationListLoaded(id: String) {
        loadedFragments.add(id)

        if (areFragmentsLoaded) {
            // Scrolls to the top only on the first completion since the last reset. Later reports
            // leave the scroll position alone.
            if (!hasLoaded) binding.svBody.fullScroll(View.FOCUS_UP)
            hasLoaded = true
            handleFragsLoaded()
        }
    }

    private fun isShown(fragment: Fragment) =
        (fragment as? LocationComponentFragment<*>)?.show ?: false

    private fun isAdOrShown(fragment: Fragment) = isShown(fragment) || fragment is AdFragment

    private fun handleFragsLoaded() {
        binding.clvLocationDetails.apply {
            // When no list has its show flag set, nothing would be visible, so the retry state is
            // shown instead.
            if (activeFragments.isEmpty() || activeFragments.count { isShown(it) } == 0) {
                retryMsg = getString(R.string.errorLoadingLocationLists)
                state = CustomLoadingView.LoadingViewState.RETRY
            } else {
                childFragmentManager.beginTransaction().apply {
                    setReorderingAllowed(true)
                    activeFragments.forEach {
                        // Ads are always shown. Other lists follow their own show flag.
                        if (isAdOrShown(it)) show(it)
                        else hide(it)
                    }
                }.commit()

                // Reveals the content only after the show and hide transaction has been committed.
                state = CustomLoadingView.LoadingViewState.DEFAULT
            }
        }
    }

    /**
     * Passes the refresh on to the now-playing fragment, when there is one, with the same resume
     * flag.
     */
    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        displayVenueCredits(false)
        nowPlayingFragment?.refreshView(fromResume)
    }

    companion object {
        fun newInstance() = LocationMainFragment()
    }
}
