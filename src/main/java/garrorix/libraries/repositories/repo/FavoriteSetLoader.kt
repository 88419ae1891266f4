/*
 * Rebuilds the repository's favorite lookup from a list of locations, keyed by each location's id.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.LocationJson

/**
 * Loads favorite IDs into in-memory set.
 */
internal class FavoriteSetLoader(private val impl: LocationRepoImpl) {
    suspend operator fun invoke(favorites: List<LocationJson>) {
        // Replaces the whole map rather than merging into it; duplicate ids collapse into one key.
        impl._favoriteSet = favorites.associate { it.id to true } 
    }
}
