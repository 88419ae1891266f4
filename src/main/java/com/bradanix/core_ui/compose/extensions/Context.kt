/*
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity, and throws
 * IllegalStateException if none is found.
 */
package com.bradanix.core_ui.compose.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

tailrec fun Context.findActivity(): Activity = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> error("no activity")
}
