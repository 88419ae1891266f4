package com.bradanix.core_kmm.barlink.util.analytics

/**
 * Forwards each event to every reporter set by BackendManager.configure: the user id and non-null
 * user properties first, then the event itself unless it has no name (user-identify events).
 */
object EventManagerImpl : EventManager {
    private var eventReporters: List<EventReporter> = emptyList()

    fun setEventReporters(reporters: List<EventReporter>) {
        eventReporters = reporters
    }

    override fun sendEvent(event: AppEvent) {
        eventReporters.forEach { reporter ->
            event.userId?.let { reporter.setUserId(it) }
            event.userProps.forEach { (key, value) -> value?.let { reporter.setUserProperty(key, it.toString()) } }
            if (event.name.isNotEmpty()) reporter.reportEvent(event)
        }
    }
}
