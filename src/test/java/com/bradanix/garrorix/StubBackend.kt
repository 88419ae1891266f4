package com.bradanix.garrorix

import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.repository.LoginRepo
import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import com.bradanix.core_kmm.shared.util.Success
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext

/**
 * The stand-in backend of stubs/backend (README), started once for the test JVM; its HTTP base is kept in a system
 * property, so that every Robolectric sandbox finds the same server.
 */
object StubBackend {
    private const val KEY = "stub.backend.url"

    /** The base URL that the app's rootUrl setting takes: http://127.0.0.1:PORT/mobileserver/mobile/ */
    val url: String
        get() = synchronized(System.getProperties()) { System.getProperty(KEY) ?: start().also { System.setProperty(KEY, it) } }

    private fun start(): String {
        var dir = File("").absoluteFile
        while (!File(dir, "stubs/backend/server.py").exists()) dir = dir.parentFile
        // the previous test JVM's stand-in may still be letting go of the Iris port
        repeat(20) {
            val process = ProcessBuilder("python3", "stubs/backend/server.py", "--port", "0", "--iris-port", "1235",
                "--trivia-scale", "0.02", "--song-seconds", "30")
                .directory(dir).redirectError(ProcessBuilder.Redirect.INHERIT).start()
            val line = process.inputStream.bufferedReader().readLine()
            if (line != null) return Regex("http://\\S+/").find(line)!!.value + "mobileserver/mobile/"
            Thread.sleep(500)
        }
        error("stub backend did not start")
    }

    /** A test-only call of the stand-in (POST /_stub/…), e.g. admin("payments", """{"pay": true}"""). */
    fun admin(path: String, body: String = "{}"): String {
        val connection = URL(url.substringBefore("mobileserver/") + "_stub/" + path).openConnection() as HttpURLConnection
        connection.requestMethod = if (path == "state") "GET" else "POST"
        if (path != "state") {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection.inputStream.bufferedReader().readText()
    }
}

/** The stand-in's state (GET /_stub/state): its players, queues, records … */
fun stubState(): JsonObject = Json.parseToJsonElement(StubBackend.admin("state")).jsonObject

/** The stand-in's record of the player [id]. */
fun stubPlayer(id: Int): JsonObject = stubState()["players"]!!.jsonObject["$id"]!!.jsonObject

/** Signs in with [cred] through LoginRepo, as the login sheet does, after signing it up as a new account if [signUp]; its player id. */
suspend fun signUpAndSignIn(cred: LoginCred.AMI, signUp: Boolean = true): Int {
    val loginRepo = GlobalContext.get().get<LoginRepo>()
    if (signUp) assertTrue(loginRepo.register(cred) is Success)
    val auth = loginRepo.login(cred, true)
    assertTrue("login: $auth", auth is Success)
    // the app asks for the payment provider after a sign-in; the account screen reads it when it opens
    withTimeout(15_000) { GlobalContext.get().get<PaymentRepo>().paymentProviderType.first { it != null } }
    return (auth as Success).data.id
}
