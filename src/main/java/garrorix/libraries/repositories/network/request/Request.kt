/*
 * Models one network request: a URL path, an integer method code, JSON parameters and a predicate
 * that judges a parsed response successful. Parameters are kept only as their serialized text, so
 * every read of params builds a new JSONObject and every write replaces the text. Query strings
 * are built by encodeParamsToUrl, which addParamsToUrl appends to urlPath. Equality and hashing
 * use the stored fields but ignore the isSuccess predicate.
 */
package garrorix.libraries.repositories.network.request

import garrorix.libraries.repositories.network.util.getWebResult
import kotlinx.serialization.json.JsonObject
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder
import java.util.Locale

class Request(
    var urlPath: String = "",
    var method: Int = Method.POST.value,
    val isSuccess: (JsonObject) -> Boolean = { it.getWebResult() == WebResult.SUCCESS }
) {
    var isValidRequest: Boolean = true
    var shouldCache: Boolean = false
    val invalidateCacheKeys: List<String> get() = _invalidateCacheKeys
    // Backing list exposed read-only through invalidateCacheKeys; it only grows, through
    // setInvalidateCacheKeys.
    private val _invalidateCacheKeys: MutableList<String> = mutableListOf()
    var params: JSONObject
        get() {
            // Editing the returned object does not change the request; the edited object must be
            // assigned back through the setter. Malformed text is logged and read as an empty
            // object.
            if (paramString.isNotEmpty()) {
                try {
                    return JSONObject(paramString)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return JSONObject()
        }
        set(params) {
            this.paramString = params.toString()
        }

    // Only the params setter writes this, so it always holds a JSONObject's toString output or
    // stays empty.
    var paramString: String = ""
        private set

    fun addParamsToUrl(params: JSONObject) {
        // Empty params give null here, leaving urlPath unchanged.
        urlPath += encodeParamsToUrl(params) ?: ""
    }

    fun setInvalidateCacheKeys(vararg urls: String) {
        // Appends rather than replaces, so repeated calls accumulate keys, duplicates included.
        urls.forEach { _invalidateCacheKeys.add(it) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Request) return false
        if (urlPath != other.urlPath) return false
        if (method != other.method) return false
        if (isValidRequest != other.isValidRequest) return false
        if (paramString != other.paramString) return false
        if (shouldCache != other.shouldCache) return false
        if (_invalidateCacheKeys != other._invalidateCacheKeys) return false
        return true
    }

    override fun hashCode(): Int {
        var result = urlPath.hashCode()
        result = 31 * result + method
        result = 31 * result + isValidRequest.hashCode()
        result = 31 * result + paramString.hashCode()
        result = 31 * result + shouldCache.hashCode()
        result = 31 * result + _invalidateCacheKeys.hashCode()
        return result
    }

    companion object {

        @Throws(JSONException::class)
        fun JSONObject.putAll(jsonObject: JSONObject?) = apply {
            // A null source leaves the receiver unchanged; otherwise matching keys are overwritten
            // and the receiver is returned.
            jsonObject ?: return@apply
            jsonObject.keys().forEach {
                this.put(it, jsonObject.get(it))
            }
        }

        // Builds a "?key=value&key=value" query string, or null when there are no params
        fun encodeParamsToUrl(params: JSONObject): String? {
            return try {
                val keys = params.keys()
                val ret = StringBuilder()
                val pair = "%s=%s"
                if (keys.hasNext()) {
                    ret.append('?')
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Only values are URL-encoded; keys are inserted as they are.
                        val value = URLEncoder.encode(params.get(key).toString(), "UTF-8")
                        // For {"a":1,"b":"x y"}, in the order keys() yields them, this gives
                        // "?a=1&b=x+y", with no trailing '&'.
                        val format = if (keys.hasNext()) {
                            "$pair&"
                        } else {
                            pair
                        }
                        val piece = format.format(Locale.ROOT, key, value)
                        ret.append(piece)
                    }
                    ret.toString()
                } else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    enum class Method(val value: Int) {
        GET(0),
        POST(1),
        DELETE(3)
    }
}
