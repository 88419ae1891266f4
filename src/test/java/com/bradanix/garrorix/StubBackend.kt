package com.bradanix.garrorix

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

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
