/*
 * Shows a full-screen loading state: a theme-coloured box that centres a single indeterminate
 * spinner.
 */
package com.bradanix.core_ui.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bradanix.core_ui.compose.resources.colors.AMI_BLUE

@Composable
fun AmiLoadingScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        // With no progress argument the indicator spins indefinitely, and its fixed AMI_BLUE
        // colour ignores the theme, unlike the background.
        CircularProgressIndicator(color = AMI_BLUE)
    }
}
