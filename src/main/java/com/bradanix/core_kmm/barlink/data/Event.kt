/*
 * Serializable event entry whose eventName is stored under the serial key "event".
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Event(
    val startTime: String,
    val startTimeHours: Int,
    val startTimeMinutes: Int,
    @SerialName("event") val eventName: String
)
