package com.bradanix.core_kmm

import com.bradanix.core_kmm.shared.iris.KSocket
import com.bradanix.core_kmm.shared.iris.KTimer
import com.bradanix.core_kmm.shared.iris.Message
import com.bradanix.core_kmm.shared.iris.ServerConnection
import com.bradanix.core_kmm.shared.iris.ServerData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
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
        override fun send(data: ByteArray) { sent = data; onReceive(data) }
        override fun close() {}
    }

    @Test
    fun frameIsWrittenAndReadBack() = runBlocking {
        val socket = Loopback()
        val connection = ServerConnection(socket)
        connection.connect(listOf(ServerData("127.0.0.1:1", false)))
        connection.setClientTypeMap(ServerConnection.defaultClientTypeMap)
        val body = """{"Command":"HeartBeat"}""".encodeToByteArray()
        val message = Message(dest = -5, source = 70000, clientType = "MobileServer", scramblerIndex = 0,
            hopCount = 2, flags = (Message.FLG_EVENT.toInt() or Message.FLG_BCAST.toInt()).toShort(), error = 1, body = body)
        val received = async(start = CoroutineStart.UNDISPATCHED) { connection.message.first() }
        connection.send(message)

        val header = ByteBuffer.wrap(socket.sent)
        assertEquals(1, header.get(0).toInt())
        assertEquals(5, header.get(1).toInt()) // MobileServer in the client type map
        assertEquals(2, header.get(3).toInt())
        assertEquals(0x28, header.getShort(4).toInt())
        assertEquals(1, header.getShort(6).toInt())
        assertEquals(70000, header.getInt(8))
        assertEquals(-5, header.getInt(12))
        assertEquals(body.size, header.getInt(16))
        assertArrayEquals(body, socket.sent.copyOfRange(20, socket.sent.size))
        assertEquals(message, received.await())
    }

    /** Frames that come in a row restart the inactivity timer (cancel, then schedule) each before it has started: it still ticks. */
    @Test
    fun aTimerRestartedByFramesInARowStillTicks() = runBlocking {
        val timer = KTimer()
        val ticked = CompletableDeferred<Unit>()
        repeat(5) {
            timer.cancel()
            timer.schedule(50, 50) { ticked.complete(Unit) }
        }
        withTimeout(5_000) { ticked.await() }
        timer.cancel()
    }
}
