/*
 * Holds one value of any type in the property x.
 */
package com.bradanix.core_kmm.barlink.data

data class SubmitAnswer(
	val x: Any
)
