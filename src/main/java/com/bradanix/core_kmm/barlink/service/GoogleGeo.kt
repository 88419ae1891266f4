/*
 * One geocoding result: a formatted_address string, named exactly as the JSON key, plus its
 * GeoGeometry.
 */
package com.bradanix.core_kmm.barlink.service

import kotlinx.serialization.Serializable

@Serializable
internal class GoogleGeo(
    val formatted_address: String,
    val geometry: GeoGeometry,
)
