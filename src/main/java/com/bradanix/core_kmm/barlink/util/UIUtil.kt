/*
 * Holds shared UI helpers: click handlers that open the account screen or the location bottom
 * sheet, and the current user's credit balance as a number and as display text.
 */
package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.shared.util.local

val onClickAccount: () -> Unit = {
    CoreNavigator.navigate(NavAction.GoToAccount)
}

val onClickMore: () -> Unit = {
    CoreNavigator.showBottomSheet(BottomSheet.Location)
}

/**
 * Null when the user, location or music device is missing. Otherwise it is the balance in the
 * location currency plus the location cash promo balance, converted to credits.
 */
val User?.currCredits get() = run {
    val user = this ?: return@run null
    val location = FeatureManager.location ?: return@run null
    val musicDevice = FeatureManager.musicDevice ?: return@run null
    val total = user.getBalance(location.currency) + location.cashPromoBalance
    musicDevice.convertPenniesToCredits(total)
}

/**
 * Returns an empty string when the credits are unknown. A missing location also gives no bonus, so
 * the text without a bonus is used, as it is when the formatted lookup yields null.
 */
fun getCurrCreditsString(user: User?) = user.run {
    this.currCredits?.let {
        // A bonus of zero is not shown
        val displayBonus = FeatureManager.location?.bonusCredits
            .let { if (it != 0) it else null }

        if (displayBonus != null) {
            local(
                CoreRes.strings.credit_subtitle,
                it,
                displayBonus
            ) ?: local(CoreRes.strings.credit_subtitle_nobonus, it)
        } else {
            local(CoreRes.strings.credit_subtitle_nobonus, it)
        }
    } ?: ""
}
