/*
 * Sort direction: serverParam gives "asc" or "desc", and toString gives a readable label.
 */
package com.bradanix.core_kmm.barlink.data.music

enum class SortOrder {
	ASC, DESC;

	val serverParam: String = name.lowercase()
	override fun toString(): String {
		return when(this) {
			ASC -> "Ascending"
			DESC -> "Descending"
		}
	}
}
