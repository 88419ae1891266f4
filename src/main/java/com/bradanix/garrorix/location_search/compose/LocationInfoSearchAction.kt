package com.bradanix.garrorix.location_search.compose

import com.bradanix.core_kmm.barlink.data.LocationInfo
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchHandler

// Favourite toggle of one row of the location list: flips that location's favourite status.
class LocationInfoSearchAction(
    private val handler: LocationSearchHandler
) : (LocationInfo) -> Unit {
    /**
     * The handler's result (the new status) is not needed by the row.
     */
    override fun invoke(location: LocationInfo) {
        handler.toggleFavoriteStatus(location)
    }
}
