package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One day of a trivia schedule; dayOfWeek is a two-letter code ("Su", "Mo" …).
 */
@Serializable
data class Days(
    val dayOfWeek: String,
    @SerialName("events") val eventsList: List<Event> = emptyList(),
)
