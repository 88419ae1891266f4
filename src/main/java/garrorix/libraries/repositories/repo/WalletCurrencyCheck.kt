/*
 * Verifies the current user's wallet for the checked-in device's currency; skipped when there is
 * no location or ifEmpty() gives null.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.ifEmpty

internal class WalletCurrencyCheck(private val repo: UserRepoImpl) { suspend fun check(index: Int) { repo.store.checkedInLocation?.device.ifEmpty()?.let { repo.verifyWalletForCurrency(repo._user.value, it.currency) } } }
