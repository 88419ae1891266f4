/*
 * One mode's running flag; current and next sessions default to null when missing from input.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable
data class JamCapability(
    val mode: JamMode,
    val running: Boolean,
    val current: JamSession? = null,
    val next: JamSession? = null
)
