/*
 * Fetches one display message by its id. createRequest posts the id with locale params to the
 * display-message endpoint. extractDataFromResponse passes the reply's template name and
 * serialized content object to DisplayMessageFactory, and the resulting DisplayMessage goes to
 * onSuccess.
 */
package garrorix.libraries.messaging.network

import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.model.DisplayMessage
import garrorix.libraries.messaging.factory.DisplayMessageFactory
import garrorix.libraries.messaging.util.KEY_CONTENT
import garrorix.libraries.messaging.util.KEY_TEMPLATE
import garrorix.libraries.network_bridge.request.MobileServerCall
import garrorix.libraries.network_bridge.request.Request
import org.json.JSONException
import org.json.JSONObject

class DisplayMessageCall(
    val messageId: String,
    onSuccess: (pageData: DisplayMessage) -> Unit,
    onError: ((error: Int?) -> Unit)? = null
) : MobileServerCall<DisplayMessage>(
    requestCode,
    Request.Method.POST.value,
    "menu/displayMessages/getDisplayMessage",
    onSuccess,
    onError
) {
    /**
     * The code sits in the companion so the superclass constructor call can reference it before
     * any instance exists; WebViewDisplayMessageCall sends the same RequestCode value.
     */
    companion object {
        val requestCode = RequestCode.GET_DISPLAY_MESSAGE
    }

    override fun createRequest(request: Request): Request {
        request.requestCode = requestCode
        request.method = method
        request.urlPath = urlPath
        request.shouldCache = true

        val params = JSONObject()
        // A failed put is only logged, so the request still goes out with whatever params were
        // set.
        try {
            params.put("messageId", messageId)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        request.setParams(params)
        request.addLocaleParams()

        return request
    }

    override fun extractDataFromResponse(jsonObject: JSONObject) {
        // getString and getJSONObject throw if either key is missing, so onSuccess is not reached
        // then; the content is handed on as a JSON string, not as an object.
        val pageData = DisplayMessageFactory.createFromTemplate(
            jsonObject.getString(KEY_TEMPLATE),
            jsonObject.getJSONObject(KEY_CONTENT).toString()
        )
            onSuccess(pageData)
    }
}
