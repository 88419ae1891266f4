/*
 * Holds referral state in one app-wide object, exposing read-only state flows backed by private
 * mutable ones. Loading starts on creation: each loader asks the user repository for one value,
 * passes the result through processFailure, and writes its flow only on success. A failed load
 * leaves the earlier value in place, so the flows keep their defaults of an empty list, zero,
 * false or an empty string.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.user.Referral
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.util.processFailure
import com.bradanix.core_kmm.shared.viewModel.BaseHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ReferralHandlerImpl : BaseHandler(), ReferralHandler, KoinComponent {
    private val userRepo: UserRepo by inject()
    private val _pending = MutableStateFlow<List<Referral>>(emptyList())
    override val pending = _pending.asStateFlow()
    private val _successful = MutableStateFlow<List<Referral>>(emptyList())
    override val successful = _successful.asStateFlow()
    /**
     * Stored in cents as returned by getReferralAmountCents, so 1250 stands for 12.50.
     */
    private val _referralAmount = MutableStateFlow(0)
    override val referralAmount = _referralAmount.asStateFlow()
    /**
     * Stays false until the status call succeeds.
     */
    private val _isUserValid = MutableStateFlow(false)
    override val isUserValid = _isUserValid.asStateFlow()
    private val _referralQRCode = MutableStateFlow("")
    override val referralQRCode = _referralQRCode.asStateFlow()
    private val _referralUrl = MutableStateFlow("")
    override val referralUrl = _referralUrl.asStateFlow()
    private val _shareReferralAction = MutableStateFlow("")
    override val shareReferralAction = _shareReferralAction.asStateFlow()

    /**
     * A Kotlin object is set up on first access, so anything that touches this handler starts all
     * five loads.
     */
    init {
        loadReferralData()
    }

    override fun loadReferralData() {
        loadReferrals()
        loadIsValid()
        loadQRCode()
        loadReferralAmount()
        loadReferralUrl()
    }

    fun loadIsValid() {
        launchWithLoading {
            // Valid is the inverse of blocked, so blocked = true gives false.
            userRepo.getReferralStatus().processFailure().doSuccess { _isUserValid.value = !it.blocked }
        }
    }

    fun loadQRCode() {
        launchWithLoading {
            userRepo.getReferralQRCodeBase64().processFailure().doSuccess {
                _referralQRCode.value = it
            }
        }
    }

    override fun loadReferralAmount() {
        launchWithLoading {
            userRepo.getReferralAmountCents().processFailure().doSuccess {
                _referralAmount.value = it
            }
        }
    }

    fun loadReferralUrl() {
        launchWithLoading {
            userRepo.getReferralUrl().processFailure().doSuccess {
                _referralUrl.value = it
            }
        }
    }

    override fun loadReferrals() {
        launchWithLoading {
            // Both lists come from one response, so pending and successful always match the same
            // fetch.
            userRepo.getReferrals().processFailure().doSuccess { referStatus ->
                _pending.value = referStatus.pending
                _successful.value = referStatus.successful
            }
        }
    }

    override fun onClickShareQRCode() {

    }
}
