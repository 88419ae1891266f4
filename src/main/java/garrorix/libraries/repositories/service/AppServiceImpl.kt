/*
 * Implements AppService by building Request objects, sending them through ApiClient and mapping
 * each JSON reply with Completed.map. Version checks send the OS and device UUID and mark the
 * request as cacheable, and handleVersionUpdate clears ApiClient's cache. Feature flag requests
 * carry the requested key names, the user id unless it is a default value, and the checked-in
 * location id when there is one.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.data.Feature
import garrorix.libraries.repositories.data.VersionAction
import garrorix.libraries.repositories.network.client.ApiClient
import garrorix.libraries.repositories.network.request.Request
import garrorix.libraries.repositories.util.putDeviceUuidParams
import garrorix.libraries.repositories.util.putLocationIdParams
import garrorix.libraries.repositories.util.myJson
import com.bradanix.core_kmm.shared.service.optJsonObject
import com.bradanix.core_kmm.shared.util.BaseDataStore
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.util.isDefault
import javax.inject.Inject
import org.json.JSONArray
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

class AppServiceImpl @Inject constructor(
    private val apiClient: ApiClient,
    private val store: DataStoreRetriever,
    private val coreDataStore: BaseDataStore
): AppService {
    override suspend fun checkVersion(version: String): Completed<VersionAction> {
        // addParamsToUrl runs after os and the device UUID are set, so both are in place before
        // params are attached to the URL.
        return Request("version/check/$version", Request.Method.GET.value).apply {
            shouldCache = true //enable cache for version checking
            params = params.put("os", "Android")
            putDeviceUuidParams(coreDataStore.deviceUUID)
            addParamsToUrl(params)
        }.let { request ->
            apiClient.sendRequest(request).map {
                // Any action that is missing, not an integer or matches neither id becomes NONE;
                // for example, an action equal to FORCE.id yields FORCE.
                when (it["action"]?.jsonPrimitive?.intOrNull) {
                    VersionAction.SUGGEST.id -> VersionAction.SUGGEST
                    VersionAction.FORCE.id -> VersionAction.FORCE
                    else -> VersionAction.NONE
                }
            }
        }
    }

    override suspend fun handleVersionUpdate() {
        // app updated, so get rid of all caches!
        apiClient.clearCache()
    }

    override suspend fun getFeature(features: List<Feature.Key>): Completed<Feature> {
        return Request("config/getFeatureFlags").apply {
            // Feature keys are sent by enum name, and putOpt skips a null value, so a default user
            // id leaves playerId out of the request entirely.
            params = params
                .put("featureFlags", JSONArray(features.map { it.name }))
                .putOpt(
                    "playerId",
                    store.user.id.let { id -> if (id.isDefault()) null else id }
                )
            // if user is checked in, add location id to the call
            store.checkedInLocation?.let {
                putLocationIdParams(it.id)
            }
        }.let { request ->
            apiClient.sendRequest(request).map {
                // Only the featureFlags object of the reply is decoded into Feature, using the
                // shared myJson settings.
                myJson.decodeFromJsonElement<Feature>(it.optJsonObject("featureFlags"))
            }
        }
    }

}
