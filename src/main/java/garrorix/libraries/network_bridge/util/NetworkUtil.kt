/*
 * Bundle and JSONObject helpers that pull a parsed result, request code or result status out of
 * responses.
 */
package garrorix.libraries.network_bridge.util

import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.json.WebJson
import garrorix.libraries.network_bridge.request.Response
import android.os.Bundle
import org.json.JSONObject

fun<T: WebJson<*>> Bundle.getResult(): T? {
	val response = getParcelable<Response>("result")
	return response?.result as? T
}

fun Bundle.getRequestCode(): RequestCode {
	// Throws if no RequestCode is stored, since the cast is non-null.
	return this.getSerializable("requestCode") as RequestCode
}

fun JSONObject.getResultCode(): Response.WebResult {
	val jsonObject = this
	// Stays UNKNOWN when the reply has no result field.
	var result = Response.WebResult.UNKNOWN
	if (jsonObject.has("result")) {
		result = Response.WebResult.getFromId(jsonObject.getInt("result"))
	}
	return result
}

val JSONObject.isSuccess: Boolean
	get() = getResultCode() === Response.WebResult.SUCCESS
