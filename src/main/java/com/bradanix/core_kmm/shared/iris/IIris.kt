package com.bradanix.core_kmm.shared.iris

import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for the main Iris services that can send messages to various clients.
 */
interface IIris {

    /**
     * The currently connection state of the server, indicating if the server is connected,
     * connecting, etc.
     */
    val state: StateFlow<ConnectionState>

    /**
     * Gets the current timestamp for messages sent via Iris.
     */
    val timeStamp: Long

    /**
     * Registers the specified [IIrisClient] with this instance.
     * @param client The client to register.
     * @param irisPassword The password needed to register via IRIS
     */
    fun registerClient(client: IIrisClient, irisPassword: String)

    /**
     * Deregisters the specified [IIrisClient] with this instance.
     * @param client The client to deregister.
     */
    fun deregisterClient(client: IIrisClient)

    /**
     * Sends the [Message] to the server.
     * @param m The [Message] to be sent.
     */
    fun send(m: Message)

    /**
     * Resolves a client's name to an Iris NodeId.
     * @param requestingId The NodeId of the <see cref="IIrisClient"/> sending the request.
     * @param name The name of the client to resolve.
     * @param callback The callback that will handle the result (string, int, boolean).
     */
    fun resolveName(requestingId: Int, name: String, callback: INameResolverCallback)

    /**
     * Attempts to retrieve the client ID for a name.  Only names that have been previously resolved
     * and present in the cache will be found.  To resolve a new name use [resolveName].
     * @param name The name of the client to get the NodeId for.
     * @return The NodeId if it's found in the cache.
     */
    fun getClientIdForName(name: String): Int?

    /**
     * Connects the server.
     */
    suspend fun connect(): Boolean

    /**
     * Disconnects the server.
     */
    fun disconnect()

    /**
     * Attempts to perform a cleanup of all resources currently managed.
     */
    fun releaseResources()
}
