/*
 * Carries either a string resource id with format args or a literal string, and both resolvers
 * return the literal when it is set.
 */
package com.bradanix.core_ui.util

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

class StringResData(
    private val resId: Int,
    private vararg val params: Any
) {
    /**
     * The resource id 0 passed here is never read, because rawString is set.
     */
    constructor(
        rawString: String,
    ) : this(0) {
        this.rawString = rawString
    }

    private var rawString: String? = null

    @Composable
    fun toStringResource(): String {
        return rawString ?: stringResource(resId, *params)
    }

    fun toStringResource(context: Context): String {
        return rawString ?: context.getString(resId, *params)
    }
}
