/*
 * Holds geocoded coordinates and a formatted address, and converts the coordinates to a LatLng.
 */
package garrorix.libraries.repositories.data.json

import com.bradanix.core_kmm.shared.model.LatLng
import kotlinx.serialization.Serializable

@Serializable
data class GeocodeJson(
    @JvmField val lat: Double = -Int.MAX_VALUE.toDouble(),
    @JvmField val lng: Double = -Int.MAX_VALUE.toDouble(),
    val formattedAddress: String = ""
) : WebJson {

    fun toLatLng() = LatLng(lat, lng)

    /**
     * Empty when either coordinate still holds the -Int.MAX_VALUE default, e.g. lat was parsed but
     * lng was absent.
     */
    override fun isEmpty(): Boolean = lat == -Int.MAX_VALUE.toDouble() || lng == -Int.MAX_VALUE.toDouble()

}
