package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.Wallet
import kotlinx.coroutines.flow.Flow

/**
 * Publishes the player's wallet whenever it changes.
 */
interface WalletPub {
    val walletChanged: Flow<Wallet>
}
