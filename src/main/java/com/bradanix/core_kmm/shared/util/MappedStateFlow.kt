package com.bradanix.core_kmm.shared.util

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class MappedStateFlow<T, R>(
    private val upstream: StateFlow<T>,
    private val mapper: (T) -> R
) : StateFlow<R> {

    private var currUpstream = upstream.value
    /**
     * The mapper runs once at construction on the upstream's current value.
     */
    private var currMapped = mapper(currUpstream)

    override val value: R
        get() {
            val upstreamValue = upstream.value
            // Caches the mapped value, so the mapper reruns only when the upstream value differs
            // by equals.
            if (currUpstream != upstreamValue) {
                currUpstream = upstreamValue
                currMapped = mapper(upstreamValue)
            }
            return currMapped
        }
    override val replayCache: List<R>
        get() = listOf(value)

    override suspend fun collect(collector: FlowCollector<R>): Nothing {
        upstream.collect {
            currUpstream = it
            val old = currMapped
            currMapped = mapper(it)
            // Skips emitting when the mapped value equals the previous one, even if upstream
            // changed.
            if (old != currMapped)
                collector.emit(currMapped)
        }
    }

}
