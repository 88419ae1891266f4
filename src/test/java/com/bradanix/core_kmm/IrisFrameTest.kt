/*
 * Exercises the Iris layer with no network. The frame test sends a message over a loopback socket
 * that feeds every send back as received data. It then reads the 20-byte header field by field and
 * checks that the parsed message equals the one sent. The timer test restarts a KTimer five times
 * in a row and expects it still to fire. The last test uses a fake IIris that records the control
 * messages sent, to show that a subscription made before registration goes out once the client is
 * registered.
 */
package com.bradanix.core_kmm

import com.bradanix.core_kmm.shared.iris.ConnectionState
import com.bradanix.core_kmm.shared.iris.GroupType
import com.bradanix.core_kmm.shared.iris.IIris
import com.bradanix.core_kmm.shared.iris.IIrisClient
import com.bradanix.core_kmm.shared.iris.INameResolverCallback
import com.bradanix.core_kmm.shared.iris.IrisClientBase
import com.bradanix.core_kmm.shared.iris.KSocket
import com.bradanix.core_kmm.shared.iris.KTimer
import com.bradanix.core_kmm.shared.iris.Message
import com.bradanix.core_kmm.shared.iris.ServerConnection
import com.bradanix.core_kmm.shared.iris.ServerData
import com.bradanix.core_kmm.shared.iris.control.RouterControlMessage
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.ByteBuffer

/** An Iris frame: a 20-byte big-endian header, then the JSON body; what is written reads back the same. */
class IrisFrameTest {
    private class Loopback : KSocket() {
        var sent = ByteArray(0)
        override suspend fun connect(server: ServerData) = true
        /**
         * Keeps the last frame for inspection and feeds it straight back as received data, so
         * writing and parsing are tested together.
         */
        override fun send(data: ByteArray) { sent = data; onReceive(data) }
        override fun close() {}
    }

    @Test
    fun frameIsWrittenAndReadBack() = runBlocking {
        val socket = Loopback()
        val connection = ServerConnection(socket)
        // Connecting lets sends reach the socket. Loopback ignores the server address.
        connection.connect(listOf(ServerData("127.0.0.1:1", false)))
        connection.setClientTypeMap(ServerConnection.defaultClientTypeMap)
        val body = """{"Command":"HeartBeat"}""".encodeToByteArray()
        val message = Message(dest = -5, source = 70000, clientType = "MobileServer", scramblerIndex = 0,
            hopCount = 2, flags = (Message.FLG_EVENT.toInt() or Message.FLG_BCAST.toInt()).toShort(), error = 1, body = body)
        // UNDISPATCHED starts collecting at once, before send, so the echoed message is not
        // missed.
        val received = async(start = CoroutineStart.UNDISPATCHED) { connection.message.first() }
        connection.send(message)

        val header = ByteBuffer.wrap(socket.sent)
        assertEquals(1, header.get(0).toInt())
        assertEquals(5, header.get(1).toInt()) // MobileServer in the client type map
        // Byte 3 holds hopCount, which is 2 here.
        assertEquals(2, header.get(3).toInt())
        // Flags are a big-endian short at offset 4; FLG_EVENT or FLG_BCAST comes to 0x28.
        assertEquals(0x28, header.getShort(4).toInt())
        // The error code is the short at offset 6.
        assertEquals(1, header.getShort(6).toInt())
        // Source, then destination, as 4-byte ints. 70000 does not fit in a short, and -5 shows
        // that signed values survive.
        assertEquals(70000, header.getInt(8))
        assertEquals(-5, header.getInt(12))
        // The body length sits at offset 16, and the body follows from offset 20.
        assertEquals(body.size, header.getInt(16))
        assertArrayEquals(body, socket.sent.copyOfRange(20, socket.sent.size))
        // The echoed frame, parsed back, must equal the original message.
        assertEquals(message, received.await())
    }

    /** Frames that come in a row restart the inactivity timer (cancel, then schedule) each before it has started: it still ticks. */
    @Test
    fun aTimerRestartedByFramesInARowStillTicks() = runBlocking {
        val timer = KTimer()
        val ticked = CompletableDeferred<Unit>()
        repeat(5) {
            // Cancel, then schedule, each time before the first tick due at 50 ms.
            timer.cancel()
            timer.schedule(50, 50) { ticked.complete(Unit) }
        }
        // Fails if the repeated restarts left the timer unable to tick.
        withTimeout(5_000) { ticked.await() }
        // Stops the repeating timer so it does not tick after the test.
        timer.cancel()
    }

    /** A subscription made before the client registers goes out when Iris registers it (its RegisterClient reply). */
    @Test
    fun aSubscriptionMadeBeforeRegisteringIsSentOnceRegistered() {
        val sent = mutableListOf<RouterControlMessage>()
        val iris = object : IIris {
            override val state = MutableStateFlow(ConnectionState.Connected)
            override val timeStamp = 0L
            override fun registerClient(client: IIrisClient, irisPassword: String) {}
            override fun deregisterClient(client: IIrisClient) {}
            // Records each sent message's body as a control message for the assertion.
            override fun send(m: Message) { sent += RouterControlMessage(m.body!!) }
            override fun resolveName(requestingId: Int, name: String, callback: INameResolverCallback) {}
            override fun getClientIdForName(name: String): Int? = null
            override suspend fun connect() = true
            override fun disconnect() {}
            override fun releaseResources() {}
        }
        // An empty anonymous subclass only makes the abstract base class instantiable.
        val client = object : IrisClientBase("jukebox.jamCapabilities.1001", "MobileServer", GroupType.Broadcast, "") {}
        // Subscribes while unregistered, when there is no Iris to send through yet.
        client.subscribe("JamServer")
        // Registering with id 9 and the fake Iris sends the pending subscription.
        client.setRegistrationData(9, iris)
        // Exactly one control message is expected: a Subscribe for JamServer.
        assertEquals(listOf("Subscribe" to "JamServer"), sent.map { it.getString("Command") to it.getString("ClientType") })
    }
}
