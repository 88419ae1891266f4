package com.bradanix.core_kmm.shared.service

import kotlinx.coroutines.flow.SharedFlow

/**
 * Emits the server's result code each time a reply forces the user to log out.
 */
interface ForceUserLogout {
    val forceLogout: SharedFlow<Int>
}
