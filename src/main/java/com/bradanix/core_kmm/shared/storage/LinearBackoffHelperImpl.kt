/*
 * Keeps a call counter under key in BaseDataStore and reports true only when the new count equals
 * one of the values passed in.
 */
package com.bradanix.core_kmm.shared.storage

import com.bradanix.core_kmm.shared.util.BaseDataStore

import org.koin.core.component.KoinComponent

internal class LinearBackoffHelperImpl(
    private val key: String,
    private val localDataManager: BaseDataStore,
    private val offset: Int = 0,
) : LinearBackoffHelper,
    KoinComponent {
    /**
     * A missing key reads as minus offset, which delays matches by offset calls.
     */
    private val count: Int
        get() = localDataManager.getInt(
            key,
            0 - offset,
        )

    private fun incrementCount() {
        localDataManager.setPrimitive(
            key,
            count + 1,
        )
    }

    override fun incrementAndCheck(vararg interval: Int): Boolean {
        incrementCount()
        // Example: with offset 0 and intervals 3 and 10, the third and tenth calls return true.
        // With no intervals, every call returns false.
        return interval.any { it == count }
    }
}
