/*
 * Room DAO over tblLocation that exposes favorite rows as an observable Flow and keeps the table
 * in step with each location's favorite flag.
 */
package garrorix.libraries.repositories.dao.room

import garrorix.libraries.repositories.data.json.LocationJson
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
abstract class LocationDao {
    @Query("select * from tblLocation where isFavorite = 1")
    abstract fun getFavorites(): Flow<List<LocationJson>>

    /**
     * IGNORE leaves an existing row with the same key untouched, so re-favoriting a stored
     * location changes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertLocations(locations: List<LocationJson>)

    @Delete
    protected abstract fun deleteLocation(location: LocationJson)

    /**
     * Favorites are inserted and non-favorites are deleted.
     */
    fun updateFavoriteStatus(location: LocationJson) {
        if (location.isFavorite)
            insertLocations(listOf(location))
        else
            deleteLocation(location)
    }

    @Query("DELETE FROM tblLocation")
    abstract fun clear()
}
