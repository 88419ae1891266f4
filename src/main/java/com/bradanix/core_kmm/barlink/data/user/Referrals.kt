/*
 * Groups referrals into pending and successful lists for kotlinx serialization.
 */
package com.bradanix.core_kmm.barlink.data.user

import kotlinx.serialization.Serializable

@Serializable
data class Referrals(
    val pending: List<Referral>,
    val successful: List<Referral>
)
