/*
 * Holds a decoded queue payload: an optional current item and an optional list of queued items.
 */
package com.bradanix.core_kmm.barlink.service

import kotlinx.serialization.Serializable

/**
 * Because playQueue has a default, input without that key still decodes.
 */
@Serializable
internal class QueueResponse(
    val nowPlaying: PlayDetails?,
    val playQueue: List<PlayDetails>? = null
)
