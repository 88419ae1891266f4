/*
 * Declares the asynchronous HTTP contract for service calls. Each call takes a URL, a Request
 * carrying JSON params and a success rule, and optional headers, and returns the parsed JSON body
 * wrapped in Completed.
 */
package com.bradanix.core_kmm.shared.service

import com.bradanix.core_kmm.shared.util.Completed
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

interface ApiClient {

    /**
     * Without arguments, the request defaults to Request.empty, whose success rule accepts only
     * code 0.
     */
    suspend fun get(
        url: String,
        request: Request = Request.empty,
        headers: Map<String, String> = emptyMap(),
    ): Completed<JsonObject>

    /**
     * Same as get, but the result is typed as any JsonElement rather than only a JsonObject.
     */
    suspend fun getElement(
        url: String,
        request: Request = Request.empty,
        headers: Map<String, String> = emptyMap(),
    ): Completed<JsonElement>

    /**
     * No default request here, so callers of post must always build a Request.
     */
    suspend fun post(
        url: String,
        request: Request,
        headers: Map<String, String> = emptyMap(),
    ): Completed<JsonObject>

    suspend fun postElement(
        url: String,
        request: Request,
        headers: Map<String, String> = emptyMap(),
    ): Completed<JsonElement>

    /**
     * Takes the HTTP method explicitly, for verbs beyond the get and post shortcuts.
     */
    suspend fun send(
        method: HttpMethod,
        url: String,
        request: Request,
        headers: Map<String, String> = emptyMap(),
    ): Completed<JsonObject>

    suspend fun sendElement(
        method: HttpMethod,
        url: String,
        request: Request,
        headers: Map<String, String> = emptyMap(),
    ): Completed<JsonElement>

    /**
     * Not suspend, so it can be called outside a coroutine.
     */
    fun buildUrl(path: String): String
}
