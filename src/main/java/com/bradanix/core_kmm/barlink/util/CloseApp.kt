package com.bradanix.core_kmm.barlink.util

import kotlin.system.exitProcess

/**
 * Ends the app's process (e.g. after the secret screen switched servers), so it starts afresh
 * with the new settings.
 */
fun closeApp() {
    exitProcess(0)
}
