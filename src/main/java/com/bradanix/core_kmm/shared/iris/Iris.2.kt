package com.bradanix.core_kmm.shared.iris

/**
 * Private to this file, so only code in Iris.kt uses this key.
 */
private const val KEY_CLIENT_ID = "Message.Id"
