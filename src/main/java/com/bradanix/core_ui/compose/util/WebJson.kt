package com.bradanix.core_ui.compose.util

/** Provides null safe functionality on JSON data models */
interface WebJson {

    /** Returns true if this data model's id is empty */
    fun isEmpty(): Boolean = if (this is IdAware<*>)
        /**
         * Int.MIN_VALUE + 1 marks an unset Int id; Int.MIN_VALUE itself counts as non-empty.
         */
        when (val idCheck = this.id) {
            is Int -> idCheck == Int.MIN_VALUE.inc()
            is String -> idCheck.isEmpty()
            else -> false
        }
    else
        false

    /** Returns true if this data model is not empty */
    fun isNotEmpty(): Boolean = !isEmpty()

}
