/*
 * Click action that selects the funding level at its index, then turns auto-reload on.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal class OnClickFundingLevelToggle(private val index: Int): () -> Unit{
        override fun invoke() {
            PaymentHandler.setFundingLevelIndex(index)
            PaymentHandler.toggleAutoReload(true)
        }
    }
