/*
 * Decides after each purchase whether to offer a rating dialog and reacts to that dialog's
 * buttons, keeping its state in a DataStoreRetriever. The dialog is offered only while
 * neverAgainRate is false and ratedVersion is unset. The positive button sets ratedVersion and
 * starts the Play in-app review flow, while the negative button sets neverAgainRate, so either
 * button ends the prompts.
 */
package garrorix.libraries.ui_components.components

import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import javax.inject.Inject

class Rater @Inject constructor(
        private val store: DataStoreRetriever
) : AfterPurchaseHandler<ButtonDialogData>() {
    override fun handleAfterPurchase(transactionNumber: Int): ButtonDialogData? {
        return if (!store.getBoolean("neverAgainRate", false)
                && store.getString("ratedVersion") == null && isTriggered(transactionNumber, 4, 3)) {
            // Transactions 4, 12, 28, ... (transactionNumber + 4 is a power of two)
            ButtonDialogData(DialogConfig.DIALOG_RATE)
        } else {
            null
        }
    }

    fun onPositiveButtonClicked(activity: Activity, config: DialogConfig): Boolean {
        when (config) {
            DialogConfig.DIALOG_RATE -> {
                store.setString("ratedVersion", "4.15.2")
                val manager = ReviewManagerFactory.create(activity)
                // launchReviewFlow runs only if the review request succeeds, but the method
                // returns true right away either way.
                manager.requestReviewFlow().addOnSuccessListener { result ->
                    manager.launchReviewFlow(activity, result)
                }
                return true
            }
            else -> return false
        }
    }

    fun onNegativeButtonClicked(config: DialogConfig): Boolean {
        when (config) {
            DialogConfig.DIALOG_RATE -> {
                store.setBoolean("neverAgainRate", true)
                return true
            }
            else -> return false
        }
    }

    fun onNeutralButtonClicked(config: DialogConfig): Boolean {
        when (config) {
            DialogConfig.DIALOG_RATE -> {
                // Neutral leaves both stored keys unchanged, so the dialog is offered again at the
                // next trigger.
                return true
            }
            else -> return false
        }
    }
}
