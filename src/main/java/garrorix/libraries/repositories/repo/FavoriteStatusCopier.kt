package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.LocationJson

/**
 * Copies the location with the updated favorite status.
 */
internal class FavoriteStatusCopier(
    private val location: LocationJson, 
    private val isFavorite: Boolean
) {
    /**
     * The Unit argument is ignored; only the flag given at construction applies.
     */
    operator fun invoke(unit: Unit): LocationJson = location.copy(
        isFavorite = isFavorite
    )
}
