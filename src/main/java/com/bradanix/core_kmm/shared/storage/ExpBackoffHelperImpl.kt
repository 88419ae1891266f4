/*
 * Keeps a call counter under key in BaseDataStore and reports true only on calls whose new count
 * plus three is a power of two. The gaps between true results therefore double (counts 1, 5, 13,
 * 29).
 */
package com.bradanix.core_kmm.shared.storage

import com.bradanix.core_kmm.shared.util.BaseDataStore

import kotlin.math.ln

import org.koin.core.component.KoinComponent

internal class ExpBackoffHelperImpl(
    private val key: String,
    private val localDataManager: BaseDataStore,
    private val offset: Int = 0
) : ExpBackoffHelper,
    KoinComponent {

    /**
     * A missing key reads as minus offset, so offset adds that many calls before the counting
     * starts.
     */
    private val count: Int
        get() = localDataManager.getInt(
            key,
            0 - offset
        )

    private fun incrementCount() {
        localDataManager.setPrimitive(
            key,
            count + 1
        )
    }

    private fun checkBackoff(count: Int): Boolean {
        // Negative counts come from a positive offset and never trigger.
        if (count < 0)
            return false
        // True when count + 3 is a power of two
        return (ln(count + 3.0) / ln(2.0)) % 1.0 == 0.0
    }

    /**
     * With offset 0, the first call stores 1 (1 + 3 = 4) and the fifth stores 5 (8), so both
     * return true.
     */
    override fun incrementAndCheck(): Boolean {
        incrementCount()
        return checkBackoff(count)
    }
}
