/*
 * Says how loading is shown; Inline and Spinner both count as loading.
 */
package com.bradanix.core_kmm.shared.ui

enum class LoadingStatus { Inline, Spinner, None;

    val isSpinner get() = this == Spinner
    val isInline get() = this == Inline
    val isLoading get() = this != None
}
