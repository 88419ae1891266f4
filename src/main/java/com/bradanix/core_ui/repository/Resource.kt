package com.bradanix.core_ui.repository

/**
 * A sealed interface representing a resource that can be in various states such as initial, loading, completed, or failed.
 *
 * This interface is used to encapsulate the states of a data operation, ensuring a consistent way of handling success and failure.
 *
 * @param T The type of data contained in a successful resource.
 *
 * @see Initial
 * @see Loading
 * @see Completed
 */
sealed interface Resource<out T> {
    /**
     * Initial, Loading and any failure give null, as does a Success holding null.
     */
    @Suppress("UNCHECKED_CAST")
    fun getDataOrNull(): T? = when(this) {
        is Success<*> -> data as T
        else -> null
    }

    fun isFailure() = this is BaseFailure<*>
}
