/*
 * A single process-wide Volley request queue, backed by a DiskBasedCache and a URL-connection
 * stack, carries this client's JSON calls and its image loads. In sendRequest a MobileServerCall
 * fills in a Request. createAndSendJsonRequest then builds the URL and cache key, queues a
 * JsonObjectRequest, and passes the parsed body to extractDataFromResponse or handleError. A
 * successful body is cached for twelve hours. After a successful call, the keys it lists for
 * invalidation are removed from the same cache.
 */
package garrorix.libraries.network_bridge.client

import garrorix.libraries.base.data.Constant
import garrorix.libraries.base.util.BarLinkEnvironment
import garrorix.libraries.network_bridge.request.MobileServerCall
import garrorix.libraries.network_bridge.request.Request
import garrorix.libraries.network_bridge.request.Request_User
import garrorix.libraries.network_bridge.util.DiskBasedCache
import garrorix.libraries.network_bridge.util.getResultCode
import garrorix.libraries.network_bridge.util.isSuccess

import android.graphics.Bitmap
import android.util.Log
import android.util.LruCache

import com.android.volley.Cache
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request.Method
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.JsonObjectRequest

import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

object MobileServerApiClient {
    /**
     * The queue is started as it is built, so requests added later are dispatched without a
     * separate start call.
     */
    private val requestQueue: RequestQueue =
        RequestQueue(DiskBasedCache(),
                BasicNetwork(HurlStack())).apply { start() }

    val imageLoader: ImageLoader by lazy {
        ImageLoader(requestQueue,
                object : ImageLoader.ImageCache {
                    // LruCache counts entries by default, so at most 20 bitmaps are held whatever
                    // their byte size.
                    private val cache: LruCache<String, Bitmap> = LruCache(20)
                    override fun getBitmap(url: String): Bitmap? =
                        cache.get(url)

                    override fun putBitmap(url: String, bitmap: Bitmap) {
                        cache.put(url, bitmap)
                    }
                })
    }

    fun invalidateCacheEntriesOnCreate() {
        Request_User.refreshUserData()
    }


    private val LOG_TAG = "MobileServerApiClient"

    fun clearCache(){
        requestQueue.cache.clear()
    }

    /**
     * Returning null keeps a response out of the cache, so only bodies that pass isSuccess are
     * stored; server cache headers are kept but their expiry is overridden.
     */
    fun parseCacheHeaders(response: NetworkResponse, responseData: JSONObject): Cache.Entry? {
        var cacheEntry: Cache.Entry? = HttpHeaderParser.parseCacheHeaders(response)
        if (cacheEntry == null) {
            // With no usable cache headers, an empty entry is created so a successful body can
            // still be cached.
            cacheEntry = Cache.Entry()
        }

        if (responseData.isSuccess) {
            val cacheHitButRefreshed = TimeUnit.HOURS.toMillis(12) // 12 hours in milliseconds
            val softExpire = cacheHitButRefreshed + System.currentTimeMillis()

            cacheEntry.data = response.data
            cacheEntry.softTtl = softExpire
            // Equal soft and hard TTLs leave no stale-but-served window: an entry stored at time t
            // is fresh until t + 43,200,000 ms, then expired.
            cacheEntry.ttl = softExpire
            var headerValue = response.headers?.get("Date")
            if (headerValue != null) {
                cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue)
            }
            headerValue = response.headers?.get("Last-Modified")
            if (headerValue != null) {
                cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue)
            }
            cacheEntry.responseHeaders = response.headers
        } else {
            cacheEntry = null
        }

        return cacheEntry
    }

    fun getCacheKey(request: Request): String {
        // For a GET the key is just the URL; any other method appends paramString, so the same
        // path with different parameters gets separate entries.
        return getUrl(request) + (if (request.method != Method.GET) request.paramString else "")
    }

    fun getUrl(request: Request): String {
        // specialUrl, when set, replaces the environment base URL for this request.
        return (request.specialUrl ?: BarLinkEnvironment.getUrl()) + request.urlPath
    }

    fun <T> addToRequestQueue(req: com.android.volley.Request<T>) {
        Log.d(LOG_TAG, "addToRequestQueue")
        requestQueue.add(req)
    }

    /**
     * @param   keys    cache keys to invalidate
     */
    fun invalidateCacheKey(keys: List<String>?) {
        keys?.forEach {
            // An exact key present in the cache is removed directly; otherwise the key goes to
            // DiskBasedCache.removeAll, and that cast requires the queue's cache to stay a
            // DiskBasedCache.
            if (requestQueue.cache[it] != null) {
                requestQueue.cache.remove(it)
            } else {
                (requestQueue.cache as DiskBasedCache).removeAll(it)
            }
        }
    }

    fun createAndSendJsonRequest(amiRequest: Request, call: MobileServerCall<*>) {
        val url = getUrl(amiRequest)
        Log.d(LOG_TAG, String.format("%s \n %s", url, amiRequest.requestParams.toString()))

        val request = object : JsonObjectRequest(amiRequest.method,
                url,
                amiRequest.requestParams,
                Response.Listener { response ->
                    Log.d(LOG_TAG, "handleAction ${amiRequest.requestCode}: ${response.toString()}")

                    // Validation must be skipped for wrapped raw bodies, since
                    // parseNetworkResponse gives them only a "response" field.
                    if (amiRequest.skipResponseValidation || response.isSuccess) {
                        call.extractDataFromResponse(response)
                        // Invalidation happens only on the success path, after the call has taken
                        // its data.
                        invalidateCacheKey(amiRequest.invalidateCacheKeys)
                    } else {
                        call.handleError(response.getResultCode())
                    }

                },
                Response.ErrorListener { error ->
                    call.handleError(error)
                }
        ) {
            /**
            When response validation is skipped, the raw body is wrapped in a "response" field
             */
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
                try {
                    // The body is decoded as UTF-8 whatever charset the response headers declare.
                    val jsonResponse = String(response.data, Charsets.UTF_8)
                    val jsonObject =
                            if (amiRequest.skipResponseValidation)
                                // Storing the raw text as a string means a non-JSON body cannot
                                // raise JSONException here.
                                JSONObject().apply { put("response", jsonResponse) }
                            else
                                JSONObject(jsonResponse)

                    return Response.success(jsonObject, parseCacheHeaders(response, jsonObject))
                } catch (je: JSONException) {
                    // Malformed JSON becomes a ParseError, which reaches call.handleError through
                    // the ErrorListener.
                    return Response.error(ParseError(je))
                }
            }

            override fun getCacheKey(): String {
                return MobileServerApiClient.getCacheKey(amiRequest)
            }
        }

        request.setShouldCache(amiRequest.shouldCache)
        // With zero retries and a zero backoff multiplier, each request is tried once, limited by
        // WEB_CALL_TIMEOUT_MS.
        request.retryPolicy = DefaultRetryPolicy(Constant.WEB_CALL_TIMEOUT_MS, 0, 0f)
        addToRequestQueue(request)

    }

    fun sendRequest(call: MobileServerCall<*>) {
        // The call fills in a fresh Request, and the Request it returns is the one sent.
        createAndSendJsonRequest(call.createRequest(Request()), call)
    }


}
