/*
 * Builds a full-screen information screen from resource ids: a top bar with a title, then a
 * centred column holding an image, a bold title, a body text and one or two buttons. The body text
 * takes up the spare height, which pushes the buttons to the bottom. The second button appears
 * only when its text id is given; the caller's click callbacks are passed straight to the buttons.
 */
package com.bradanix.core_ui.compose.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.res.stringResource
import com.bradanix.core_ui.compose.ButtonTypes
import com.bradanix.core_ui.compose.AmiTextButton
import com.bradanix.core_ui.compose.components.navigation.TopBar
import com.bradanix.core_ui.compose.extensions.toDrawableResource
import com.bradanix.core_ui.compose.extensions.toStringResource
import com.bradanix.core_ui.compose.resources.dimens.PADDING_X_LARGE
import com.bradanix.core_ui.compose.resources.dimens.PADDING_XX_LARGE
import com.bradanix.core_ui.compose.resources.dimens.TEXT_MEDIUM
import com.bradanix.core_ui.compose.resources.dimens.TEXT_X_LARGE

/**
 * Both callbacks default to no-ops. Leaving out secondaryButtonTextId hides the second button, and
 * then secondaryButtonCallback is never used.
 */
@Composable
fun ImageInformation(
    topBarTitleId: Int,
    imageId: Int,
    titleId: Int,
    subTextId: Int,
    primaryButtonTextId: Int,
    secondaryButtonTextId: Int? = null,
    primaryButtonCallBack: () -> Unit = { },
    secondaryButtonCallback: () -> Unit = { },
) {
    // The horizontal padding applies the scaffold's left inset, resolved for left-to-right, to
    // both sides. The vertical padding adds PADDING_XX_LARGE to the top inset and applies that sum
    // to both top and bottom.
    Scaffold(
        topBar = { TopBar(title = topBarTitleId.toStringResource()) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = paddingValues.calculateLeftPadding(LayoutDirection.Ltr),
                    vertical = paddingValues.calculateTopPadding() + PADDING_XX_LARGE
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // A null contentDescription makes accessibility services treat the image as
            // decorative.
            Image(
                painter = imageId.toDrawableResource(),
                contentDescription = null
            )

            Text(
                modifier = Modifier.padding(top = PADDING_X_LARGE),
                text = titleId.toStringResource(),
                fontSize = TEXT_X_LARGE,
                fontWeight = FontWeight.Bold,
                color = Color.Black.copy(alpha = 0.8f)
            )

            // weight(1f) gives this text all the column height the other children leave over. It
            // loads its string with stringResource directly, not through toStringResource.
            Text(
                modifier = Modifier
                    .padding(top = PADDING_X_LARGE)
                    .weight(1f),
                text = stringResource(subTextId),
                fontSize = TEXT_MEDIUM,
                color = Color.Black.copy(alpha = 0.7f),
                textAlign = TextAlign.Center
            )

            AmiTextButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = PADDING_XX_LARGE),
                text = primaryButtonTextId.toStringResource(),
                buttonType = ButtonTypes.PRIMARY,
                onClick = primaryButtonCallBack
            )

            // The secondary button is composed only for a non-null id, with no top padding, so it
            // sits directly under the primary button.
            secondaryButtonTextId?.let {
                AmiTextButton(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = it.toStringResource(),
                    buttonType = ButtonTypes.SECONDARY,
                    onClick = secondaryButtonCallback
                )
            }
        }
    }
}
