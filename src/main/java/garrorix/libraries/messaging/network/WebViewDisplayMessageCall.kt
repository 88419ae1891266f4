/*
 * Posts a web view page's own data to that page's url and passes the raw JSON reply straight to
 * onSuccess. It reuses GET_DISPLAY_MESSAGE, so its requests share a request code with
 * DisplayMessageCall.
 */
package garrorix.libraries.messaging.network

import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.messaging.data.WebViewDisplayMessagePage
import garrorix.libraries.network_bridge.request.MobileServerCall
import garrorix.libraries.network_bridge.request.Request
import org.json.JSONObject

class WebViewDisplayMessageCall(
    private val webViewData: WebViewDisplayMessagePage,
    onSuccess: (result: JSONObject) -> Unit,
    onError: ((Int?) -> Unit)? = null
) : MobileServerCall<JSONObject>(
    RequestCode.GET_DISPLAY_MESSAGE,
    Request.Method.POST.value,
    webViewData.url,
    onSuccess,
    onError
) {
    override fun createRequest(request: Request): Request {
        request.requestCode = requestCode
        request.method = method
        request.urlPath = urlPath
        // The response is exempted from the usual validation, which fits returning it unparsed.
        request.skipResponseValidation = true

        // JSONObject throws if webViewData.data is not valid JSON, and nothing here catches that.
        // The page data must be set as params first, before the query-param conversion and
        // display-message params are applied on top.
        request.setParams(JSONObject(webViewData.data))
        request.convertQueryParamsToParams()
        request.addDisplayMessageParams()

        return request
    }

    override fun extractDataFromResponse(jsonObject: JSONObject) {
        onSuccess(jsonObject)
    }
}
