/*
 * Sends JSON HTTP requests through a Ktor client and turns each reply into a Completed result
 * holding a JSON element or a failure. Every get, post and send variant goes through callElement,
 * which builds the final URL, logs the call and hands the request to sendAndReceive.
 * sendAndReceive turns thrown errors and non-2xx statuses into ConnectionError, parses the body,
 * reads its result code and picks success or a failure kind. It also emits force-logout codes on
 * forceLogout. Subclasses supply isForceLogout and may add headers or inspect responses. The
 * shared baseUrl stays empty until configure sets it.
 */
package com.bradanix.core_kmm.shared.service

import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.MyMutableSharedFlow
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.toQueryParams
import com.bradanix.core_kmm.shared.util.toResource
import com.diamondedge.logging.KmLog
import com.diamondedge.logging.KmLogging
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMessageBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.fullPath
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import org.koin.core.component.KoinComponent
import com.diamondedge.logging.logging

abstract class ApiClientImpl(engine: HttpClientEngine?) : ScopeHolder(), KoinComponent, ApiClient, ForceUserLogout{

    /**
     * Receives only result codes that isForceLogout accepted, pushed from sendAndReceive.
     */
    private val _forceLogout = MyMutableSharedFlow<Int>()
    override val forceLogout: SharedFlow<Int> = _forceLogout

    /**
     * With an injected engine, ContentNegotiation is not installed. Requests here still work
     * because bodies are sent as strings and replies are read with bodyAsText.
     */
    private val client = if (engine != null) HttpClient(engine)
    else HttpClient {
        install(ContentNegotiation) {
            json(myJson)
        }
    }

    /**
     * Plain concatenation with no separator, so a path without a leading slash needs a baseUrl
     * that ends in one.
     */
    override fun buildUrl(path: String): String {
        return baseUrl + path
    }

    /**
     * Runs before the per-call headers, so a per-call header with the same name is added after the
     * global one, not in place of it.
     */
    protected open fun HttpMessageBuilder.addGlobalHeaders() {
    }

    private fun HttpMessageBuilder.addAllHeaders(headers: Map<String, String>) {
        headers {
            this@addAllHeaders.addGlobalHeaders()
            headers.forEach { this@addAllHeaders.header(it.key, it.value) }
        }
    }

    open fun processResponse(response: HttpResponse) {

    }

    private suspend fun callElement(
        method: HttpMethod,
        url: String,
        request: Request,
        headers: Map<String, String>,
    ): Completed<JsonElement> {
        // Example: url "users" with GET gives baseUrl + "users" + the query string from params.
        // Any url starting with "http", "https" included, is used unchanged. A null query string
        // appends nothing.
        val realUrl = buildString {
            if (!url.startsWith("http")) {
                append(baseUrl)
            }
            append(url)
            if (method == HttpMethod.Get) {
                append(request.params.toQueryParams() ?: "")
            }
        }
        // Logging is wrapped so that a failure while encoding params for the log is only logged
        // and never stops the request.
        runCatching {
            if (KmLogging.isLoggingInfo) {
                logger.info(
                    "KMMApiClient: request ${method.value}"
                ) { "url:$realUrl, request: ${myJson.encodeToString(request.params)}" }
            }
        }.logException("iSafe")

        return sendAndReceive(request.isResponseSuccess) {
            client.request {
                url(realUrl)
                this.method = method
                addAllHeaders(headers)
                // GET carries params only in the query string. Every other method sends them as a
                // JSON body instead.
                if (method != HttpMethod.Get) {
                    contentType(ContentType.Application.Json)
                    setBody(request.params.toJsonElement().toString())
                }
            }
        }
    }

    override suspend fun get(
        url: String,
        request: Request,
        headers: Map<String, String>
    ): Completed<JsonObject> {
        return getElement(url, request, headers).mapOrFail { it.jsonObject }
    }

    override suspend fun getElement(
        url: String,
        request: Request,
        headers: Map<String, String>
    ): Completed<JsonElement> {
        return callElement(HttpMethod.Get, url, request, headers)
    }

