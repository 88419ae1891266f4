/*
 * Contract for suspending permission requests and one-shot coordinate lookups.
 */
package com.bradanix.core_kmm.shared.util

import com.bradanix.core_kmm.shared.model.LatLng

interface IDeviceLocationManager {
    suspend fun getPermission() : Boolean
    suspend fun getGeo() : LatLng?
}
