/*
 * A serializable latitude/longitude pair that can build a square bounding box centred on itself.
 */
package com.bradanix.core_kmm.shared.model

import kotlin.math.PI
import kotlin.math.cos
import kotlinx.serialization.Serializable

@Serializable
data class LatLng(val lat: Double, val lng: Double) {

    fun createSquare(atLocation: Boolean): Pair<LatLng, LatLng> {
        // Side length of the square in miles: 1 when atLocation, otherwise 50.
        val scaleRemap = if (atLocation) 1.0 else 50.0
        val distance = 3958.8                                           // miles
        // Miles divided by the radius gives radians, converted to degrees of latitude; 1 mile
        // gives about 0.0145°.
        val dy = (scaleRemap / distance) * (180 / PI)
        // Longitude degrees shrink with cos(lat), so at 60° latitude dx is twice dy.
        val dx = dy / cos(lat * PI / 180)
        val lowerLeft = LatLng(lat = (lat - dy / 2), lng = (lng - dx / 2))
        val upperRight = LatLng(lat = (lat + dy / 2), lng = (lng + dx / 2))

        return lowerLeft to upperRight
    }

    companion object {
        val empty = LatLng(lat = 0.0, lng = 0.0)
    }
}
