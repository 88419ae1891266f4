/*
 * Holds one game result's score, category, time and location as a serializable record.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When serialized, cat uses the key scoreTime and locationName uses location.
 */
@Serializable
data class Scores(
	val gameTime: String,
	val gameResultId: Int,
	val category: String,
	val score: Int,
	@SerialName("scoreTime")
	val cat: Int,
	val locationId: Int,
	@SerialName("location")
	val locationName: String
)
