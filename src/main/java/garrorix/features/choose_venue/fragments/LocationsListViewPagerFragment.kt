/*
 * Shows the venue locations as tabbed pages, with a TabLayout bound to a ViewPager whose pages
 * come from LocationPagerAdapter. The selected page index is kept in currTab, which tab selection
 * updates and which is saved and restored with the instance state. View and data refreshes are
 * passed on to the page at currTab. Auth changes go to the adapter. Alerts from the
 * activity-scoped LocationsViewModel appear as button dialogs whose positive clicks are offered to
 * that view model first.
 */
package garrorix.features.choose_venue.fragments

import garrorix.features.choose_venue.R
import garrorix.features.choose_venue.adapters.LocationPagerAdapter
import garrorix.features.choose_venue.databinding.FragmentLocationsListViewPagerBinding
import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.interfaces.AuthStatusListener
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.ui_components.activities.observe
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.util.hideKeyboard
import garrorix.libraries.ui_components.viewmodels.LocationsViewModel
import garrorix.libraries.ui_components.viewmodels.UserViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.bradanix.core_ui.util.lazyUnsafe
import com.google.android.material.tabs.TabLayout

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LocationsListViewPagerFragment : Hilt_LocationsListViewPagerFragment(),
    AlertDialogFragment.ISimpleDialogListener, AuthStatusListener {
    private lateinit var binding: FragmentLocationsListViewPagerBinding

    /**
     * Index of the selected tab; refreshTab sets it and it is saved under
     * "locationListTabSelected", so a recreated fragment reopens the same page.
     */
    private var currTab = 0

    /**
     * Built lazily on first use in onCreateView; it reads the user's authenticated flag once at
     * that point, so userVM.user.value must be non-null by then or the !! throws.
     */
    private val pagerAdapter: LocationPagerAdapter by lazyUnsafe {
        LocationPagerAdapter(
            childFragmentManager,
            requireContext(),
            userVM.user.value!!.isAuthenticated
        )
    }

    private val vm: LocationsViewModel by activityViewModels()
    private val userVM: UserViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null)
            currTab = savedInstanceState.getInt("locationListTabSelected", currTab)

        // Asks the view model to reload player locations on every creation, including after
        // recreation.
        vm.refreshPlayerLocations()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLocationsListViewPagerBinding.inflate(inflater)
        mRootView = binding.root

        binding.tabLayoutLocations.setupWithViewPager(binding.viewPager)
        binding.tabLayoutLocations.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Hides the keyboard, then records the new index and refreshes that page with
            // fromResume false.
            override fun onTabSelected(tab: TabLayout.Tab) {
                hideKeyboard(binding.root)
                refreshTab(tab.position, false)
            }
        })

        with(binding.viewPager) {
            adapter = pagerAdapter
            // Keeps up to three pages on each side of the current one alive, so switching between
            // nearby tabs does not rebuild them.
            offscreenPageLimit = 3
            // Opens on the restored tab; for example, a saved currTab of 2 shows the third page.
            currentItem = currTab
        }

        // Each alert hides any progress dialog and shows a button dialog with this fragment as its
        // listener, so its button clicks come back to the overrides below.
        observe {
            vm.alert.collect { data ->
                baseActivity!!.hideProgressDialog()
                baseActivity!!.showButtonDialog(data, this@LocationsListViewPagerFragment)
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        baseActivity!!.hideProgressDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("locationListTabSelected", currTab)
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)

        // Set action bar title
        displayActionBar(
            getString(R.string.toolbarVenueSelectionTitle, AppConfig.appCompanyShort),
            false,
            true,
            getString(R.string.toolbarVenueSelectionSubtitle)
        )

        // refreshView can run before onCreateView has set binding, so the pager is only touched
        // once the view exists.
        if (viewInitialized())
            refreshTab(binding.viewPager.currentItem, fromResume)
    }

    override fun refreshData() {
        super.refreshData()

        if (!viewInitialized())
            return

        getCurrentFrag()?.refreshData()
    }

    override fun onAuthStatusChanged(authStatus: Boolean, logOutReason: LogOutReason?) {
        pagerAdapter.onAuthStatusChanged(authStatus, logOutReason)
    }

    /**
     * Sets currTab before looking up the page, so getCurrentFrag resolves the new tab; the page
     * refreshes only if its own view has been built.
     */
    fun refreshTab(newTab: Int, fromResume: Boolean) {
        currTab = newTab
        val frag = getCurrentFrag()
        if (frag?.viewInitialized() == true)
            frag.refreshView(fromResume)
    }

    private fun getCurrentFrag(): AblFragment? {
        // Gives null when the adapter's item at currTab is not an AblFragment, and callers then
        // skip the refresh.
        return pagerAdapter.getItem(currTab) as? AblFragment
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        // The view model gets the first chance to handle the click; the activity handles it only
        // when the view model returns false.
        if (!vm.onPositiveButtonClicked(requestCode))
            baseActivity?.onPositiveButtonClicked(requestCode)
    }

    override fun onNegativeButtonClicked(requestCode: Int) {}

    override fun onNeutralButtonClicked(requestCode: Int) {}
}
