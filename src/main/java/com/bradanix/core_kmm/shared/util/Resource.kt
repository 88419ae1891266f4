package com.bradanix.core_kmm.shared.util

/**
 * Class to store data in a Flow or StateFlow.
 * @see Success
 * @see BaseFailure
 * @see Initial
 * @see Loading
 */
sealed interface Resource<out T> {
    /**
     * Returns data (if exists)
     */
    val dataOrNull: T? get() = if (this is Success) data else null

    /**
     * Indicates if a failure occurred while fetching data
     */
    val isFailure get() = this is BaseFailure<*>

    /**
     * Transforms data stored in [Success]
     * @param transform - transformation algorithm
     * @return newly transformed Resource with possibly different data type
     */
    fun <R> map(transform: (data: T) -> R): Resource<R> = when (this) {
        is Success -> transform(data).toResource()
        is BaseFailure<*> -> this
        // Initial and Loading carry no data and are returned as is. Like failures, transform never
        // runs for them.
        Initial -> Initial
        Loading -> Loading
    }
}
