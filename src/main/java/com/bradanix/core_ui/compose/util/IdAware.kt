package com.bradanix.core_ui.compose.util

/** Attaches an ID property to a data type */
interface IdAware<T> {
    /**
     * Only Int or String ids work with EnumIdAwareSerializer; WebJson.isEmpty treats other types
     * as non-empty.
     */
    val id: T
}
