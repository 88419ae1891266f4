/*
 * Suspending action that redeems the code currently in promoCode through the location repository
 * and, on success, sends an alert with a code-activated title. Its message depends on the promo
 * type: cash promos show the balance formatted in the location's currency, and bonus-credit promos
 * show the credits added. Both messages also show the location name and the days left until
 * expiry.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.PromoType
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.util.daysFromNow
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.parseInstant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

internal class PromoCodeRedeemAction(
    private val promoCode: MutableStateFlow<String>,
    private val location: Location
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = with(AccountHandler) {
            // Only the success branch below uses this result, so a failed redemption sends no
            // alert from this action.
            locationRepo.redeemPromoCode(promoCode.value).processFailure()
        }
        result.doSuccess {
            // The when is used as a value and has no else branch, so these two cases must cover
            // every PromoType; a new type needs its own branch here.
            val alertMsg = when (it.promoType) {
                PromoType.CASH -> {
                    local(
                        CoreRes.strings.promo_alert_cash_message,
                        AccountHandler.localeHandler.displayMoney(it.balance, location.currency),
                        location.name,
                        it.promoExpiration.parseInstant().daysFromNow()
                    )
                }

                PromoType.BONUS_CREDIT -> {
                    local(
                        CoreRes.strings.credits_added_message,
                        it.bonusCreditsAdded,
                        location.name,
                        it.promoExpiration.parseInstant().daysFromNow()
                    )
                }
            }

            CoreNavigator.sendAlert(
                CustomAlert.Default(
                    local(CoreRes.strings.code_activated),
                    alertMsg
                )
            )
        }
    }

}
