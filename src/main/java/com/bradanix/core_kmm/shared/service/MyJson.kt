package com.bradanix.core_kmm.shared.service

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The one Json setup for HTTP bodies, Iris messages and stored values. Unknown keys (e.g. Iris's
 * "message.type") are skipped, and defaults are written so envelope fields reach the server.
 */
val myJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    explicitNulls = false
    coerceInputValues = true
    isLenient = true
}

val emptyJson = JsonObject(emptyMap())

/** Turns plain values, maps and lists into JSON; anything else is written as its string. */
fun Any?.toJsonElement(): JsonElement = when (this) {
    null -> JsonNull
    is JsonElement -> this
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is String -> JsonPrimitive(this)
    is Map<*, *> -> JsonObject(entries.associate { (k, v) -> k.toString() to v.toJsonElement() })
    is Iterable<*> -> JsonArray(map { it.toJsonElement() })
    is Array<*> -> JsonArray(map { it.toJsonElement() })
    else -> JsonPrimitive(toString())
}

/**
 * Parses JSON text (a reply body, a push payload); text that is not JSON becomes a string
 * primitive.
 */
fun String.toJsonElement(): JsonElement =
    runCatching { myJson.parseToJsonElement(this) }.getOrElse { JsonPrimitive(this) }

/** The array under [key], or an empty array when it is missing or not an array. */
fun JsonObject.optJsonArray(key: String): JsonArray = this[key] as? JsonArray ?: JsonArray(emptyList())

/** The object under [key], or [emptyJson] when it is missing or not an object. */
fun JsonObject.optJsonObject(key: String): JsonObject = this[key] as? JsonObject ?: emptyJson
