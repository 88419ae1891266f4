package com.bradanix.core_kmm.shared.util

/** The core's enums and models share core_ui's id interface. */
typealias IdAware<T> = com.bradanix.core_ui.compose.util.IdAware<T>
