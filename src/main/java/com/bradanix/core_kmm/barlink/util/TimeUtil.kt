package com.bradanix.core_kmm.barlink.util

import kotlinx.coroutines.delay

/**
 * Seconds to milliseconds: 2 gives 2000, 1.5 gives 1500.
 */
fun Number.toMillis(): Long = (toDouble() * 1000).toLong()

/**
 * Waits before retry number attempt (0 for the first retry): delayMs, doubling with each attempt.
 */
suspend fun doBackoff(delayMs: Long, attempt: Int) = delay(delayMs * (1L shl attempt))
