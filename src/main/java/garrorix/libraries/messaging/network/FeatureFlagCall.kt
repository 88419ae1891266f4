/*
 * Asks the server which of a caller-given list of features are switched on. The request sends the
 * feature names as a JSON array, with the stored player's id and location params. The reply's
 * featureFlags object becomes a Feature-to-Boolean map that holds only features both asked for and
 * answered.
 */
package garrorix.libraries.messaging.network

import garrorix.libraries.base.Feature
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.network_bridge.request.MobileServerCall
import garrorix.libraries.network_bridge.request.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FeatureFlagCall(
    private val features: List<Feature>,
    onSuccess: (featureFlags: Map<Feature, Boolean>) -> Unit,
    onError: ((Int?) -> Unit)? = null
) : MobileServerCall<Map<Feature, Boolean>>(
    RequestCode.GET_FEATURE_FLAGS,
    Request.Method.POST.value,
    "config/getFeatureFlags",
    onSuccess,
    onError
) {
    override fun createRequest(request: Request): Request {
        request.requestCode = requestCode
        request.method = method
        request.urlPath = urlPath
        request.shouldCache = true

        val params = JSONObject()
        try {
            params.put("featureFlags", JSONArray(features.map { it.name }))
            // With no stored user the value is null, and org.json's put then leaves playerId out
            // of the params instead of writing null.
            params.put("playerId", SharedPrefManager.user?.playerId)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        request.setParams(params)
        request.addLocationParams()

        return request
    }

    override fun extractDataFromResponse(jsonObject: JSONObject) {
        val featureFlags = jsonObject.getJSONObject("featureFlags")
        // For features [A, B, C] and a reply {"A":true,"C":false}, the result is {A=true,
        // C=false}. B is dropped, not defaulted to false, so callers must handle absent keys.
        onSuccess(features.filter { featureFlags.has(it.name) }.associateWith { featureFlags.getBoolean(it.name) })
    }
}
