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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.shared.ui.getXsp
import com.bradanix.core_kmm.shared.ui.getCurrent

@Composable
fun InAppReviewAlert(alert: CustomAlert.Review) {

    // Modifier order matters here. The 25dp horizontal padding comes before clip and background,
    // so it leaves a margin outside the rounded card. The 16dp padding comes after them, so it
    // insets the content inside the painted area. The gradient is centred on the top-left corner,
    // and its 600f radius is in pixels, so on a wide card the far corner shows the second colour
    // solid.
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
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
            ) {

        Text(
            text = alert.title,
            style = TextStyle(
                color = Color.White,
                fontSize = getXsp(20),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = getXsp(24)
            )
        )

        Spacer(Modifier.height(32.dp))

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Without a negative button, the positive button fills the whole row. With both
            // buttons, their equal 1f weights split the row in half.
            alert.negBtn?.let {
                ComposeButton(
                    btnData = it,
                    modifier = Modifier.weight(1f)
                )
            }

            ComposeButton(
                btnData = alert.posBtn,
                modifier = Modifier.weight(1f)
            )

        }

    }
}

@Composable
private fun LoadingAlert(loading: CustomAlert.Loading) {

    // This uses the same card styling as the review alert. spacedBy puts 16dp between the title
    // and the message.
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

        Text(
            text = loading.title,
            style = TextStyle(
                color = Color.White,
                fontSize = getXsp(20),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        )
       val txt = loading.msg.getCurrent()

        Text(
            text = txt,
            style = TextStyle(
                color = Color(0xFFFAAE04),
                fontSize = getXsp(20),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        )


    }
}
