package com.bradanix.garrorix.login.compose

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.getDrawableRes
import com.bradanix.core_kmm.shared.ui.getStringRes

@Composable
fun BiometricLoginIcon() {
    // Screen readers announce contentDescription for this icon; tint recolours the drawable to
    // half-opacity white.
    Icon(
            painter = getDrawableRes(R.drawable.ic_fingerprint),
            contentDescription = getStringRes(R.string.biometric_login),
            tint = Color.White.copy(alpha = 0.5f)
    )
}

@Composable
fun AccountPasswordText() {
    // No fontSize, so size comes from the current text style.
    Text(
            getStringRes(R.string.accountPassword),
            color = Color.White.copy(alpha = 0.5f),
            fontWeight = FontWeight.Bold
    )
}
