/*
 * Base for a typed server request: subclasses build the request and parse the JSON reply, then
 * report through onSuccess, while every failure funnels into handleError(WebResult), which hands
 * onError that result's ordinal.
 */
package garrorix.libraries.network_bridge.request

import garrorix.libraries.base.data.RequestCode
import android.util.Log
import com.android.volley.VolleyError
import org.json.JSONObject

abstract class MobileServerCall<T>(
	val requestCode: RequestCode,
	val method: Int,
	val urlPath: String,
    val onSuccess: (T) -> Unit,
	val onError: ((Int) -> Unit)?
) {

	private val LOG_TAG = MobileServerCall::class.java.simpleName

	abstract fun createRequest(request: Request) : Request

	abstract fun extractDataFromResponse(jsonObject: JSONObject)

	fun handleError(error: VolleyError) {
		Log.e(LOG_TAG, error.toString())
		error.printStackTrace()
		// Any transport error is reported as FAILED.
		handleError(Response.WebResult.FAILED)
	}

	open fun handleError(errorCode: Response.WebResult) {
		Log.e(LOG_TAG, "errorCode: " + errorCode.ordinal)
		onError?.invoke(errorCode.ordinal)
	}
}
