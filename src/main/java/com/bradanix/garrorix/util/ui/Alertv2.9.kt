package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.shared.ui.getDrawableRes

/**
 * The arrow sits bottom-center at 120dp square and is raised by offsetHeight, since a negative y
 * offset moves it up; for example, 56.dp lifts it 56dp above the bottom edge.
 */
@Composable
fun TutorialAlert(
    showAlert: CustomAlert,
    offsetHeight: Dp,
    tutorialType: CustomAlert.TutorialType,
    isFourTab: Boolean
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Box stacks children in call order, so the alert is drawn first and the arrow image below
        // paints over it.
        StandardAlert(showAlert)


        // Overlay Image
        Image(
            painter = getDrawableRes(
                if (isFourTab) R.drawable.tutorial_arrow_curved
                else R.drawable.tutorial_arrow_straight
            ),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .size(120.dp)
                .offset(y = -offsetHeight)
                .graphicsLayer {
                    // Mirror the arrow for the arcade tutorial in the four-tab layout
                    rotationY = if (isFourTab && tutorialType == CustomAlert.TutorialType.Arcade) 180f else 0f
                }
        )
    }
}

@Composable
fun Tutorial(
    offsetHeight: Dp = 0.dp,
    tutorialAlert: CustomAlert.TutorialAlert,
    isFourTab: Boolean = false
) {
    // zIndex 2 only orders this Box against siblings in the same parent that have a lower zIndex.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(2f), // render on top
        contentAlignment = Alignment.TopStart
    ) {
        TutorialAlert(
            showAlert = tutorialAlert,
            offsetHeight = offsetHeight,
            isFourTab = isFourTab,
            tutorialType = tutorialAlert.tutorialType
        )
    }

}
