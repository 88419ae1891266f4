package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.TriviaSchedules
import kotlinx.serialization.Serializable

/**
 * Private at top level, so only code in this file can use it.
 */
@Serializable
private class scheduleResponse(val locationSchedules: List<TriviaSchedules>)
