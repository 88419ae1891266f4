package com.bradanix.core_kmm.barlink.util.analytics

/**
 * Sends app events to the analytics reporters.
 */
interface EventManager {
    fun sendEvent(event: AppEvent)
}
