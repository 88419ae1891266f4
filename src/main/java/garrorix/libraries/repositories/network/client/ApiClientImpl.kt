/*
 * Implements the client as one shared object that sends every call through a single Volley queue
 * backed by a disk cache. sendRequest checks the request, wraps it in JsonRequest and suspends
 * until one of that request's listeners resumes the coroutine. JsonRequest decodes the body and
 * tests it with the request's isSuccess predicate. On success it clears the request's listed cache
 * keys, and on an auth or player failure it also reports to forceLogOut. Cache entries come from
 * parseCacheHeaders, and cache keys are resolved against the environment base URL through getUrl
 * and bootStrapUrl.
 */
package garrorix.libraries.repositories.network.client

import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.network.request.Request
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.network.util.MyDiskBasedCache
import garrorix.libraries.repositories.network.util.getWebResult
import garrorix.libraries.repositories.util.BarLinkEnvironment
import garrorix.libraries.repositories.util.toJsonElement
import garrorix.libraries.repositories.util.toJsonOrDefault

import android.webkit.URLUtil

import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.toResource
import com.bradanix.core_ui.util.LogConfig
import com.bradanix.core_ui.util.addIf
import com.bradanix.core_ui.util.uiChannel
import com.android.volley.Cache
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.HurlStack

import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

object ApiClientImpl : ApiClient {

    private const val LOG_TAG = "ApiClient"

    /**
     * Started once when the object initializes and shared by all requests; its cache is a
     * MyDiskBasedCache, which the cast in invalidateCacheKey relies on.
     */
    internal val requestQueue: RequestQueue = RequestQueue(MyDiskBasedCache(), BasicNetwork(HurlStack()))
        .apply { start() }

    private val _forceLogOut = uiChannel<LogOutReason>()
    /**
     * receiveAsFlow hands each reason to only one collector, so a reason is not broadcast to
     * several observers.
     */
    override val forceLogOut: Flow<LogOutReason> = _forceLogOut.receiveAsFlow()

