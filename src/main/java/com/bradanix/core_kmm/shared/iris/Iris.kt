/*
 * Iris multiplexes many IIrisClient objects over one IServerConnection. Two coroutines collect the
 * connection's messages and state, and each incoming message is routed by its flags and
 * destination id to the matching registered client. Registration takes two steps: registerClient
 * parks the client in pendingRegistrations under its message id, and the server's RegisterClient
 * reply moves it into clients under the id the server assigned. Name lookups are cached, and
 * concurrent lookups for one name share a single request that a 3-second timer resends until it is
 * answered. Any incoming message resets an inactivity timer that sends heartbeats and disconnects
 * once two go unanswered.
 */
package com.bradanix.core_kmm.shared.iris

import co.touchlab.stately.collections.ConcurrentMutableMap
import com.bradanix.core_kmm.shared.iris.control.ClientTypeMapRequest
import com.bradanix.core_kmm.shared.iris.control.HeartBeat
import com.bradanix.core_kmm.shared.iris.control.NameResolutionMessage
import com.bradanix.core_kmm.shared.iris.control.RegisterClientMessage
import com.bradanix.core_kmm.shared.iris.control.RouterControlMessage
import com.bradanix.core_kmm.shared.iris.control.ServerPingResponse
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.createUUID
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.nowMillis
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * The pending client is stored and later found by the value under this key, so the outgoing
 * RegisterClientMessage and the server's reply must both be read with it.
 */
private const val KEY_CLIENT_ID = "Message.Id"

