package com.bradanix.core_kmm.shared.util

import com.bradanix.core_kmm.shared.service.CurrencySerializer
import kotlinx.serialization.Serializable

/** Wallet and price currencies; [id] is the ISO code the server sends. */
@Serializable(with = CurrencySerializer::class)
enum class Currency(override val id: String, val symbol: String) : IdAware<String> {
    USD("USD", "$"),
    CAD("CAD", "$"),
    GBP("GBP", "£"),
}
