package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.ReceiptJson

/**
 * Utility to update the current location's credit balance and session progress.
 *
 * Applies the values carried by a receipt to the cached checked-in location, falling back
 * to the current location when nothing is checked in.
 */
internal class LocationRepoImplReceiptUpdater(
    private val repo: LocationRepoImpl
) {
    suspend operator fun invoke(json: ReceiptJson) {
        repo._currentLocation.value = with(repo) {
            // Credit balance is bonus plus promo, e.g. 3 + 2 gives 5. With nothing checked in, the
            // current location is reassigned unchanged.
            store.checkedInLocation?.copy(
                sessionProgress = json.sessionProgress,
                bonusBalance = json.bonusCreditBalance + json.promoCreditBalance
            ).also { new -> if (null != new) store.checkedInLocation = new }
                ?: _currentLocation.value
        }
    }
}
