/*
 * Wraps a string resource id, with no format args, for later resolution.
 */
@file:JvmName("StringResDataKt")

package com.bradanix.core_ui.util

fun Int.toStringResData(): StringResData {
    return StringResData(this)
}
