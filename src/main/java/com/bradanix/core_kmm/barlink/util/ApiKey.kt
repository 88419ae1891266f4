/*
 * Maps each of the three services to a fixed string identifier held in id.
 */
package com.bradanix.core_kmm.barlink.util

enum class ApiKey(val id: String) {
    GOOGLE("GOOGLE_SERVICE"),
    OPENAI("OPENAI_SERVICE"),
    IRIS("IRIS_SERVICE"),
}
