/*
 * Hands a wallet unchanged to the repo's updateUserWallet.
 */
package garrorix.libraries.repositories.repo

import com.bradanix.core_kmm.barlink.data.Wallet

internal class WalletUpdater(private val repo: UserRepoImpl) { suspend fun update(wallet: Wallet) { repo.updateUserWallet(wallet) } }
