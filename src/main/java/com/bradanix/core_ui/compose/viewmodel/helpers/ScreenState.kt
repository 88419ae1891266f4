/*
 * Describes a screen's UI load states: initial, loading, success with content, or error with an
 * optional message.
 */
package com.bradanix.core_ui.compose.viewmodel.helpers

sealed class ScreenState<out T> {
    object Initial : ScreenState<Nothing>()

    object Loading : ScreenState<Nothing>()

    data class Success<T>(val content: T) : ScreenState<T>()

    data class Error(val message: String? = null) : ScreenState<Nothing>()
}
