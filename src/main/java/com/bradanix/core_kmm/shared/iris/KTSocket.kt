/*
 * Wraps a Ktor TCP connection, optionally upgraded to TLS, as a KSocket. connect opens the
 * selector, socket and both channels, then starts one coroutine that keeps reading framed messages
 * and passes each whole frame to onReceive. send launches its writes on the same scope, and a
 * shared mutex stops two frames' bytes from interleaving. close releases every resource, nulls
 * each field and calls onClose; the receive loop also calls it when reading fails. The nullable
 * fields are set by connect and cleared by close.
 */
package com.bradanix.core_kmm.shared.iris

import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.network.tls.tls
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.cancel
import io.ktor.utils.io.readPacket
import io.ktor.utils.io.writeFully
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.io.readByteArray
import java.io.IOException

class KTSocket(private val scope: CoroutineScope) : KSocket() {

    private var selectorManager: SelectorManager? = null
    private var socket: Socket? = null
    private var readChannel: ByteReadChannel? = null
    private var writeChannel: ByteWriteChannel? = null
    private var receiveJob: Job? = null
    /**
     * Guards writeChannel so each send's writeFully runs to completion before another starts.
     */
    private val mutex = Mutex()

    /**
     * Starts the receive job: reads framed messages (20-byte header, then a body whose
     * length is stored in the header) and hands each one to onReceive().
     * The socket is closed once reading stops.
     */
    private fun startReceiving() {
        logger.debug { "startReceiving:  IN" }
        // Cancels any earlier loop so only one coroutine reads the channel; the identity check in
        // the catch block then keeps that old job from closing the new connection.
        receiveJob?.cancel()
        receiveJob = scope.launch {
            try {
                while (true) {
                    // 1) Read the 20-byte header; if it fails, we catch the exception below.
                    val channel = checkNotNull(readChannel)

                    channel.awaitContent()
                    logger.verbose { "startReceiving:  Reading header..." }

                    val headerPacket = channel.readPacket(ServerConnection.HEADER_SIZE)
                    val header = headerPacket.readByteArray()
                    headerPacket.close()

                    logger.verbose { "startReceiving:  Read header bytes" }

                    // 2) Parse messageLength from header
                    val messageLength = readInt(header, ServerConnection.BODYLENGTH_OFFSET)
                    // A negative length throws here, and the catch below treats it like any read
                    // failure, which closes the socket.
                    require(messageLength >= 0) {
                        "startReceiving:  Invalid body length: $messageLength"
                    }

                    // 3) Read message body
                    logger.verbose { "startReceiving:  Reading body..." }
                    // A zero length gives an empty body, so onReceive gets just the header; a
                    // length of 100 gives a 120-byte frame.
                    val bodyPacket = channel.readPacket(messageLength)
                    val body = bodyPacket.readByteArray()
                    bodyPacket.close()

                    // 4) Dispatch to onReceive()
                    onReceive(header + body)
                }
            } catch (throwable: Throwable) {
                // Any failure, including cancellation or a closed channel, ends the loop and closes the socket,
                // unless close() (which cancels this job first) or a newer connect already replaced this job
                logger.error { "startReceiving: is finished wasActive: $isActive $throwable" }
                if (receiveJob === coroutineContext[Job]) close()
            }
        }
    }

    override suspend fun connect(server: ServerData): Boolean {
        val rez = runCatching{
            selectorManager = SelectorManager(scope.coroutineContext)
            aSocket(selectorManager!!).tcp().connect(server.host, server.port)
                .let { connection ->
                    if (server.isSecure) connection.tls(scope.coroutineContext) else connection
                }.also { socketObj ->
                    readChannel = socketObj.openReadChannel()
                    // With autoFlush set, each writeFully in send goes out without an explicit
                    // flush.
                    writeChannel = socketObj.openWriteChannel(autoFlush = true)
                    socket = socketObj
                }
            // Must run after readChannel is assigned, because the loop fails its checkNotNull
            // otherwise.
            startReceiving()
        }

        // If the socket was already assigned, a full close runs, which also calls onClose; if it
        // failed earlier, only the selector is released and onClose is not called.
        if (rez.logException("KTSocket connect").exceptionOrNull()!=null) {
            if (socket != null) {
                close()
            } else {
                selectorManager?.close()
                selectorManager = null
            }
        }

        // Returns true only if the socket was set and not cleared again by close.
        return socket != null
    }

    override fun close() {
        runCatching {
            // Cancelling and nulling the job first means its catch block sees a different
            // receiveJob and does not call close again.
            receiveJob?.cancel()
            receiveJob = null

            readChannel?.cancel()
            readChannel = null

            writeChannel?.cancel(IOException("Closing write channel"))
            writeChannel = null

            selectorManager?.close()
            selectorManager = null

            // use closes the socket even though its block is empty.
            socket?.use { /* nothing, but use() ensures it gets closed */ }
            socket = null

            onClose()
        }.logException("KTSocket close")
    }

    override fun send(data: ByteArray) {
        // Returns at once; write errors are only logged, and with no writeChannel the data is
        // dropped.
        scope.launch {
            runCatching{
                mutex.withLock {
                    writeChannel?.writeFully(data)
                }
            }.logException("KTSocket send")
        }
    }
}
