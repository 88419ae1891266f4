/*
 * Describes a referral state holder: read-only StateFlows expose successful and pending referrals,
 * link, QR code, amount, share action and user validity, while the load and share methods drive
 * them.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.user.Referral

import kotlinx.coroutines.flow.StateFlow

interface ReferralHandler {
    val successful : StateFlow<List<Referral>>
    val pending : StateFlow<List<Referral>>
    val referralUrl : StateFlow<String?>
    val referralQRCode : StateFlow<String?>
    val referralAmount : StateFlow<Int?>
    val shareReferralAction : StateFlow<String>
    val isUserValid : StateFlow<Boolean>

    fun loadReferralAmount()
    fun loadReferralData()
    fun onClickShareQRCode()
    fun loadReferrals()
}