internal class Iris(
    private val servers: List<ServerData>,
    private val serverConnection: IServerConnection,
    private val nameCache: IResolvedNameCache,
) : ScopeHolder(), IIris {
    /**
     * Heartbeats sent since the last incoming message; handleMessage resets it to 0, and the
     * inactivity timer disconnects when it reaches 2.
     */
    private var heartBeatCount = 0
    /**
     * Milliseconds, used as both the delay and the period of the inactivity timer.
     */
    private val inactivityTimeout = 30000L
    private val nameResolverTimer = KTimer()
    private val inactivityTimer = KTimer()

    /**
     * Each key is a name with a lookup in flight, mapped to every callback waiting for it; the
     * resend timer resends exactly these keys.
     */
    private val nameRequests = ConcurrentMutableMap<String, HashSet<INameResolverCallback>>()
    /**
     * Keyed by the registration message id and emptied when the matching RegisterClient reply
     * arrives or on disconnect.
     */
    private val pendingRegistrations = ConcurrentMutableMap<String, IIrisClient>()
    /**
     * Keyed by the server-assigned client id, which incoming messages carry as their dest.
     */
    private val clients = ConcurrentMutableMap<Int, IIrisClient>()

    override val state: StateFlow<ConnectionState> = serverConnection.state

    /**
     * Everything that reaches Iris from the server arrives through these two collectors, so a
     * Disconnected state tears down all clients without any call from the caller.
     */
    init {
        scope.launch {
            serverConnection.message.collect { handleMessage(it) }
        }
        scope.launch {
            serverConnection.state.collect { onConnectionStatusChanged(it) }
        }
    }

    /**
     * Convenience form for a single server with a new connection and an empty name cache.
     */
    constructor(server: String, isSecure: Boolean, socket: KSocket?) : this(
            listOf(ServerData(server, isSecure)),
            ServerConnection(socket),
            ResolvedNameCache())

    /**
     * Returns the first client from a snapshot of the map, or null when none is registered; the
     * heartbeat uses it only for a client name.
     */
    private fun getNextClient(): IIrisClient? {
        return clients.values.toList().firstOrNull()
    }

    // Internal methods

    private fun clearInternalState() {
        // Pending name callbacks are dropped without being called, and the client type map is
        // cleared, so the next connect must request it again.
        logger.d { "clearInternalState:  IN clients=${clients.values.joinToString()}" }
        nameCache.emptyCache()
        nameRequests.clear()
        clients.clear()
        pendingRegistrations.clear()
        serverConnection.clearClientTypeMap()
        logger.d { "clearInternalState:  OUT" }
    }

    internal fun onConnectionStatusChanged(state: ConnectionState) {
        logger.d { "connectionStatusChanged:  IN - state=$state" }
        // Only Disconnected triggers teardown; disconnect then sees that state and does not call
        // serverConnection.disconnect again.
        if (state == ConnectionState.Disconnected) {
            disconnect()
        }
        logger.d { "connectionStatusChanged:  OUT" }
    }

    internal fun handleMessage(message: Message) {
        logger.d { "handleMessage:  IN - message=$message" }
        // Any message counts as a sign of life, so it restarts the heartbeat cycle.
        heartBeatCount = 0
        resetInactivityTimer()
        // The checks are ordered, so a message that is both an event and a control message is
        // handled only as an event.
        when {
            message.isEvent -> handleEvent(message)
            message.isControl -> handleControlMesage(message)
            message.isError -> handleErrorMessage(IrisError(IrisError.Type.DeliveryError, "", message))
            else -> {
                // Plain data goes to the client named by dest; a missing client is only logged,
                // while an exception from onMessage is reported as a DeliveryError through
                // handleErrorMessage.
                runCatching { clients[message.dest]?.onMessage(message) ?: logger.e {
                        "handleMessage:  Client ${message.dest} not found." } }
                        .onFailure { handleErrorMessage(
                                IrisError(IrisError.Type.DeliveryError, it.toString(), message)) }
            }
        }
        logger.d { "handleMessage:  OUT" }
    }

    // IIris interface members

    override suspend fun connect(): Boolean {
        logger.d { "connect: IN state:${state.value} " }

        when(state.value) {
            ConnectionState.Connected -> return true
            ConnectionState.Connecting -> {
                // While another connect is in progress, this waits up to 3 seconds for a completed
                // state and reports whether it was Connected; on timeout withTimeoutOrNull yields
                // null, and isTrue decides the result.
                return withTimeoutOrNull(3.seconds) {
                    state.first { it.hasCompleted } == ConnectionState.Connected
                }.isTrue()
            }
            else -> {
                return runCatching {
                    // An exception from connecting or sending is logged and turned into false.
                    val result = serverConnection.connect(servers)
                    if (result) {
                        // Right after connecting, the client type map is requested;
                        // handleClientTypeMapResponse stores the reply.
                        val msg = Message(0, 0, "Unknown", 0, Message.FLG_CTRL, 0.toShort(),
                                ClientTypeMapRequest().toBytes())
                        serverConnection.send(msg)
                    }
                    logger.d { "connect:  OUT - result=$result" }
                    result
                }.logException("IRIS connect()").getOrDefault(false)
            }
        }
    }

    override fun disconnect() {
        logger.d { "disconnect:  IN - Automatically deregistering ${clients.size} clients." }
        stopInactivityTimer()
        // Iterates over a copy, so the loop is not affected if the map changes while clients
        // deregister.
        clients.values.toList().forEach { client ->
            logger.d { "disconnect:  Deregistering '$client'" }
            client.deregister()
        }
        clearInternalState()
        logger.d { "disconnect:  Waiting for client deregistrations to complete ..." }
        // Skipped when the teardown was itself caused by a Disconnected state.
        if (state.value != ConnectionState.Disconnected) {
            serverConnection.disconnect()
        }
        logger.d { "disconnect:  OUT" }
    }

    override fun registerClient(client: IIrisClient, irisPassword: String) {
        logger.d { "registerClient:  IN - client=$client" }
        // Registering requires a live connection; an already registered client is a no-op.
        if (state.value != ConnectionState.Connected) {
            throw IllegalStateException("Not connected state=${this.state.value}")
        } else if (client.isRegistered.value) {
            logger.d { "registerClient: Client is already registered." }
        } else {
            // A second client whose name matches one still awaiting a reply is only logged, and no
            // message is sent for it.
            pendingRegistrations.values.forEach { pendingClient ->
                if (pendingClient.clientName == client.clientName) {
                    logger.e { "registerClient:  Client with name ${client.clientName} is already pending registration." }
                    return
                }
            }
            val message = RegisterClientMessage(
                    client.clientName, client.clientType, client.groupType,
                            client.clientUsername, irisPassword, createUUID())
            val msg = Message(0, 0, "Unknown", 0, Message.FLG_CTRL, 0.toShort(), message.toBytes())
            // The client is stored before sending, so the reply cannot arrive before its pending
            // entry exists.
            pendingRegistrations[message.getString(KEY_CLIENT_ID)] = client
            send(msg)
            logger.d { "registerClient:  OUT" }
        }
    }

    override fun deregisterClient(client: IIrisClient) {
        logger.d { "deregisterClient:  IN - client=$client" }
        // When connected, the client is removed from clients only once handleDeregisterClient
        // processes the server's DeregisterClient message; otherwise it is dropped here.
        if (state.value == ConnectionState.Connected) {
            client.deregister()
        } else {
            logger.d { "deregisterClient:  Not connected so removing client from map." }
            clients.remove(client.id)
        }
        logger.d { "deregisterClient:  OUT" }
    }

    override fun resolveName(requestingId: Int, name: String, callback: INameResolverCallback) {
        logger.d { "resolveName:  IN - name=$name" }
        // With no registered clients, this returns at once and the callback is never invoked.
        if (clients.isEmpty()) return

        val clientId = nameCache.get(name)
        if (clientId != null) {
            // A cache hit answers synchronously with success set to true.
            callback.callback(name, clientId, true)
        } else {
            // block makes the check and the insert one step, so of two concurrent callers for the
            // same name only one gets true and sends a request; the HashSet keeps a repeated
            // callback only once.
            val isFirstRequest = nameRequests.block { requests ->
                val existing = requests[name]
                if (existing != null) {
                    existing.add(callback)
                    false
                } else {
                    requests[name] = hashSetOf(callback)
                    true
                }
            }
            if (isFirstRequest) {
                // requestingId goes out as the message source.
                val msg = Message(0, requestingId, "Unknown", 0.toByte(), Message.FLG_CTRL, 0.toShort(),
                    NameResolutionMessage(name).toBytes())
                serverConnection.send(msg)
                // Starting the timer again cancels the previous schedule, so the 3-second resend
                // window restarts with each new name.
                startNameResolverTimer()
            }
        }
        logger.d { "resolveName:  OUT" }
    }

    override fun getClientIdForName(name: String): Int? {
        logger.d { "getClientIdForName:  IN - name=$name" }
        val retVal = nameCache.get(name)
        logger.d { "getClientIdForName:  OUT - clientId=$retVal" }
        return retVal
    }

    override fun send(m: Message) {
        logger.d { "send:  IN - message=$m" }
        serverConnection.send(m)
        logger.d { "send:  OUT" }
    }

    override val timeStamp: Long
        get() = nowMillis()

    override fun releaseResources() {
        // interface conformance
    }

    // Private functions

    private fun startInactivityTimer() {
        logger.d { "startInactivityTimer:  IN" }
        inactivityTimer.cancel()
        // Example: a message at t=0 leaves the count at 0; at 30 s a heartbeat is sent (count 1),
        // at 60 s another (count 2), and at 90 s the connection is dropped, unless a message
        // arrives first and restarts this schedule at 0.
        inactivityTimer.schedule(inactivityTimeout, inactivityTimeout) {
            logger.d { "inactivityTimer run:  IN" }
            if (state.value == ConnectionState.Connected) {
                if (heartBeatCount < 2) {
                    val client = getNextClient()
                    // A connection with no registered client is dropped, because a heartbeat needs
                    // a client name.
                    val clientName = client?.clientName ?: run {
                        logger.e { "inactivityTimer run:  No registered clients, disconnecting." }
                        serverConnection.disconnect()
                        return@schedule
                    }

                    logger.d { "inactivityTimer run:  Sending heartbeat ..." }
                    val msg = Message(0, 0, "Unknown", 0, Message.FLG_CTRL, 0.toShort(),
                                         HeartBeat(timeStamp, clientName).toBytes())
                    send(msg)
                    heartBeatCount += 1
                } else {
                    logger.e { "inactivityTimer run:  Disconnecting due to loss of heart beat." }
                    serverConnection.disconnect()
                }
            }
            logger.d { "inactivityTimer run:  OUT" }
        }
        logger.d { "startInactivityTimer:  OUT" }
    }

    private fun stopInactivityTimer() {
        logger.d { "stopInactivityTimer:  IN" }
        inactivityTimer.cancel()
        logger.d { "stopInactivityTimer:  OUT" }
    }

    private fun resetInactivityTimer() {
        logger.d { "resetInactivityTimer:  IN" }
        startInactivityTimer()
        logger.d { "resetInactivityTimer:  OUT" }
    }

    private fun handleEvent(message: Message) {
        logger.d { "handleEvent:  IN - message=$message" }
        // Events for an unknown dest are logged and otherwise ignored.
        clients[message.dest]?.onEvent(message) ?: run {
            logger.e { "handleEvent:  Received event for unknown client ${message.dest}" }
        }
        logger.d { "handleEvent:  OUT" }
    }

    private fun handleControlMesage(message: Message) {
        logger.d { "handleControlMessage:  IN - message=$message" }

        runCatching {
            // Because runCatching is inline, a null body returns from the whole function, which
            // skips the closing log.
            val ctrlMessage = RouterControlMessage(message.body ?: return)
            // DeregisterClient is passed the raw Message because it needs the dest field; an
            // exception from parsing or from any handler is caught and logged below.
            when (ctrlMessage.getString("Command")) {
                "HeartBeat" -> logger.d { "handleControlMessage:  Received HeartBeat message: $ctrlMessage" }
                "RegisterClient" -> handleRegisterClient(ctrlMessage)
                "ClientTypeMapResponse" -> handleClientTypeMapResponse(ctrlMessage)
                "ServerPing" -> handleServerPing(ctrlMessage)
                "ResolveNames" -> handleNameResolutionResponse(ctrlMessage)
                "DeregisterClient" -> handleDeregisterClient(message)
                else -> logger.e { "handleControlMessage:  Received unknown control message command.  ctrlMessage=$ctrlMessage" }
            }
        }.onFailure { logger.e { "handleControlMessage:  Received invalid control message. $it" } }

        logger.d { "handleControlMessage:  OUT" }
    }

    private fun handleErrorMessage(error: IrisError) {
        logger.d { "handleErrorMessage:  IN - error=$error" }
        val message = error.message

        if (message != null) {
            // Error code 1 means the source id was a resolved name: its mapping is removed, and
            // the body is sent again by name when both name and body exist; otherwise the dest
            // client gets onError.
            if (message.error == 1.toShort()) {
                val name: String? = nameCache.removeMapping(message.source, false)
                val client: IIrisClient? = clients[message.dest]
                if (name != null && message.body != null) {
                    client?.send(name, message.body)
                } else {
                    client?.onError(error)
                }
            } else {
                // For every other error, the client that sent the message (its source) is told.
                val client: IIrisClient? = clients[message.source]
                client?.onError(error) ?: run {
                    logger.e { "handleErrorMessage:  Client ${message.source} not found." }
                }
            }
        }

        logger.d { "handleErrorMessage:  OUT" }
    }

    private fun handleRegisterClient(message: RouterControlMessage) {
        logger.d { "handleRegisterClient:  IN - message=$message" }

        // The pending entry is removed whether registration succeeded or failed, so each reply is
        // used only once.
        val client = pendingRegistrations.remove(message.getString(KEY_CLIENT_ID))
        if (client != null) {
            if (message.getString("Status") == "Success") {
                // A non-numeric ClientId throws here, and the caller logs it; the data is set
                // before the client joins the map, and it joins before onRegistered, so it can
                // already receive traffic in that callback.
                val clientId = message.getString("ClientId").toInt()
                client.setRegistrationData(clientId, this)
                clients[clientId] = client
                client.onRegistered()
            } else {
                logger.e { "handleRegisterClient:  RegisterClient filed.  Status=${message.getString("Status")}" }
                client.onError(IrisError(IrisError.Type.RegistrationError, message.getString("Status")))
            }
        } else {
            logger.e { "handleRegiserClient:  RegisterClient failed. Status=${message.getString("Status")}" }
        }
        logger.d { "handleRegisterClient:  OUT" }
    }

    private fun handleDeregisterClient(message: Message) {
        logger.d { "handleDeregisterClient:  IN - message=$message" }
        // Removal, onDeregistered, then clearRegistrationData, so the client still holds its
        // registration data during the callback.
        val client = clients.remove(message.dest)
        if (client != null) {
            client.onDeregistered()
            client.clearRegistrationData()
            logger.d { "handleDeregisterClient: clients.size=${clients.size}" }
        } else {
            logger.e {
                "handleDeregisterClient:  Received DeregisterClient message for unknown client ${message.dest}" }
        }
        logger.d { "handleDeregisterClient:  OUT" }
    }

    private fun handleNameResolutionResponse(message: RouterControlMessage) {
        logger.d { "handleNameResolutionResponse:  IN - message=$message" }

        val name = message.getString("Name")
        // Stays 0 when the lookup fails or ClientId does not parse; in the latter case success is
        // still true.
        var clientId = 0
        val success = message.getString("Status") == "Success"

        if (success) {
            runCatching {
                clientId = message.getString("ClientId").toInt()
                logger.d { "handleNameResolutionResponse:  Adding mapping $name -> $clientId" }
                nameCache.addMapping(name, clientId)
            }.onFailure { logger.e { "handleNameResolutionResponse:  $it" } }
        } else {
            logger.d { "handleNameResolutionResponse:  Could not resolve $name." }
            nameCache.removeMapping(name)
        }

        // Removing the entry ends the request, so the resend timer stops repeating it; an
        // exception in one callback does not stop the others.
        nameRequests.remove(name)?.forEach {
            runCatching { it.callback(name, clientId, success) }
                .onFailure { logger.e { "handleNameResolutionResponse: $it" } }
        }

        logger.d { "handleNameResolutionResponse:  OUT" }
    }

    private fun handleServerPing(message: RouterControlMessage) {
        logger.d { "handleServerPing:  IN - message=$message" }
        val msgId = message.getString("MessageId")
        // Replies in the name of the first registered client, or with an empty name when there is
        // none.
        val client = clients.values.firstOrNull()
        val clientName = client?.clientName ?: ""
        send(
            Message(
                0,
                0,
                "Unknown",
                0,
                1.toShort(),
                0.toShort(),
                ServerPingResponse(msgId, clientName, "Success").toBytes()
            )
        )
        logger.d { "handleServerPing:  OUT" }
    }

    private fun handleClientTypeMapResponse(message: RouterControlMessage) {
        logger.d { "handleClientTypeMapResponse:  IN - message=$message" }

        val map = mutableMapOf<String, Byte>()
        // Types is parsed as comma-separated name=value pairs, e.g. "A=1,B=2" becomes {A:1, B:2};
        // a pair without '=' or a value outside -128..127 throws, and the caller logs it.
        message.getString("Types").split(',').forEach { type ->
            val names: List<String> = type.split('=')
            map[names[0]] = names[1].toByte()
        }
        serverConnection.setClientTypeMap(map)

        logger.d { "handleClientTypeMapResponse:  OUT" }
    }

    private fun startNameResolverTimer() {
        logger.d { "startNameResolverTimer:  IN" }
        nameResolverTimer.cancel()
        // Every 3 seconds, all outstanding names are resent with the first registered client id as
        // source; the timer stops itself once nothing is pending or no client remains.
        nameResolverTimer.schedule(3000L, 3000L) {
            logger.d { "NameResolverTimerTask.run:  IN" }
            if (nameRequests.isNotEmpty()) {
                val clientId = clients.keys.firstOrNull() ?: run {
                    stopNameResolverTimer()
                    return@schedule
                }
                nameRequests.keys.toList().forEach {
                    logger.d { "NameResolverTimerTask.run:  Resending name request for $it" }
                    send(
                        Message(
                            0, clientId, "Unknown", 0, Message.FLG_CTRL, 0.toShort(),
                            NameResolutionMessage(it).toBytes()
                        )
                    )
                }
            } else {
                stopNameResolverTimer()
            }
            logger.d { "NameResolvertimerTask.run:  OUT" }
        }
        logger.d { "startNameResolverTimer:  OUT" }
    }

    private fun stopNameResolverTimer() {
        logger.d { "stopNameResolverTimer:  IN" }
        nameResolverTimer.cancel()
        logger.d { "stopNameResolverTimer:  OUT" }
    }

    private fun resetNameResolverTimer() {
        logger.d { "resetNameResolverTimer:  IN" }
        startNameResolverTimer()
        logger.d { "resetNameResolverTimer:  OUT" }
    }
}
