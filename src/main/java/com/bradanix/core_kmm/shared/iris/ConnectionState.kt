/*
 * Connection lifecycle states; hasCompleted is true only for Connected or Disconnected, never
 * Initial or Connecting.
 */
package com.bradanix.core_kmm.shared.iris

enum class ConnectionState {
    Initial,
    Connecting,
    Connected,
    Disconnected;

    val hasCompleted: Boolean
        get() {
            return this == Connected || this == Disconnected
        }
}
