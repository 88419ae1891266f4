package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.LocationSource

import kotlinx.coroutines.launch

/**
 * Triggers a location reload and an ad stack refresh after a check-in.
 *
 * The location is reloaded asynchronously in the repository scope, while
 * reInitializeAdStacks() runs immediately.
 */
internal class LocationRepoImplCheckIn(
    private val repo: LocationRepoImpl,
    private val locationId: Int,
    private val source: LocationSource
) {
    suspend operator fun invoke(unit: Unit) {
        // Reload the location without waiting for the result.
        repo.scope.launch {
            repo.loadCurrentLocation(locationId, source)
        }
        // Runs without waiting for the launched job, so ad stacks may be rebuilt before
        // loadCurrentLocation finishes.
        repo.reInitializeAdStacks()
    }
}
