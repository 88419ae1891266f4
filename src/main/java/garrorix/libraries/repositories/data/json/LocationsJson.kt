/*
 * Serializable wrapper for a locations list, which is empty when missing from the input.
 */
package garrorix.libraries.repositories.data.json

import kotlinx.serialization.Serializable

@Serializable
internal data class LocationsJson(
    @JvmField
    val locations: List<LocationJson> = emptyList(),
) : WebJson
