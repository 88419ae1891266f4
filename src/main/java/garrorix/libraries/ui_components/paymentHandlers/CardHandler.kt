/*
 * Card payment handler with two suspend operations, processing and vaulting a card. Each needs a
 * FragmentActivity and returns a Completed String.
 */
package garrorix.libraries.ui_components.paymentHandlers

import garrorix.libraries.repositories.data.json.CardJson
import androidx.fragment.app.FragmentActivity
import com.bradanix.core_ui.repository.Completed

interface CardHandler : PaymentHandler {
    suspend fun processCard(activity: FragmentActivity, card: CardJson): Completed<String>

    suspend fun vaultCard(activity: FragmentActivity, card: CardJson): Completed<String>
}
