/*
 * Splits a "host:port" address into host and numeric port, keeps the secure flag, and prints them
 * as an XML-like tag.
 */
package com.bradanix.core_kmm.shared.iris

class ServerData(
    address: String,
    val isSecure: Boolean
) {
    var host: String
        private set
    val port: Int

    init {
        val split = address.split(":")
        host = split.first()
        port = split.last().toInt()
    }

    override fun toString(): String {
        return """<ServerData host="$host" port=$port isSecure="$isSecure" />"""
    }
}
