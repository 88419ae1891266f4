/*
 * Shared base for screens that list locations: subclasses supply the empty-list message and the
 * check-in source, and this class wires the adapter, the list view and an activity-scoped view
 * model. The adapter is built once in onCreate and attached in onCreateView, so a recreated view
 * reuses it. Row taps and favorite toggles go to the view model, and its locationChanged and
 * navigate streams flow back into the adapter and the navigator. Subclasses push load results
 * through updateState.
 */
package garrorix.features.choose_venue.fragments

import garrorix.features.choose_venue.R
import garrorix.features.choose_venue.adapters.LocationAdapter
import garrorix.features.choose_venue.databinding.FragmentLocationsListBinding
import garrorix.features.choose_venue.interfaces.LocationAdapterListener
import garrorix.libraries.repositories.data.LocationSource
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.viewmodels.LocationsViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.activityViewModels
import com.bradanix.core_ui.repository.Resource
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
abstract class BaseLocationsFragment : AblFragment() {
    private lateinit var binding: FragmentLocationsListBinding
    protected lateinit var locationListAdapter: LocationAdapter

    protected val vm by activityViewModels<LocationsViewModel>()

    protected abstract val noContentMessage: String?
    protected abstract val checkInSource: LocationSource

    /**
     * Selecting a row shows a progress dialog before handing the location and this screen's
     * checkInSource to the view model; baseActivity!! throws if it is null.
     */
    private fun getNewLocationAdapter(): LocationAdapter {
        val listener = object : LocationAdapterListener {
            override fun onItemSelected(item: LocationJson) {
                baseActivity!!.showProgressDialog(getString(R.string.requestGeneric))
                vm.onLocationSelected(requireContext(), item, checkInSource)
            }

            override fun toggleFavoriteStatus(location: LocationJson): Boolean =
                vm.toggleFavoriteStatus(baseActivity!!, location)
        }
        return LocationAdapter(mResultsPerPage, listener)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateView, which attaches this adapter to the list.
        locationListAdapter = getNewLocationAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLocationsListBinding.inflate(inflater)

        mRootView = binding.root

        // Hide the list's own header
        binding.headerContainer.visibility = View.GONE

        binding.clvMain.apply {
            adapter = locationListAdapter
            setOnRefreshListener { refreshData() }
            setRetryOnClickListener { refreshData() }
            setSwipeRefreshEnabled(true)
            addDivider()
        }

        // Both collectors are registered each time onCreateView runs; each updated location
        // replaces its row by id.
        observeMany({
            vm.locationChanged.collect { location ->
                locationListAdapter.itemChanged(location)
            }
        },{
            vm.navigate.collect { data ->
                baseActivity!!.navigator.navigate(requireActivity(), data)
            }
        })

        return binding.root
    }

    /**
     * This needs binding, so calling it before onCreateView throws for an uninitialized lateinit
     * property; noContentMessage is passed along for the empty state.
     */
    protected fun updateState(result: Resource<*>) {
        binding.clvMain.updateState(result, noContentMessage)
    }

}
