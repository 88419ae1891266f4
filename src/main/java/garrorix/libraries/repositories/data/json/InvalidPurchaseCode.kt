/*
 * Lists the invalid-purchase codes, each with a fixed integer id through IdAware, and leaves
 * kotlinx serialization to InvalidPurchaseCodeSerializer.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.interfaces.IdAware
import kotlinx.serialization.Serializable

@Serializable(with = InvalidPurchaseCodeSerializer::class)
enum class InvalidPurchaseCode(override val id: Int) : IdAware<Int> {
    FREE_PLAY_DISABLED(1),
    FREE_PLAY_ENABLED(2),
    INVALID_PRICE(3),
    INVALID_DEVICE(6),
    INVALID_LOCATION_ID(4),
}