    override suspend fun post(
        url: String,
        request: Request,
        headers: Map<String, String>
    ): Completed<JsonObject> {
        return postElement(url, request, headers).mapOrFail { it.jsonObject }
    }

    override suspend fun postElement(
        url: String,
        request: Request,
        headers: Map<String, String>
    ): Completed<JsonElement> {
        return callElement(HttpMethod.Post, url, request, headers)
    }

    override suspend fun send(
        method: HttpMethod,
        url: String,
        request: Request,
        headers: Map<String, String>
    ): Completed<JsonObject> {
        return sendElement(method, url, request, headers).mapOrFail { it.jsonObject }
    }

    override suspend fun sendElement(
        method: HttpMethod,
        url: String,
        request: Request,
        headers: Map<String, String>
    ): Completed<JsonElement> {
        return callElement(method, url, request, headers)
    }

    private suspend fun sendAndReceive(isSuccess: (Int?) -> Boolean, call: suspend () -> HttpResponse): Completed<JsonElement> {
        // A thrown exception, such as a network failure, is logged and becomes a null response,
        // which is turned into ConnectionError below.
        val response = runCatching { call() }
            .logException("KMMApiClient: onReceivedResponse ")
            .getOrNull()
        val completed = response?.toResource() ?: BaseFailure(BaseError.ConnectionError)
        return completed.reduce { received ->
            val statusCode = received.status.value
            // any status outside the 2xx range is treated as a connection error
            if (statusCode in 0..199 || statusCode in 300..Int.MAX_VALUE) {
                runCatching {
                    if (KmLogging.isLoggingWarning) {
                        logger.warn(
                            null,
                            "KMMApiClient: onReceivedResponse"
                        ) { "${received.request.url.fullPath.replace("%", "")} -> Error: received non-OK response from server: ${received.status}" }
                    }
                }.logException("wSafe")
                return@reduce BaseFailure(BaseError.ConnectionError)
            }
            // Subclass hook that sees only 2xx responses, before the body is read.
            processResponse(received)
            // An empty body is parsed as "{}", so an empty success still yields an object.
            val element = received.bodyAsText()
                .ifEmpty { "{}" }
                .toJsonElement()
            runCatching {
                if (KmLogging.isLoggingInfo) {
                    logger.info(
                        "KMMApiClient: onReceivedResponse"
                    ) { "${received.request.url.fullPath.replace("%", "")} -> Got response: $element" }
                }
            }.logException("iSafe")
            // If decoding as ResultResponse fails, result becomes null instead of throwing.
            val result = runCatching {
                myJson.decodeFromJsonElement<ResultResponse>(element).result
            }.getOrNull()
            // isSuccess is checked first, even with a null code. So a predicate that accepts null
            // lets replies without a result code succeed. Otherwise a null code means
            // InvalidResponse, a force-logout code means InvalidAuth, and any other code becomes
            // ResultError carrying that code.
            if (isSuccess(result)) element.toResource()
            else if (result == null) BaseFailure(BaseError.InvalidResponse)
            else if (isForceLogout(result)) {
                // tryEmit does not suspend, and its return value is ignored.
                _forceLogout.tryEmit(result)
                BaseFailure(BaseError.InvalidAuth)
            }
            else BaseFailure(BaseError.ResultError(result))
        }
    }

    /**
     * Decides which failing result codes end the session and trigger a forceLogout emission.
     */
    protected abstract fun isForceLogout(code: Int): Boolean

    companion object {
        @JvmStatic
        protected val logger: KmLog = logging("KMMApiClient")

        @JvmStatic
        var baseUrl: String = ""
            private set

        /**
         * Logs first, then stores the value. Only URLs built after this call use the new baseUrl.
         */
        fun configure(baseUrl: String, serverName: String = ""){
            runCatching {
                if (KmLogging.isLoggingInfo) {
                    logger.info("KMMApiClient: ") { "configured with baseUrl: $baseUrl\n" }
                }
            }.logException("iSafe")
            this.baseUrl = baseUrl
        }
    }
}
