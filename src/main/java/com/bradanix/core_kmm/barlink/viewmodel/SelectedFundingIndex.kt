package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.barlink.data.FundingLevel

// Index of the funding level matching the enabled auto-reload amount, or null when there is none
internal suspend fun selectedFundingIndex(data: AutoReloadData?, list: List<FundingLevel>): Int? {
    return if (data?.enabled == true) {
        val levelAmountMatch = data.amount
        // When several levels share the amount, the first one wins; no match gives -1, which
        // becomes null.
        val amountIndex = list.indexOfFirst { it.amount == levelAmountMatch }
        if (amountIndex >= 0) amountIndex else null
    } else {
        null
    }
}
