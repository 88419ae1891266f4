/*
 * Wraps any number of composable sections in one rounded, bordered card and draws an inset divider
 * between neighbouring sections but not after the last one.
 */
package garrorix.libraries.ui_components.compose.addfunds

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Because widgets is a vararg, modifier can only be supplied by name.
 */
@Composable
fun AddFundsInformationWidget(
   vararg widgets: @Composable () -> Unit,
   modifier: Modifier = Modifier,
) {
   val shape = RoundedCornerShape(12.dp)
   Card(
      modifier = modifier.padding(horizontal = 8.dp),
      shape = shape,
      colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.inverseSurface),
      border = BorderStroke(1.dp, MaterialTheme.colorScheme.inverseOnSurface.copy(alpha = 0.1f))
   ) {
      widgets.forEachIndexed { index, widget ->
         widget()
         // Comparing with lastIndex skips the trailing divider: three sections get two dividers,
         // and no sections leave the card empty.
         if (index != widgets.lastIndex) HorizontalDivider(
            modifier = Modifier.padding(horizontal = 14.dp)
         )
      }
   }
}
