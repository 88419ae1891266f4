/*
 * Declares the network client contract: sending a Request for a JSON result, a stream of forced
 * log-out reasons, clearing the cache, building URLs and reporting the environment.
 */
package garrorix.libraries.repositories.network.client

import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.network.request.Request

import com.bradanix.core_ui.repository.Completed

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject

interface ApiClient {
    suspend fun sendRequest(request: Request, forceRefresh: Boolean = false): Completed<JsonObject>
    val forceLogOut: Flow<LogOutReason>
    suspend fun clearCache()
    fun bootStrapUrl(url: String): String
    val isProduction: Boolean
}
