package com.bradanix.core_kmm.barlink.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs block on the main thread after delayMillis; cancel the returned Job to skip it.
 */
fun runAfter(delayMillis: Long, block: () -> Unit): Job = CoroutineScope(Dispatchers.Main).launch {
    delay(delayMillis)
    block()
}
