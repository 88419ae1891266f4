/*
 * Renders the auto-reload row of the add-funds screen: a label that can show when auto-reload was
 * enabled, a balance message, and an on/off switch. The row reads its state from the given
 * StateFlow, so each new AutoReloadData value recomposes it. The switch is controlled: a tap only
 * calls onCheckedChange, and it moves only once the caller pushes a new value into the flow.
 */
package garrorix.libraries.ui_components.compose.addfunds

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.barlink.viewmodel.PaymentHandler
import com.bradanix.core_kmm.shared.ui.DecoratedText
import com.bradanix.core_kmm.shared.ui.getLocal
import com.bradanix.core_kmm.shared.ui.toColor
import com.bradanix.core_kmm.shared.util.DynamicString
import com.bradanix.core_kmm.shared.util.isTrue
import dev.icerock.moko.resources.desc.desc
import dev.icerock.moko.resources.format
import kotlinx.coroutines.flow.StateFlow

@Composable
fun AutoReloadSwitchWidget(
    autoReloadData: StateFlow<AutoReloadData?>,
    onCheckedChange: (Boolean) -> Unit
){

    // Collecting keeps this composable subscribed; while the value is null the row shows as
    // disabled with no date.
    val data = autoReloadData.collectAsState().value

    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(vertical = 13.dp)) {

            DecoratedText(
                stringItems = DynamicString.markSeparatedString(CoreRes.strings.auto_reload.desc().getLocal()),
                insertValue = if (data?.enabled.isTrue()) {
                    CoreRes.strings.auto_reload_enabled_date.format(data!!.lastModified).getLocal()
                } else ""
            )

            // This message comes from PaymentHandler, not from the collected data.
            Text(
                text = PaymentHandler.autoReloadBalanceMsg.getLocal(),
                color = MaterialTheme.colorScheme.inverseOnSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )

        }

        Switch(
            modifier = Modifier
                .padding(end = 3.dp),
            checked = data?.enabled ?: false,
            onCheckedChange = { onCheckedChange(it) },
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = SharedRes.colors.amiBLPrimaryBlue.toColor(LocalContext.current),
                uncheckedThumbColor = Color.White
            ),
        )
    }
}
