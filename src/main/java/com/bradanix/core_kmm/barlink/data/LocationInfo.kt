/*
 * Serializable location record that fulfils the BaseLocation contract and adds per-type device
 * counts and attribute ids, from which three feature flags are derived.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.model.LatLng
import kotlinx.serialization.Serializable

@Serializable
data class LocationInfo(
    override val id: Int,
    override val name: String,
    override val address1: String? = null,
    override val city: String? = null,
    override val state: String? = null,
    override val zipcode: String? = null,
    override val geocode: LatLng,
    override val distance: Double = 0.0,
    override val canInteract: Boolean,
    override val bonusBalance: Int = 0,
    override val isFavorite: Boolean = false,

    val devices: List<DeviceCount>,
    val attributes: List<Int>,
) : BaseLocation {
    /**
     * These flags are computed once when the object is built, so an empty devices list leaves all
     * three false, and copy() with new devices recomputes them.
     */
    val hasJukebox = devices.any { it.deviceType == Device.Type.MUSIC }
    val hasArcade = devices.any { it.deviceType == Device.Type.AC_GAME_DEVICE }
    val hasTrivia = devices.any { it.deviceType == Device.Type.TRIVIA }
}
