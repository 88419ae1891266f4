/*
 * Serializable receiver record of id and type; decoding also accepts "receiverId" as the id key.
 */
package com.bradanix.core_kmm.barlink.data.user

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class Receiver(
    @JsonNames("receiverId")
    val id: Int,
    val receiverType: String,
)
