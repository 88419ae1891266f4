/*
 * Exposes the current wallet as a Flow that callers can observe.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.WalletJson
import kotlinx.coroutines.flow.Flow

interface WalletPub {
    val currentWallet: Flow<WalletJson>
}
