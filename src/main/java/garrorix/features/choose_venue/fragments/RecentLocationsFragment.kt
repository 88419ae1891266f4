/*
 * Lists recent locations: after the base view setup it collects the view model's recent flow,
 * fills the adapter when an emission carries data and passes every emission to updateState, while
 * refreshData adds a reload of the recent list to the base refresh.
 */
package garrorix.features.choose_venue.fragments

import garrorix.features.choose_venue.R
import garrorix.libraries.repositories.data.LocationSource
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.ui_components.activities.observe
import android.os.Bundle
import android.view.View

class RecentLocationsFragment : BaseLocationsFragment() {

    override val checkInSource = LocationSource.RECENT
    override val noContentMessage get() = getString(
        R.string.recentLocationsNoContentMessage,
        AppConfig.appCompanyShort
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observe {
            vm.recent.collect {

                // Emissions without data skip setItems, so the previous list stays while
                // updateState still reports loading or error.
                it.getDataOrNull()?.let { venues ->
                    locationListAdapter.setItems(venues)
                }

                updateState(it)
            }
        }
    }

    override fun refreshData() {
        super.refreshData()
        vm.refreshRecent()
    }
}
