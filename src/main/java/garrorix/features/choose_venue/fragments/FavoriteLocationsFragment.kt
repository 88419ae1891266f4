/*
 * Shows favorite locations: once the view exists it collects the view model's favorite stream,
 * fills the list adapter when an emission carries data, and reloads favorites after the base
 * refresh.
 */
package garrorix.features.choose_venue.fragments

import garrorix.features.choose_venue.R
import garrorix.libraries.repositories.data.LocationSource
import garrorix.libraries.ui_components.activities.observe

import android.os.Bundle
import android.view.View

/**
 * Fragment for Favorite location list
 */
class FavoriteLocationsFragment : BaseLocationsFragment() {

    override val checkInSource: LocationSource = LocationSource.FAVORITE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observe {
            vm.favorite.collect {
                // Emissions without data leave the adapter's current items in place, while
                // updateState still receives every emission.
                it.getDataOrNull()?.let {
                    locationListAdapter.setItems(it)
                }
                updateState(it)
            }
        }
    }

    override fun refreshData() {
        super.refreshData()
        vm.refreshFavorites()
    }

    override val noContentMessage: String get() {
        return getString(R.string.favoriteLocationsNoContentMessage)
    }
}
