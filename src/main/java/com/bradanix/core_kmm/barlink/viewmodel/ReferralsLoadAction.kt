/*
 * Takes loaded Referrals and writes their pending and successful values into the referral
 * handler's backing properties _pending and _successful.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.user.Referrals

internal class ReferralsLoadAction(
    private val handler: AccountHandler.ReferralHandler
) : suspend (Referrals) -> Unit {
    override suspend fun invoke(referrals: Referrals) = with(handler) {
        _pending.value = referrals.pending
        _successful.value = referrals.successful
    }
}
