package com.bradanix.core_kmm.shared.iris

/**
 * Basic interface for an object that is notified of connection status changes.
 */
interface IConnectionStatusChangeHandler {
    /**
     * Notifies that the connection state has changed.
     * @param isConnected
     *           Value indicating if the client is connected.
     */
    fun handleConnectionStatusChanged(isConnected: Boolean)
}
