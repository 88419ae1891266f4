package garrorix.libraries

import android.os.Looper
import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.network.client.ApiClientImpl
import garrorix.libraries.repositories.network.request.Request
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.network.util.getWebResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Part 2's Volley client against the stand-in: a reply's "result" (else "resultCode"), and a refused token. */
@RunWith(RobolectricTestRunner::class)
class VolleyClientTest {
    @Test
    fun resultIsReadAndARefusedTokenForcesLogOut() = runBlocking {
        assertEquals(WebResult.SUCCESS, buildJsonObject { put("resultCode", 0) }.getWebResult())
        assertEquals(WebResult.INVALID_PLAYER_ID, buildJsonObject { put("result", 26); put("resultCode", 0) }.getWebResult())

        val request = Request("user/v2/get").apply { params = JSONObject().put("playerId", 100).put("authentication", "stale") }
        val reason = async { ApiClientImpl.forceLogOut.first() }
        // a forced logout never answers the request itself, so it runs outside this test's scope
        val call = CoroutineScope(Dispatchers.IO).launch { ApiClientImpl.sendRequest(request, false) }
        withTimeout(10_000) {
            while (!reason.isCompleted) {
                shadowOf(Looper.getMainLooper()).idle()
                delay(20)
            }
        }
        assertEquals(LogOutReason.InvalidAuth, reason.await())
        call.cancel()
    }
}
