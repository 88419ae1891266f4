@file:JvmName("WebJsonKt")

package com.bradanix.core_ui.compose.util

/** Returns the value of [default] if this object is null or empty. Otherwise, returns this object. */
fun <T: WebJson> T?.ifEmpty(default: () -> T? = { null }): T? {
    // Null receivers and empty ids both yield default(), which is null unless given.
    return if (this == null || this.isEmpty()) {
        default()
    } else {
        this
    }
}
