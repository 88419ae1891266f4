/*
 * Serializable pair of a device type and its count, with the type encoded through
 * DeviceTypeSerializer.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.service.DeviceTypeSerializer
import kotlinx.serialization.Serializable

@Serializable
data class DeviceCount(
    @Serializable(with = DeviceTypeSerializer::class)
    val deviceType: Device.Type,
    val count: Int
)
