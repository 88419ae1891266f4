package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.TriviaSchedules
import kotlinx.serialization.Serializable

/**
 * Internal, so TriviaServiceImpl can decode the schedule reply with it.
 */
@Serializable
internal class scheduleResponse(val locationSchedules: List<TriviaSchedules>)
