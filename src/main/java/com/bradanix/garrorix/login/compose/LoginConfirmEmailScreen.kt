package com.bradanix.garrorix.login.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.getStringRes

/**
 * Email field label: white at half opacity (alpha 0.5) so it reads dimmer than full-white text.
 */
@Composable
fun EmailText() {
    Text(
            getStringRes(R.string.email),
            color = Color.White.copy(
                    alpha = 0.5f
            ),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
    )
}
