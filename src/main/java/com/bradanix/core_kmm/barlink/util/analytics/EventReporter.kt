package com.bradanix.core_kmm.barlink.util.analytics

/**
 * An analytics backend (e.g. Firebase) that EventManagerImpl forwards events and user data to.
 */
abstract class EventReporter {
    abstract fun setUserProperty(key: String, value: String)
    abstract fun setUserId(userId: String)
    abstract fun reportEvent(event: AppEvent)
}
