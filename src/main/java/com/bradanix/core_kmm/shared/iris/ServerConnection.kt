/*
 * Connects through a KSocket to the first reachable server in a list, turns each received frame
 * into a Message on the message flow, and frames outgoing Messages as a 20-byte header plus body.
 * Connection status lives in the state flow: connect sets Connecting, then Connected or
 * Disconnected. The socket's disconnect callback, a failed send and any uncaught coroutine error
 * all lead to the disconnect path, which cancels the socket's coroutines. The header's client type
 * byte is translated through a name/id map that stays empty until setClientTypeMap or
 * clearClientTypeMap fills it.
 */
package com.bradanix.core_kmm.shared.iris

import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Represents a connection to a specific Iris server instance.
 * Manages socket communication and message processing.
 */
class ServerConnection(
    socketIn: KSocket?
) : IServerConnection {

    companion object {
        /**
         * The header layout runs to 20 bytes: offsets 0 to 3 hold single bytes, 4 and 6 hold
         * Shorts, and 8, 12 and 16 hold Ints, so the last field ends at 16 + 4 = 20.
         */
        const val HEADER_SIZE: Int = 20
        const val MAX_RETRIES: Int = 3

        // --- Message byte offsets ---
        const val VERSION_OFFSET: Int = 0
        const val CLIENT_TYPE_OFFSET: Int = 1
        const val SCRAMBLER_INDEX_OFFSET: Int = 2
        const val HOPCOUNT_OFFSET: Int = 3
        const val FLAGS_OFFSET: Int = 4
        const val ERROR_OFFSET: Int = 6
        const val SOURCE_OFFSET: Int = 8
        const val DEST_OFFSET: Int = 12
        const val BODYLENGTH_OFFSET: Int = 16

        /**
         * clearClientTypeMap installs this table. Every id from 0x0 to 0xD appears once, so the
         * reverse map built from it loses no entry.
         */
        val defaultClientTypeMap = hashMapOf(
            "Unknown" to 0x0.toByte(),
            "JukeboxServer" to 0x1.toByte(),
            "Jukebox" to 0x2.toByte(),
            "SelectorServer" to 0x3.toByte(),
            "Selector" to 0x4.toByte(),
            "MobileServer" to 0x5.toByte(),
            "RealTimeServer" to 0x6.toByte(),
            "IrisServer" to 0x7.toByte(),
            "Administrator" to 0x8.toByte(),
            "GameChannel" to 0x9.toByte(),
            "TvServer" to 0xA.toByte(),
            "TvClient" to 0xB.toByte(),
            "MobileGameDevice" to 0xC.toByte(),
            "MobileMusicDevice" to 0xD.toByte()
        )
    }

    /**
     * An uncaught error in any coroutine of the scope is logged and leads to disconnect(), which
     * also closes the socket.
     */
    private val scopeErrorHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, e ->
        logger.error { "Socket coroutine uncaught exception: $e" }
        disconnect()
    }
    /**
     * SupervisorJob stops one failing child from cancelling its siblings. Because _disconnect
     * cancels only the children, the scope stays usable for a later connect.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + scopeErrorHandler)

    /**
     * A socket created here gets this scope, so cancelChildren in _disconnect also stops its
     * coroutines.
     */
    private val socket: KSocket = socketIn ?: KTSocket(scope)
    private var servers: List<ServerData> = listOf()

    // Client type mapping - empty until a map is set
    private var clientTypeMap: Map<String, Byte> = emptyMap()
    /**
     * This map is derived from clientTypeMap. setClientTypeMap and clearClientTypeMap always
     * update the two maps together.
     */
    private var reverseClientTypeMap: Map<Byte, String> = emptyMap()

    // Unbounded: frames that arrive faster than handleMessage takes them (a server sends several at once) wait
    // instead of being dropped.
    private val _message: MutableSharedFlow<Message> = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
    override val message: SharedFlow<Message> = _message.asSharedFlow()

    private val _state = MutableStateFlow(ConnectionState.Initial)
    override val state: StateFlow<ConnectionState> = _state.asStateFlow()

    /**
     * Attempt to connect to one of the provided servers.
     * Tries servers in order and uses the first successful connection.
     * Returns true if connection was successful, false otherwise.
     */
    override suspend fun connect(servers: List<ServerData>): Boolean {
        // Each single-server attempt then overwrites this with Connected or Disconnected, so the
        // final state comes from the last attempt.
        _state.value = ConnectionState.Connecting
        this.servers = servers
        var success = false
        // Servers are tried in list order, and the loop stops at the first success. With an empty
        // list no attempt is made and false is returned.
        for (server in servers) {
            success = connect(server)
            if (success) break
        }
        return success
    }

    // Attempt connection to a single server. Returns true for success.
    private suspend fun connect(server: ServerData): Boolean {
        logger.debug { "connect IN: trying to connect to $server" }

        // If socket.start throws, the exception is logged and the attempt counts as false, so the
        // loop moves on to the next server.
        val success = runCatching {
            // The disconnect callback is _disconnect, which changes state and cancels coroutines
            // but does not call socket.close.
            socket.start(server, { _disconnect() }, this::onReceiveData)
        }
            .logException("ServerConnection - connecting to $server")
            .getOrDefault(false) // Handles potential exception from socket.start

        logger.debug { "connect OUT: socketConnection result=$success" }
        _state.value = if (success) ConnectionState.Connected else ConnectionState.Disconnected
        return success
    }


    // --------------------------------------------------
    //                   Receive
    // --------------------------------------------------

    // Handle incoming data bytes from the socket and extract complete messages.
    internal fun onReceiveData(bytes: ByteArray) {
        // Any exception while parsing, such as a frame shorter than 20 bytes indexing past its
        // end, is logged and the frame is dropped. Frames whose first byte is not 1 are skipped
        // without logging.
        runCatching {
            if (bytes[VERSION_OFFSET] == 1.toByte()) {
                // reading in all header fields
                val clientType: Byte = bytes[CLIENT_TYPE_OFFSET]
                val scramblerIndex: Byte = bytes[SCRAMBLER_INDEX_OFFSET]
                val hopCount: Byte = bytes[HOPCOUNT_OFFSET]

                val flags: Short = readShort(bytes, FLAGS_OFFSET)
                val error: Short = readShort(bytes, ERROR_OFFSET)

                val source: Int = readInt(bytes, SOURCE_OFFSET)
                val dest: Int = readInt(bytes, DEST_OFFSET)
                logger.verbose { "Iris - onReceive data:  clientType=$clientType" }
                logger.verbose { "Iris - onReceive data:  scramblerIndex=$scramblerIndex" }
                logger.verbose { "Iris - onReceive data:  hopCount=$hopCount" }
                logger.verbose { "Iris - onReceive data:  flags=$flags" }
                logger.verbose { "Iris - onReceive data:  error=$error" }
                logger.verbose { "Iris - onReceive data:  source=$source" }
                logger.verbose { "Iris - onReceive data:  dest=$dest" }
                logger.verbose { "Iris - onReceive data:  bodyLength=${readInt(bytes, BODYLENGTH_OFFSET)}" }

                // The body is every byte after the header, and the header's body length field is
                // only logged. For example, a 30-byte frame yields a 10-byte body whatever that
                // field says.
                val message = Message(
                    dest = dest,
                    source = source,
                    clientType = clientTypeIdToName(clientType),
                    scramblerIndex = scramblerIndex,
                    hopCount = hopCount,
                    flags = flags,
                    error = error,
                    body = bytes.sliceArray(HEADER_SIZE until bytes.size)
                )

                // The buffer is unbounded, so tryEmit does not suspend and does not drop the
                // message.
                _message.tryEmit(message)
            }
        }.logException("Iris - onReceive data: parse bytes into Message")
    }


    // --------------------------------------------------
    //                 Disconnect
    // --------------------------------------------------

    // Disconnect from the server. Called internally when the socket disconnects or encounters an error.
    private fun _disconnect() {
        val currState = state.value
        logger.debug { "disconnect:  IN - currState: $currState" }
        // Only a Connecting or Connected state is changed, so repeated calls from the callback, a
        // send failure and the error handler are harmless.
        if (currState != ConnectionState.Disconnected && currState != ConnectionState.Initial) {
            _state.value = ConnectionState.Disconnected
            // This cancels child jobs only, not the scope itself.
            scope.coroutineContext.cancelChildren() // cancels the socket coroutines
        }
        logger.debug { "disconnect:  OUT" }
    }

    /**
     * The socket is closed even when the state was already Disconnected or Initial.
     */
    override fun disconnect() {
        _disconnect()
        socket.close()
    }


    // --------------------------------------------------
    //                      Send
    // --------------------------------------------------

    // Sends a built Message
    override fun send(message: Message) {
        // send is a no-op while Connecting, Disconnected or Initial.
        if (state.value != ConnectionState.Connected) {
            logger.warn { "Attempted to send message while not connected: $message" }
            return
        }
        runCatching {
            logger.verbose { "server.send(): m=$message" }
            val header = ByteArray(HEADER_SIZE)
            // This is the same version byte that onReceiveData requires on incoming frames.
            writeNum(header, VERSION_OFFSET, 1.toByte())    // PROTOCOL_VERSION
            writeNum(header, CLIENT_TYPE_OFFSET, clientTypeNameToId(message.clientType))
            writeNum(header, SCRAMBLER_INDEX_OFFSET, message.scramblerIndex)
            writeNum(header, HOPCOUNT_OFFSET, message.hopCount)
            writeNum(header, FLAGS_OFFSET, message.flags)
            writeNum(header, ERROR_OFFSET, message.error)
            writeNum(header, SOURCE_OFFSET, message.source)
            writeNum(header, DEST_OFFSET, message.dest)
            // A null body writes length 0, and the frame is then the 20-byte header alone.
            writeNum(header, BODYLENGTH_OFFSET, message.body?.size ?: 0)

            socket.send(header + (message.body ?: byteArrayOf()))
        }.logException("ServerConnection send failed - disconnecting from Iris")
            .onFailure { disconnect() }
    }


    // --------------------------------------------------
    //                    Helpers
    // --------------------------------------------------

    override fun setClientTypeMap(clientTypes: Map<String, Byte>) {
        clientTypeMap = clientTypes
        // If two names share an id, the later entry wins in the reverse map.
        reverseClientTypeMap = clientTypes.entries.associate { (name, id) -> id to name }
    }

    override fun clearClientTypeMap() {
        clientTypeMap = emptyMap()
        reverseClientTypeMap = emptyMap()
        // The net effect is that defaultClientTypeMap becomes the active table, not an empty one.
        setClientTypeMap(defaultClientTypeMap)
    }

    private fun clientTypeNameToId(name: String): Byte {
        // A name missing from the map is sent as 0, which the default table names "Unknown".
        return clientTypeMap[name] ?: 0
    }

    private fun clientTypeIdToName(id: Byte): String {
        return reverseClientTypeMap[id] ?: "Unknown"
    }

}
