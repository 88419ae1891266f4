/*
 * Bundles JSON-encoded parameters with a predicate that decides, from a possibly null result code,
 * whether a response counts as success. The constructor is private, so instances come only from
 * Builder or the shared empty value. The builder collects params, can replace the predicate and
 * can be marked as missing required params, in which case build returns null.
 */
package com.bradanix.core_kmm.shared.service

import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.logException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

/*
 *********************************************** Request **********************************************/

class Request private constructor(
    val params: Map<String, JsonElement>,
    val isResponseSuccess: (Int?) -> Boolean,
) {
    companion object {
        /**
         * Only code 0 succeeds; null and every other code fail.
         */
        val empty = Request(emptyMap()) { it == 0 }
    }

    class Builder {
        /**
         * Public because the public inline addParam writes to it, and public inline functions
         * cannot touch private members.
         */
        val params = mutableMapOf<String, JsonElement>()
        private var isResponseSuccess: (Int?) -> Boolean = { it == 0 }
        private var hasRequiredParams: Boolean = true

        inline fun <reified T> addParam(
            key: String,
            value: T?,
        ): Builder {
            // Null values are skipped. If encoding fails, the error is logged and the key is left
            // out, but build still succeeds.
            value?.let {
                val jsonParam =
                    runCatching { myJson.encodeToJsonElement<T>(it) }
                        .logException("add param to request key: $key, value: $value").getOrNull()
                if (jsonParam != null) params[key] = jsonParam
            }
            return this
        }

        fun addAll(json: JsonObject): Builder = apply {
            // Later entries overwrite existing keys with the same name.
            json.forEach { (k, v) -> params[k] = v }
        }

        fun updateIsResponseSuccess(isResponseSuccess: (Int?) -> Boolean) = apply {
            this.isResponseSuccess = isResponseSuccess
        }

        fun paramsAreMissing(required: Boolean): Builder {
            // Passing true invalidates the builder for good, and false is a no-op. The logged
            // stack trace shows the caller.
            if (required) {
                hasRequiredParams = false
                logger.e {
                    "Request required param is missing: stackTrace=${Exception().stackTraceToString().toString()}"
                }
            }
            return this
        }

        fun build() = run {
            // Returns null once paramsAreMissing(true) has been called, so callers must handle a
            // null Request.
            Request(params, isResponseSuccess).takeIf { hasRequiredParams }
        }
    }
}
