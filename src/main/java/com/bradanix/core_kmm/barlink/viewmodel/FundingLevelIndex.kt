/*
 * Finds the position of the funding level whose amount equals the auto-reload amount. Returns null
 * when the data is null, auto-reload is disabled, or no level matches.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.barlink.data.FundingLevel

/**
 * Extension function to calculate the index of the current funding level
 */
internal fun AutoReloadData?.fundingLevelIndex(
    fundingLevels: List<FundingLevel>
): Int? {
    return this?.let {
        if (!it.enabled) {
            null
        } else {
            // The first match wins, so amounts [10, 25, 25] with an amount of 25 give 1.
            val index = fundingLevels.indexOfFirst { level ->
                level.amount == it.amount
            }
            // This return leaves the whole function, not just the let block.
            if (index < 0) return null
            index
        }
    }
}
