/*
 * Serializable promo code record: absent promoCode or bonusCreditsAdded take their defaults when
 * decoded, while the other three fields are required.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable
data class PromoCode(
    val promoCode: String="",
    val bonusCreditsAdded: Int = 0,
    val balance: Int,
    val promoExpiration: String,
    val promoType: PromoType
)