    override suspend fun clearCache() {
        // Runs on the IO dispatcher because the cache lives on disk; any exception from clearing
        // is ignored, so callers get no sign of a failed clear.
        withContext(Dispatchers.IO) {
            try {
                requestQueue.cache?.clear()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Bridges one Volley call to one suspended coroutine: one of the two listeners below resumes
     * the continuation passed in from sendRequest.
     */
    class JsonRequest(private val request: Request, continuation: Continuation<Completed<JsonObject>>) : com.android.volley.toolbox.JsonRequest<JsonObject?>(
        request.method,
        getUrl(request),
        request.params.toString(),
        Response.Listener<JsonObject?> {
            LogConfig.d(LOG_TAG, "handleAction ${request.urlPath}: $it")
            if (request.isSuccess.invoke(it!!)) {
                invalidateCacheKey(request.invalidateCacheKeys)
                // Keys are cleared before resuming, so the caller's next read does not find stale
                // entries for them.
                continuation.resume(it.toResource())
            }
            else {
                // Invalid authentication and invalid player codes are also sent to forceLogOut.
                when (val code = it.getWebResult()) {
                    WebResult.INVALID_AUTHENTICATION -> {
                        // trySend does not suspend, so this callback does not wait on a log-out
                        // observer.
                        _forceLogOut.trySend(LogOutReason.InvalidAuth)
                        continuation.resume(BaseFailure(code))
                    }
                    WebResult.INVALID_PLAYER_ID -> {
                        _forceLogOut.trySend(LogOutReason.InvalidPlayer)
                        continuation.resume(BaseFailure(code))
                    }
                    else -> {
                        continuation.resume(BaseFailure(code))
                    }
                }
            }
        },
        Response.ErrorListener {
            // Every Volley error is reported as TIMEOUT, including the ParseError produced by
            // parseNetworkResponse.
            continuation.resume(BaseFailure(WebResult.TIMEOUT))
        }
    ) {

        // When toJsonOrDefault yields an object, it is returned as is, with a cache entry only if
        // isSuccess passes. Otherwise the raw text is wrapped as {"response": text}. The wrapper
        // is returned with cache headers only if isSuccess accepts it; if not, a ParseError goes
        // to the error listener.
        override fun parseNetworkResponse(response: NetworkResponse): Response<JsonObject?> {
            val jsonString = String(response.data, StandardCharsets.UTF_8)
            val jsonData = jsonString.toJsonOrDefault()
            jsonData?.let {
                return Response.success(
                    it,
                    if (request.isSuccess.invoke(it)) parseCacheHeaders(response) else null
                )
            }
            return buildJsonObject { put("response", jsonString.toJsonElement()) }
                .takeIf { request.isSuccess.invoke(it) }
                ?.let {
                    Response.success<JsonObject?>(
                        it,
                        parseCacheHeaders(response)
                    )
                } ?: Response.error(ParseError(response))
        }

        // The key is the resolved URL, passed through addIf with paramString when the method is
        // not GET; the exact lookups in invalidateCacheKey depend on this shape.
        override fun getCacheKey(): String {
            return getUrl(request).addIf(
                request.method != com.android.volley.Request.Method.GET,
                request.paramString
            )
        }
    }

    /**
     * Overrides server freshness: softTtl and ttl are both set to now plus 12 hours, so at 1,000
     * ms both become 43,201,000 ms. Falls back to an empty Entry when the headers give none, and
     * stores Date and Last-Modified as epoch times when present.
     */
    fun parseCacheHeaders(response: NetworkResponse): Cache.Entry {
        val cacheEntry = HttpHeaderParser.parseCacheHeaders(response) ?: Cache.Entry()
        val cacheHitButRefreshed = TimeUnit.HOURS.toMillis(12)
        val cacheExpired = cacheHitButRefreshed + System.currentTimeMillis()
        cacheEntry.apply {
            data = response.data
            softTtl = cacheExpired
            ttl = cacheExpired
            val serverDate = response.headers?.get("Date")
            serverDate?.let {
                this.serverDate = HttpHeaderParser.parseDateAsEpoch(serverDate)
            }
            val lastModified = response.headers?.get("Last-Modified")
            lastModified?.let {
                this.lastModified = HttpHeaderParser.parseDateAsEpoch(lastModified)
            }
            responseHeaders = response.headers
        }
        return cacheEntry
    }

    fun getUrl(request: Request): String {
        // An absolute URL is used unchanged; a relative path such as "player/info" gets the
        // environment base prepended.
        return (if (URLUtil.isValidUrl(request.urlPath)) "" else BarLinkEnvironment.getUrl()) + request.urlPath
    }

    override fun bootStrapUrl(url: String): String {
        // Unlike getUrl, this always prefixes, even when url is already absolute.
        return "${BarLinkEnvironment.getUrl()}$url"
    }

    /**
     * Used by the success listener and by sendRequest, so relative keys are resolved against the
     * base URL.
     */
    private fun invalidateCacheKey(vararg keys: String) {
        invalidateCacheKey(keys.asIterable(), true)
    }

    fun invalidateCacheKey(keys: Iterable<String>?, bootstrap: Boolean = true) {
        // A null list is a no-op.
        keys ?: return
        val cacheKeys = keys.map {
            if (bootstrap && !URLUtil.isValidUrl(it)) {
                bootStrapUrl(it)
            } else {
                it
            }
        }
        cacheKeys.forEach {
            // An exact hit is removed directly. A miss falls back to removeAll, which needs the
            // cache to be the MyDiskBasedCache built for requestQueue.
            if (requestQueue.cache.get(it) != null) {
                requestQueue.cache.remove(it)
            } else {
                (requestQueue.cache as MyDiskBasedCache).removeAll(it)
            }
        }
    }

    override suspend fun sendRequest(request: Request, forceRefresh: Boolean): Completed<JsonObject> {
        // Invalidate cache if it's force refresh
        if (forceRefresh) {
            // Runs before the validity check, so even a request rejected below clears its cached
            // entry.
            invalidateCacheKey(request.urlPath)
        }

        if (request.isValidRequest.not()) {
            // An invalid request fails at once, without reaching the network.
            return BaseFailure(WebResult.INVALID_REQUEST)
        }
        return suspendCoroutine { continuation ->
            val jsonRequest = JsonRequest(request, continuation)
            LogConfig.d(LOG_TAG, "${jsonRequest.url}\n${request.paramString}")
            // The request is marked not to use the queue's cache, and the policy allows zero
            // retries, so each call gets one attempt bounded by WEB_CALL_TIMEOUT_MS.
            jsonRequest.setShouldCache(false)
            jsonRequest.setRetryPolicy(DefaultRetryPolicy(Constant.WEB_CALL_TIMEOUT_MS, 0, 0f))
            requestQueue.add(jsonRequest)
        }
    }

    override val isProduction: Boolean
        get() {
            // Delegates to BarLinkEnvironment and keeps no local state.
            return BarLinkEnvironment.isProduction
        }
}
