/*
 * Shows the payment receipt screen. It reads the current purchase from the handler's observed
 * state and, for music purchases only, adds a card that summarises the played media and its credit
 * price.
 */
package garrorix.libraries.ui_components.compose.addfunds

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.viewmodel.PaymentHandler
import com.bradanix.core_kmm.shared.ui.ColumnButtons
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.DynamicScreenView

@Composable
fun ReceiptScreen(
   data: DynamicScreenData,
   handler: PaymentHandler,
) {
   DynamicScreenView(
      screenData = data,
      buttonLayout = { ColumnButtons(it) }
   ) {
      // collectAsState recomposes this block whenever handler.purchase emits, so the card always
      // follows the latest purchase.
      when(val purchase = handler.purchase.collectAsState().value){
         is Purchase.Music -> {
            // The large weight lets the spacer claim nearly all leftover space ahead of the card,
            // pushing the card down.
            Spacer(modifier = Modifier.weight(1000f))
            AddFundsInformationWidget(
               @Composable { MediaInformationWidget(
                  mediaTitle = purchase.play.title,
                  mediaThumbnail = purchase.play.imageUrl,
                  mediaArtist = purchase.play.artistName,
                  creditAmount = purchase.price,
                  isVideo = purchase.type.isVideo
               ) },
               modifier = Modifier.padding(bottom = 24.dp))
         }

         else -> return@DynamicScreenView
      }

   }

}
