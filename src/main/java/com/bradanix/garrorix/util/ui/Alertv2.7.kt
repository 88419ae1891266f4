package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.getStringRes
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
private fun PreviewAlert() {
	Column(
		modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
	) {
		// The review alert is built with empty callbacks, so its actions do nothing here.
		InAppReviewAlert(
			CustomAlert.Review(getStringRes(R.string.rateTitle), getStringRes(R.string.rateMessage), {}, {})
		)
	}
}

@Composable
fun PlaylistAlert(alert: CustomAlert.PlaylistAlert) {
	// This list state is remembered across recompositions and shared by the LazyColumn and the
	// divider, so both follow the same scroll position.
	val scroll = rememberLazyListState()
	// Padding comes before clip and background, so the 25dp side margins stay outside the rounded
	// gradient card. The card takes half the available height, with the gradient centred on its
	// top-left corner and a 600px radius.
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.fillMaxHeight(0.5f)
			.padding(horizontal = 25.dp)
			.clip(RoundedCornerShape(11.dp))
			.background(
				brush = Brush.radialGradient(
					listOf(Color(0xFF080F19), Color(0xFF12223A)), center = Offset.Zero, radius = 600f
				)
			),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		Row(
			modifier = Modifier.fillMaxWidth(),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically
		) {

			Text(
				getStringRes(R.string.select_a_playlist),
				modifier = Modifier.padding(16.dp),
				style = TextStyle(color = Color.White, fontSize = 20.xsp, fontWeight = FontWeight.Bold)
			)

			IconButton(onClick = { alert.close() }) {
				Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
			}

		}
		val models = alert.playlist.current
		// The divider's alpha is read from the list's scroll state, so it recomposes as the list
		// scrolls.
		HorizontalDivider(color = Color.White.copy(alpha = scroll.getAlpha()))

		LazyColumn(
			contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
			state = scroll
		) {

			// Each row shows the item's toString(). Tapping a row closes the alert, just like the
			// close button.
			itemsIndexed(models) { _, item ->
				Text(
					text = item.toString(),
					color = Color.White,
					modifier = Modifier
						.fillMaxWidth()
						.clickable { alert.close() }
						.padding(vertical = 8.dp)
				)
			}


		}

	}

}
