/*
 * Base for socket transports: start stores both callbacks before the subclass's connect runs, so
 * they are set before data can arrive.
 */
package com.bradanix.core_kmm.shared.iris

abstract class KSocket {
    /**
     * Reading either callback before start throws UninitializedPropertyAccessException.
     */
    protected lateinit var onReceive: (ByteArray) -> Unit
    protected lateinit var onClose: () -> Unit
    /**
     * Stores the callbacks, then connects to the given server.
     */
    suspend fun start (server: ServerData,
                       onClose: () -> Unit,
                       onReceive:(ByteArray) -> Unit) : Boolean {
        this.onReceive = onReceive
        this.onClose = onClose
        return connect(server)
    }

    protected abstract suspend fun connect(server: ServerData) : Boolean

    abstract fun send (data: ByteArray)
    abstract fun close()
}
