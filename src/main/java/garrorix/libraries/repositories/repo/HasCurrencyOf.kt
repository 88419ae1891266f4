/*
 * Treats two wallets as matching when their currency values are equal.
 */
package garrorix.libraries.repositories.repo

import com.bradanix.core_kmm.barlink.data.Wallet

inline fun Wallet.hasCurrencyOf(wallet: Wallet) = currency == wallet.currency
