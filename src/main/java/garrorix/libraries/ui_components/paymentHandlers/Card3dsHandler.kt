/*
 * Extends CardHandler with a 3DS authorization step. It takes the activity, payment action, user,
 * transaction id, funding level and card, and returns a Completed String.
 */
package garrorix.libraries.ui_components.paymentHandlers

import garrorix.libraries.repositories.data.json.CardJson
import garrorix.libraries.repositories.data.json.FundingLevelJson
import garrorix.libraries.repositories.data.json.UserJson
import androidx.fragment.app.FragmentActivity
import com.bradanix.core_ui.repository.Completed

/**
 * Card handler that can authorize a payment with 3DS.
 */
interface Card3dsHandler : CardHandler {
    suspend fun authorize3ds(
        activity: FragmentActivity,
        action: PaymentAction,
        user: UserJson,
        transactionId: String,
        funding: FundingLevelJson,
        card: CardJson
    ): Completed<String>
}
