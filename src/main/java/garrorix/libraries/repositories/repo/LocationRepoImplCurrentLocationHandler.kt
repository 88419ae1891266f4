/*
 * Applies a freshly loaded location by running it through processFavoriteStatus and storing the
 * result as both the store's checked-in location and the current location. Only when the result is
 * non-empty and its id differs from the previous current location does it send a check-in event
 * and launch metadata and recent loads in the repository scope. Either way, the processed location
 * is returned.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.LocationSource
import garrorix.libraries.repositories.data.json.LocationJson

import kotlinx.coroutines.launch

internal class LocationRepoImplCurrentLocationHandler(
    private val repo: LocationRepoImpl,
    private val checkInSource: LocationSource
) : (LocationJson) -> LocationJson {
    override fun invoke(raw: LocationJson): LocationJson = with(repo) {
        processFavoriteStatus(raw).run {
            val source: LocationSource = checkInSource
            // Read before the current location is overwritten below; reading it afterwards would
            // make the id comparison always match.
            val oldLocationId: Int = repo._currentLocation.value.id
            store.checkedInLocation = this
            _currentLocation.value = this
            if (isNotEmpty() && oldLocationId != this.id) {
                eventSender.sendCheckinEvent(
                    source = source,
                    location = this,
                    device = device,
                    geocode = store.geocode,
                    isFavoriteLocation = isFavorite,
                    email = store.user.email
                )
                scope.launch { loadMetadata(id, device.id) }
                scope.launch { loadRecent() }
            }
            this
        }
    }
}
