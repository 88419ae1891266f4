package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.model.LatLng

/**
 * A geocoded address: its position and the address as the geocoder formats it.
 */
data class LatLngAddress(
    val lat: Double,
    val lng: Double,
    val formattedAddress: String,
) {
    fun toLatLng() = LatLng(lat, lng)
}
