/*
 * Wraps the LatLng location nested inside a geocoding result's geometry.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.shared.model.LatLng
import kotlinx.serialization.Serializable

@Serializable
internal class GeoGeometry(
    val location: LatLng,
)
