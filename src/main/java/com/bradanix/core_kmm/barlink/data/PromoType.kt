package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

/**
 * What a redeemed promo code gives: cash on the location wallet or bonus credits.
 */
@Serializable
enum class PromoType {
    CASH,
    BONUS_CREDIT,
}
