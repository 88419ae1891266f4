/*
 * Holds serializable auto-reload settings. The raw server timestamp is read from the
 * "lastModified" key, stays private, and is exposed only through two formatted getters.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.service.CurrencySerializer
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.DateFormatType

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AutoReloadData(
    val enabled: Boolean,
    @Serializable(with = CurrencySerializer::class) val currency: Currency,
    val amount: Int,
    @SerialName("lastModified") private val _lastModified: String = "",
    val minAmountThreshold: Int,
) {
    /**
     * An empty raw timestamp returns an empty string without calling the formatter. Otherwise the
     * server format is converted to a month-day-year date.
     */
    val lastModified: String
        get() = if (_lastModified.isNotEmpty()) BaseLocaleHandler.displayDateTime(
            _lastModified, DateFormatType.BarLinkFromServer, DateFormatType.DisplayMonthDayYearDash
        ) else ""
    /**
     * Uses the same timestamp and empty check as lastModified, but formats only the time part.
     */
    val lastModifiedTime: String
        get() = if (_lastModified.isNotEmpty()) BaseLocaleHandler.displayDateTime(
            _lastModified, DateFormatType.BarLinkFromServer, DateFormatType.DisplayTime
        ) else ""
}
