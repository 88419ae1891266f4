package com.bradanix.core_kmm.shared.iris

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Connection to an Iris server.
 */
interface IServerConnection {

    /**
     * A StateFlow always holds a value, so new collectors immediately see the current connection
     * state.
     */
    val state: StateFlow<ConnectionState>

    val message: SharedFlow<Message>

    /**
     * Connect to one of the given [servers].
     */
    suspend fun connect(servers: List<ServerData>): Boolean

    /**
     * Disconnect from the server.
     */
    fun disconnect()

    /**
     * Sends the <see cref="Message"/> to the server.
     * @param message The <see cref="Message"/> to be sent to the server.
     */
    fun send(message: Message)

    fun clearClientTypeMap()

    /**
     * Takes client type names mapped to Byte values. clearClientTypeMap removes the current
     * mapping.
     */
    fun setClientTypeMap(clientTypes: Map<String, Byte>)
}
