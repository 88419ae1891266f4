/*
 * Requests the refer-a-friend code for a program id. The params carry the program id plus auth
 * data, and the reply's code string is handed to onSuccess.
 */
package garrorix.libraries.messaging.network

import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.network_bridge.request.MobileServerCall
import garrorix.libraries.network_bridge.request.Request
import org.json.JSONException
import org.json.JSONObject

class ReferFriendCodeCall(
    private val programId: Int,
    onSuccess: (code: String) -> Unit,
    onError: ((Int?) -> Unit)? = null
) : MobileServerCall<String>(
    RequestCode.GET_REFER_FRIEND_CODE,
    Request.Method.POST.value,
    "user/refer/get",
    onSuccess,
    onError
) {
    /**
     * Unlike the other calls in this package, no caching flag is set here.
     */
    override fun createRequest(request: Request): Request {
        request.requestCode = requestCode
        request.method = method
        request.urlPath = urlPath

        val params = JSONObject()
        try {
            params.put("programId", programId)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        request.setParams(params)
        // If auth data cannot be added, the request is only marked invalid instead of failing
        // here; the caller of createRequest sees that through isValidRequest.
        if (!request.addAuthToParams()) {
            request.isValidRequest = false
        }

        return request
    }

    override fun extractDataFromResponse(jsonObject: JSONObject) {
        // This throws if the reply has no code field, so onSuccess is not called for such a reply.
        val referCode = jsonObject.getString("code")
        onSuccess(referCode)
    }
}
