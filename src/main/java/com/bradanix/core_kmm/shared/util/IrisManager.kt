package com.bradanix.core_kmm.shared.util

import com.bradanix.core_kmm.shared.iris.ConnectionState
import com.bradanix.core_kmm.shared.iris.IIrisClient
import com.bradanix.core_kmm.shared.iris.Iris
import com.bradanix.core_kmm.shared.iris.KSocket
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * IrisManager handles the lifecycle of the Iris connection.
 * It provides a centralized way to manage connection states and registration with retries.
 */
class IrisManager(
    url: String,
    socket: KSocket?
) : ScopeHolder(), IIrisManager {

    private val iris = Iris(url, true, socket)
    
    /**
     * Current connection state of the Iris connection.
     */
    override val state: StateFlow<ConnectionState> = iris.state

    /**
     * Safely disconnects the Iris client.
     */
    override fun disconnect() {
        // In any other state this call does nothing.
        if (state.value == ConnectionState.Connected) {
            runCatching { iris.disconnect() }.logException("IrisManager - disconnect")
        }
    }

    /**
     * Connects to Iris and registers the provided [client].
     * Implements a retry mechanism (up to 3 attempts) with a 3-second timeout per attempt.
     *
     * @param client The [IIrisClient] implementation to register.
     * @param clientKey The Iris password the client registers with.
     * @return `true` if the connection and registration were successful, `false` otherwise.
     */
    override suspend fun connectAndRegister(client: IIrisClient, clientKey: String): Boolean {
        val connected = iris.connect()
        // Connect is tried only once, and if it fails no registration is attempted.
        if (!connected) return false

        var registered = false
        var retryCount = 0
        val maxRetries = 3

        // At most three attempts of up to three seconds each, so roughly nine seconds of waiting
        // before returning false. An exception also uses up an attempt.
        while (retryCount < maxRetries && !registered) {
            retryCount++
            runCatching {
                // Registration is sent again on every attempt, not only the first.
                iris.registerClient(client, clientKey)
                
                // Wait for the client to report that it is registered
                registered = withTimeoutOrNull(3.seconds) {
                    // Suspends until isRegistered emits true. On timeout this yields null, which
                    // counts as a failed attempt.
                    client.isRegistered.first { it }
                } ?: false
            }.onFailure { if (it is CancellationException) throw it }
                .logException("IrisManager - registerClient")
        }

        return registered
    }

    /**
     * Deregisters the provided [client] from Iris.
     *
     * @param client The [IIrisClient] to be removed.
     */
    override fun deregisterClient(client: IIrisClient) {
        iris.deregisterClient(client)
    }
}
