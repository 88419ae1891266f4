package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.PromoCode

/**
 * Applies a redeemed promo code's bonus balance to the location and returns the code
 * with the number of plays the added balance is worth.
 */
internal class PromoRedeemer(private val location: LocationJson, private val impl: LocationRepoImpl) {
    operator fun invoke(code: PromoCode): PromoCode {
        val updatedLocation = location.copy(
            bonusBalance = code.bonusBalance
        )
        impl.store.checkedInLocation = updatedLocation
        impl._currentLocation.value = updatedLocation
        
        // Only the increase over the previous bonus counts as redeemed. For example, old 100 and
        // new 300 at a price of 50 gives 4 plays.
        val redeemedValue = code.bonusBalance.minus(location.bonusBalance)
        // Uses 50 per play when the device is empty.
        val unitPrice = location.device.basePrice.takeIf { location.device.isNotEmpty() } ?: 50
        
        return code.copy(totalPlays = redeemedValue.div(unitPrice))
    }
}
