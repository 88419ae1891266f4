package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.shared.ui.DecoratedText
import com.bradanix.core_kmm.shared.ui.DynamicToggle
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.getStringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.DynamicString

@Composable
private fun StandardAlert(alert: CustomAlert) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 25.dp)
            .clip(RoundedCornerShape(11.dp))
            .background(
                Brush.radialGradient(
                    listOf(Color(0xFF080F19), Color(0xFF12223A)),
                    center = Offset.Zero,
                    radius = 600f
                )
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val titleStyle = TextStyle(
            Color.White,
            20.xsp,
            FontWeight.Medium,
            textAlign = TextAlign.Center
        )
        Text(alert.title, style = titleStyle)
        DecoratedText(
            text = DynamicString.markSeparatedString(alert.message),
            textAlign = TextAlign.Center,
            spanStyle = SpanStyle(color = Color(0xFFD4E1FA), fontSize = 16.xsp, fontWeight = FontWeight.Medium)
        )
        // Together with the 16dp spacing on each side, this spacer leaves a 36dp gap above the
        // buttons, compared with 16dp between the other items.
        Spacer(Modifier.height(4.dp))

        Row(
            Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            alert.negBtn?.let {
                // This button is measured first and takes half the row's width. The positive
                // button is then limited to what remains, which is half the width minus the 8dp
                // spacing.
                ComposeButton(it, Modifier.fillMaxWidth(0.5f))
            }
            ComposeButton(alert.posBtn)
        }

    }
}

@Composable
private fun CheckBoxWidget(toggle: DynamicToggle) {
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(
            checked = toggle.isChecked.current,
            onCheckedChange = { toggle.action.invoke(toggle) },
            colors = CheckboxDefaults.colors(checkedColor = Color(0xFF778FB3))
        )
        Text(getStringRes(R.string.dont_ask), style = TextStyle(Color(0xFF91AAD2), 16.xsp, FontWeight.Medium))
    }
}
