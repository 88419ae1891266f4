/*
 * Fetches the jam capabilities for the current location, with the player's auth attached to the
 * request. If the request can't be built or no location is set, it returns
 * BaseFailure(InvalidRequest). Otherwise the GET response is decoded as JamCapabilitiesResponse
 * and only its capabilities list is returned.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.JamCapabilitiesResponse
import com.bradanix.core_kmm.barlink.data.JamCapability
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.service.Request
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import kotlinx.serialization.json.decodeFromJsonElement

class JamServiceImpl(private val apiClient: MyApiClient) : JamService {
    override suspend fun getJamInfo(): Completed<List<JamCapability>> {
        val request = Request.Builder()
            .addAuth(Store.playerAuth, false)
            .build() ?: return BaseFailure(BaseError.InvalidRequest)

        // The location is checked after the request is built, so both missing pieces give the same
        // InvalidRequest failure.
        val locationId = FeatureManager.location?.id ?: return BaseFailure(BaseError.InvalidRequest)
        return apiClient.get(
            "location/id/$locationId/jamNowNext",
            request
        ).mapOrFail { jsonObj ->
            myJson.decodeFromJsonElement<JamCapabilitiesResponse>(jsonObj).capabilities
        }
    }
}
