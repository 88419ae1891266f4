package com.bradanix.core_ui.repository

/**
 * Interface representing a completed state of a resource, where the operation has finished.
 *
 * This sealed interface can only be implemented by [Success] or [BaseFailure],
 * and it provides a set of operations to handle and process the result of the operation.
 *
 * @param T The type of data that the operation returns if successful.
 */
sealed interface Completed<out T> : Resource<T> {
    /**
     * Executes an action based on whether the result is a successful [Success] instance.
     *
     * This function takes a suspending lambda as a parameter, which is invoked when the result is a [Success].
     *
     * @param action A suspending lambda to be executed when the result is a [Success].
     * @return This [Completed] instance, allowing for method chaining.
     */
    suspend fun doSuccess(action: suspend (T) -> Unit): Completed<T> = apply {
        // Failures return unchanged without calling action; because this is a suspend function,
        // action may suspend and the chain resumes afterwards.
        if (this is Success<*>) {
            // T is erased at runtime, so this cast verifies nothing here; a data value of another
            // type fails only where action uses it.
            @Suppress("UNCHECKED_CAST")
            action(data as T)
        }
    }

    /**
     * Transforms the data of a successful [Success] instance into another type [R].
     *
     * This function takes a transformation function and returns a new [Completed] instance with the transformed
     * data, or returns a [BaseFailure] if the original result was not successful.
     *
     * @param transform A function that transforms the successful data of type [T] to type [R].
     * @return A new [Completed] instance of type [R] if the result was successful, otherwise a failure.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R> map(transform: (T) -> R): Completed<R> = when (this) {
        is Success<*> -> Success(transform(data as T))
        is BaseFailure<*> -> this
    }

    /**
     * Executes a given action on a [BaseFailure] subclass if the result is an instance of [BaseFailure].
     *
     * This function allows handling specific failure types, enabling more granular error handling.
     *
     * @param action A function to be executed when the result is a [BaseFailure].
     * @return This [Completed] instance, allowing for method chaining.
     */
    @Suppress("UNCHECKED_CAST")
    fun <U : BaseFailure<*>> onFailureWith(action: (U) -> Unit): Completed<T> = apply {
        (this as? U)?.let(action)
    }

    /**
     * Processes the result by applying one of the two provided actions based on whether the result is successful or not.
     *
     * If the result is a [Success], the [onSuccess] function is executed with the success data.
     * If the result is a [BaseFailure], the [onFailure] function is executed.
     *
     * @param onFailure A function to be executed when the result is a failure of type [U].
     * @param onSuccess A function to be executed when the result is a successful [Success].
     * @return This [Completed] instance, allowing for method chaining.
     */
    fun <U : BaseFailure<*>> processWith(
        onFailure: (U) -> Unit,
        onSuccess: (T) -> Unit,
    ): Completed<T> = apply {
        // Completed is only Success or BaseFailure, so the else branch always receives a failure.
        // onFailureWith then calls onFailure with it, cast unchecked to U, and the same instance
        // is returned either way.
        when (this) {
            is Success<*> -> {
                // Same unchecked cast as doSuccess: data is handed to onSuccess as T without any
                // type check.
                @Suppress("UNCHECKED_CAST")
                onSuccess(data as T)
            }
            else -> onFailureWith<U>(onFailure)
        }
    }

    /**
     * Reduces the result by applying a function to the success data and returning a new [Completed] instance.
     *
     * This function allows chaining transformations on successful results and returns a new [Completed] instance
     * that reflects the result of the transformation.
     *
     * @param action A suspending function that transforms the success data into a new [Completed] instance.
     * @return A new [Completed] instance of type [R] based on the transformed data.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <R> reduce(action: suspend (T) -> Completed<R>): Completed<R> =
        when (this) {
            is Success<*> -> action(data as T)
            is BaseFailure<*> -> this
        }
}
