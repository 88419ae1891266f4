package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.DateFormatType
import com.bradanix.core_kmm.shared.util.sha256
import io.ktor.util.encodeBase64

object AuthenticationHelper {

    private const val DEFAULT_MOBILE_SERVER_AUTHENTICATION = "mobileServerAuthentication"

    /**
     * The static salt used for generating the server authentication token.
     */
    private const val DEFAULT_MOBILE_SERVER_AUTHENTICATION_STATIC_SALT =
        "<SERVER_AUTH_STATIC_SALT>"

    private const val SALT = "<DEVICE_AUTH_STATIC_SALT>"

    /**
     * Concatenates the given byte arrays, hashes them with SHA-256, appends the dynamic salt
     * and returns the Base64 encoding. Returns an empty string on failure.
     */
    private fun hashForServer(dynamicSalt: String, vararg bytesList: ByteArray): String {
        return try {
            // Part order is part of the token and changes the hash. An empty input makes reduce
            // throw, which is caught and yields "".
            val concatenatedBytes = bytesList.reduce { acc, bytes -> acc + bytes }
            val bytes: ByteArray = sha256(concatenatedBytes)
            // The dynamic salt follows the 32-byte SHA-256 digest unhashed.
            val bytesToEncode: ByteArray = bytes + dynamicSalt.encodeToByteArray()
            bytesToEncode.encodeBase64()
        } catch (_: Throwable) {
            ""
        }
    }

    /**
     * Creates an authentication token for the server.
     * Used when you don't have a deviceId.
     *
     * @return A string that the server will use to check if the request is legit.
     */
    fun createServerAuthToken(): String {
        // One salt value is both hashed and appended, so it must come from a single call.
        val dynamicSalt = BaseLocaleHandler.nowForType(DateFormatType.Salt)
        val bytesList = arrayOf(
            DEFAULT_MOBILE_SERVER_AUTHENTICATION_STATIC_SALT.encodeToByteArray(),
            DEFAULT_MOBILE_SERVER_AUTHENTICATION.encodeToByteArray(),
            dynamicSalt.encodeToByteArray(),
        )

        return hashForServer(dynamicSalt, *bytesList)
    }

    /**
     * Creates an authentication token for the server.
     * Used when you have a deviceId.
     *
     * @param uuid A unique ID for the user to help with security.
     * @return A string that the server will use to check if the request is legit.
     */
    fun createDeviceIdAuthToken(uuid: String): String {
        // An empty uuid returns "" without hashing.
        if (uuid.isEmpty()) return uuid

        val dynamicSalt = BaseLocaleHandler.nowForType(DateFormatType.Salt)
        // The index is the seconds value modulo (length - 1), so it stays inside the string. For
        // example, 45 seconds with length 14 gives 45 % 13 = 6. Both indexes use the same formula.
        val startIndex =
            DateFormatType.Salt.dateTimeFormat.parse(dynamicSalt).second % (dynamicSalt.length - 1)
        val endIndex =
            DateFormatType.Salt.dateTimeFormat.parse(dynamicSalt).second % (dynamicSalt.length - 1)

        val firstPart = dynamicSalt.substring(0, startIndex)
        val lastPart = dynamicSalt.substring(endIndex)

        val bytesList = arrayOf(
            firstPart.encodeToByteArray(),
            uuid.encodeToByteArray(),
            SALT.encodeToByteArray(),
            lastPart.encodeToByteArray(),
        )

        return hashForServer(dynamicSalt, *bytesList)
    }
}
