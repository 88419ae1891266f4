/*
 * Maps a JSON object to a WebResult: when "result" yields the Int.MIN_VALUE + 1 default,
 * "resultCode" is read instead and its int goes to WebResult.getFromId.
 */
package garrorix.libraries.repositories.network.util

import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.util.optInt
import kotlinx.serialization.json.JsonObject

fun JsonObject.getWebResult(jsonObject: JsonObject = this): WebResult{
    return WebResult.getFromId(jsonObject.optInt("result", Int.MIN_VALUE + 1).takeIf { it != Int.MIN_VALUE + 1 } ?: jsonObject.optInt("resultCode", Int.MIN_VALUE + 1))
}
