@file:JvmName("ResourceKt")

package com.bradanix.core_kmm.shared.util

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

/**
 * Creates a [Success] with given data
 * @receiver - data to be stored in [Success]
 * @return newly created [Success] object
 */
fun <T> T.toResource() = Success(this)


/**
 * Logs a specific flows output based on [logEnabled]
 * @receiver - data input
 * @return the same data as [this] stream with possible logs
 */
fun <T> Flow<T>.logEach(tag: String, logEnabled: Boolean = true): Flow<T> = if (logEnabled)
    /**
     * Prints with println, so LogConfig's settings have no effect here. It is on unless logEnabled
     * is false.
     */
    onEach { println("$tag Flow.onEach it=$it") }
else this

/**
 * Will emit loading state while calling the [refresher] to recalculate the state
 * @param refresher - block that should run to re-attempt data management
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T : Resource<*>> MutableSharedFlow<T>.loadRefresh(
    coroutineContext: CoroutineContext,
    refresher: suspend CoroutineScope.() -> T
) {
    // The unchecked cast relies on erasure. It isn't checked here, so a T narrower than Resource
    // can fail later in a collector.
    emit(Loading as T)
    // The refresher runs in the given context. If it throws, the exception propagates and the last
    // emitted value stays Loading.
    emit(
        withContext(
            context = coroutineContext,
        ) { refresher() }
    )
}
