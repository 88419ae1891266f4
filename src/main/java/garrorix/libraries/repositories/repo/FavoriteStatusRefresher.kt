package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.LocationJson

/**
 * Reloads the favorites after a location's favorite status changed.
 */
internal class FavoriteStatusRefresher(private val impl: LocationRepoImpl) {
    /**
     * The passed location is ignored; all favorites reload instead.
     */
    suspend operator fun invoke(json: LocationJson) {
        impl.loadFavorites()
    }
}
