package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.util.ApiKey
import com.bradanix.core_kmm.barlink.util.ConfigManager
import com.bradanix.core_kmm.shared.iris.IIrisClient

import kotlinx.coroutines.delay

/**
 * Connect and register the Iris client after a short delay.
 */
internal suspend fun connectIrisClient(client: IIrisClient): Boolean {
    // The API key is read at call time, after this pause.
    delay(100)
    return TriviaHandler.irisMgr.connectAndRegister(client, ConfigManager.getApiKey(ApiKey.IRIS).orEmpty())
}
