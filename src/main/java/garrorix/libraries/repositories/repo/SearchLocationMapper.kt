package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.LocationJson

/**
 * Maps a list of LocationJson, applying the favorite status to each location.
 */
internal class SearchLocationMapper(private val impl: LocationRepoImpl) {
    /**
     * Returns a new list with the same order and size as the input.
     */
    operator fun invoke(it: List<LocationJson>): List<LocationJson> = it.map { 
        impl.processFavoriteStatus(it)
    }
}
