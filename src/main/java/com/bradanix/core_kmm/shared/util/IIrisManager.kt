package com.bradanix.core_kmm.shared.util

import com.bradanix.core_kmm.shared.iris.ConnectionState
import com.bradanix.core_kmm.shared.iris.IIrisClient
import kotlinx.coroutines.flow.StateFlow

/**
 * Manages the connection to Iris and the registration of its clients.
 */
interface IIrisManager {
    /**
     * A StateFlow always holds a value, so readers get the current connection state at once.
     */
    val state: StateFlow<ConnectionState>
    suspend fun connectAndRegister(client: IIrisClient, clientKey: String): Boolean
    fun deregisterClient(client: IIrisClient)
    fun disconnect()
}
