package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.IdAware

/**
 * validationCode of a purchase the server refused.
 */
enum class InvalidPurchaseCode(override val id: Int) : IdAware<Int> {
    FREE_PLAY_DISABLED(1),
    FREE_PLAY_ENABLED(2),
    INVALID_PRICE(3),
    INVALID_LOCATION_ID(4),
    SONG_BLOCKED(5),
    INVALID_DEVICE(6),
}
