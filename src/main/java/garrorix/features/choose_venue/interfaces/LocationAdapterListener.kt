/*
 * Adds a favorite-toggle callback, returning a Boolean, to the generic location adapter listener.
 */
package garrorix.features.choose_venue.interfaces

import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.ui_components.interfaces.AdapterListener

interface LocationAdapterListener : AdapterListener<LocationJson> {
    fun toggleFavoriteStatus(location: LocationJson) : Boolean
}
