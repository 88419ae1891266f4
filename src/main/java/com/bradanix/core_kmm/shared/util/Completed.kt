/*
 * Represents a finished operation as either a Success carrying data or a BaseFailure, and lets
 * callers transform, chain or branch on it. Any failure passes through unchanged.
 */
package com.bradanix.core_kmm.shared.util

import com.bradanix.core_kmm.shared.service.BaseError

sealed interface Completed<out T> : Resource<T> {
    override fun <R> map(transform: (T) -> R): Completed<R> {
        return when (this) {
            is Success -> Success(transform(this.data))
            is BaseFailure<*> -> this // Forward failure, ignore transformation
        }
    }

    /**
     * Exactly one of the two callbacks runs, and the same instance is returned for chaining.
     */
    fun <U : BaseFailure<*>> processWith(onFailure: (U) -> Unit,
        onSuccess: (T) -> Unit): Completed<T> {
        when (this) {
            is Success -> onSuccess(this.data)
            else -> onFailureWith(onFailure)
        }
        return this
    }

    /**
     * The failure is cast to U without a check, so U must match the actual failure class, or using
     * it inside the action can throw ClassCastException.
     */
    fun <U : BaseFailure<*>> onFailureWith(action: (U) -> Unit): Completed<T> {
        (this as? BaseFailure<*>)?.let {
            @Suppress("UNCHECKED_CAST")
            action(it as U)
        }
        return this
    }

    /**
     * If transform returns null or throws, the result is BaseFailure(error), and exceptions are
     * also logged with the original data.
     */
    fun <R> mapOrFail(error: BaseError = BaseError.InvalidResponse,
        transform: (T) -> R): Completed<R> {
        return runCatching {
            when (this) {
                is Success -> transform(this.data)?.toResource() as Completed<R>?
                is BaseFailure<*> -> this
            }
        }.logException("in Resource.mapOrFail originalData:- $dataOrNull")
            .getOrNull()
            ?: BaseFailure(error)
    }

    suspend fun doSuccess(action: suspend (T) -> Unit): Completed<out T> {
        if (this is Success) action(this.data)
        return this
    }

    /**
     * Helps when dealing with nested Completed type.
     */
    suspend fun <R> reduce(action: suspend (T) -> Completed<R>): Completed<out R> {
        // Flattens nesting: on Success, the action's own Completed is returned directly rather
        // than wrapped.
        return when (this) {
            is Success -> action(this.data)
            is BaseFailure<*> -> this
        }
    }
}
