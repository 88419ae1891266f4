package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.GeocodeJson

import com.bradanix.core_ui.repository.Initial
import com.bradanix.core_ui.repository.Resource
import com.bradanix.core_ui.repository.toResource

import kotlinx.coroutines.CoroutineScope

/**
 * Stores the geocode and returns it as a resource, or Initial when there is none.
 */
internal class GeoResourceUpdater(
    private val impl: LocationRepoImpl,
    private val geo: GeocodeJson?
) {
    /**
     * The scope argument is not used.
     */
    suspend operator fun invoke(scope: CoroutineScope): Resource<GeocodeJson> {
        // Stored even when null, which clears any earlier geocode.
        impl.store.geocode = geo
        return geo?.toResource() ?: Initial
    }
}
