package com.bradanix.core_kmm.barlink.data.user

import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.DateFormatType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * The raw Z-based date may arrive under createdDate or completionDate; date is computed from it
 * once, at construction.
 */
@Serializable
data class Referral(
    val email: String,
    @JsonNames("createdDate", "completionDate")
    private val _date: String,
) {
    // Display form of the raw date, derived unless present in the payload
    val date: String = BaseLocaleHandler.displayDateTime(
        dateString = _date,
        fromType = DateFormatType.ZBased,
        toType = DateFormatType.DisplayMonthDayYear,
    )
}
