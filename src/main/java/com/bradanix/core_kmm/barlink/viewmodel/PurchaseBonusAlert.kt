/*
 * Shows a bonus reward alert for the first purchased music item after clearing the loading
 * indicator. When that alert closes, it may chain a rating prompt. In the prompt, yes opens the
 * rate alert for CheckedInHandler's current screen, and no calls setNever and then exits review.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.data.PurchaseTracker
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.util.local

/**
 * Replaces the purchase indicator with the bonus reward alert, then optionally shows the review prompt.
 */
internal fun PurchaseHandler.showBonusAlert(
    purchase: PurchaseTracker,
    purchases: List<Purchase.Music>
) {
    // Only the first purchase supplies the device and type for the alert; with an empty list no
    // alert is sent and the loading status is left as it was.
    purchases.firstOrNull()?.let { music ->
        handler.updateIsLoading(LoadingStatus.None)
        CoreNavigator.sendAlert(
            CustomAlert.Bonus(
                tracker = purchase,
                device = music.device,
                purchaseType = music.type,
                onClose = {
                    if (showReview(purchase)) {
                        // The rating prompt is built inside the bonus alert's close callback, so
                        // it appears only after that alert is dismissed, and only when showReview
                        // returns true for this tracker.
                        CoreNavigator.sendAlert(
                            CustomAlert.Default(
                                local(CoreRes.strings.rate_message, AppConfig.appName),
                                "",
                                positiveButton = DynamicButton(
                                    local(CoreRes.strings.yes_button),
                                    action = {
                                        CheckedInHandler.showRateAlert(
                                            CheckedInHandler.currHandler?.screen?.value
                                        )
                                    }
                                ),
                                negativeButton = DynamicButton(
                                    local(CoreRes.strings.no_button),
                                    style = ButtonStyles.Text,
                                    action = {
                                        purchaseRepo.setNever()
                                        purchaseRepo.onExitReview(false, false, CheckedInHandler.currHandler?.screen?.value)
                                    }
                                )
                            )
                        )
                    }
                }
            )
        )
    }
    // This sits outside the let block, so multi-select back navigation happens even when the
    // purchase list is empty and no alert was shown.
    if (isMultiSelect) MusicHandler.onBackClick()
}
