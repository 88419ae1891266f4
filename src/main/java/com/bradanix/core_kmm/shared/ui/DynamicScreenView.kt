/*
 * Builds a screen from DynamicScreenData: an optional header image, a bold centered title, a
 * styled message, an optional caller widget, and the buttons, drawn by a caller-supplied layout.
 * DynamicScreenView puts the buttons in the Scaffold bottom bar when scrollable, or as the last
 * child of the content column otherwise, so buttonLayout is called in just one place per
 * composition. ColumnButtons and RowButtons are ready layouts that fit the buttonLayout parameter,
 * and both draw each DynamicButton with ComposeButton.
 */
package com.bradanix.core_kmm.shared.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.bradanix.core_kmm.shared.util.DynamicString
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.core_ui.compose.resources.dimens.PADDING_SMALL
import com.bradanix.core_ui.compose.resources.dimens.PADDING_X_LARGE
import dev.icerock.moko.resources.desc.image.ImageDescResource
import dev.icerock.moko.resources.desc.image.ImageDescUrl

/**
 * buttonLayout defaults to an empty lambda, so no buttons appear unless a layout such as
 * ColumnButtons is passed; a null widget adds nothing.
 */
@Composable
fun DynamicScreenView(
    screenData: DynamicScreenData,
    isScrollable: Boolean = false,
    buttonLayout: @Composable (List<DynamicButton>) -> Unit = {},
    widget: (@Composable ColumnScope.() -> Unit)? = null, // <-- Optional widget slot
) {
    // Scaffold provides the structure for a bottom-attached button area
    Scaffold(
        // The bottomBar is only used when isScrollable is true
        bottomBar = {
            if (isScrollable) {
                // Gives the bar the theme background colour and a small bottom gap, so the buttons
                // sit on the same colour as the screen.
                Box(
                    modifier = Modifier.background(MaterialTheme.colorScheme.background)
                        .padding(bottom = PADDING_SMALL),
                    contentAlignment = Alignment.TopStart
                ) {
                    buttonLayout(screenData.buttons)
                }
            }
        }
    ) { paddingValues ->
        // The main content Column takes the remaining padding space
        val scrollModifier = if (isScrollable) {
            // rememberScrollState keeps the scroll position across recompositions; it is applied
            // before fillMaxSize in the chain below.
            Modifier.verticalScroll(rememberScrollState())
        } else {
            Modifier
        }

        Column(
            modifier = scrollModifier
                .fillMaxSize()
                .padding(PADDING_SMALL)
                .padding(paddingValues), // Consume the bottomBar padding
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // When the column has a fixed height, the weighted spacers here and below split the
            // spare height equally; with 300dp spare, each of the three gets 100dp, keeping the
            // content centred and the buttons at the bottom.
            Spacer(modifier = Modifier.weight(1f))

            // 1. Unified Image Composable
            screenData.headerImage?.let { imageDesc ->
                val imageModifier = (if (screenData.imageWidth != 0) Modifier.width(screenData.imageWidth.dp) else Modifier.fillMaxWidth(
                    .60f
                ))
                    .clip(shape = RoundedCornerShape(8.dp))
                    .padding(top = 12.dp)

                // The image width comes from imageWidth. A value of 0 means 60% of the available
                // width, and 120 means a fixed 120dp. Any image type other than these two draws
                // nothing.
                when (imageDesc) {
                    is ImageDescResource -> {
                        // Loads a bundled drawable by its resource id; FillWidth scales it to the
                        // modifier's width and keeps its aspect ratio.
                        Image(
                            painter = painterResource(imageDesc.resource.drawableResId),
                            contentDescription = null,
                            modifier = imageModifier,
                            contentScale = ContentScale.FillWidth
                        )
                    }

                    is ImageDescUrl -> {
                        // Coil loads the URL asynchronously, so the image appears only once
                        // loading finishes.
                        AsyncImage(
                            model = imageDesc.url,
                            contentDescription = null,
                            modifier = imageModifier,
                            contentScale = ContentScale.FillWidth,
                        )
                    }
                }
            }

            // 2. Title
            Text(
                text = screenData.title,
                modifier = Modifier.padding(top = PADDING_X_LARGE),
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // 3. Description
            val styledMessage = DynamicString.markSeparatedString(screenData.message)
            // The message is split by markSeparatedString into items for DecoratedText, and this
            // gray 20sp medium style is passed along as their base style.
            val defaultTextStyle = SpanStyle(
                color = Color.Gray,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
            )

            DecoratedText(
                modifier = Modifier.padding(PADDING_SMALL),
                stringItems = styledMessage,
                spanStyle = defaultTextStyle
            )

            // The widget is invoked with the column as its receiver, so it can use ColumnScope
            // modifiers such as weight or align.
            Spacer(modifier = Modifier.weight(1f))

            // 4. Optional widget slot between the description and the buttons
            widget?.invoke(this)

            Spacer(modifier = Modifier.weight(1f))

            // 5. Buttons (only shown if NOT scrollable, as scrollable handles buttons at the bottom)
            if (!isScrollable) {
                // In this mode the buttons come after the last spacer, which pushes them to the
                // bottom of the screen.
                buttonLayout(screenData.buttons)
            }
        }
    }
}

/**
 * Renders buttons in a vertical column.
 */
@Composable
public fun ColumnButtons(buttons: List<DynamicButton>) {
    // Full-width column with a fixed 12dp gap between buttons; an empty list draws an empty
    // column.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Buttons are drawn in list order, each stretched to the full width.
        buttons.forEach { btn ->
            ComposeButton(
                button = btn,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Renders buttons in a horizontal row.
 */
@Composable
public fun RowButtons(buttons: List<DynamicButton>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Every button gets weight 1f, so the width is shared equally; for example, two buttons
        // each take half the row, which leaves SpaceBetween no spare room to spread.
        buttons.forEach { btn ->
            ComposeButton(
                button = btn,
                modifier = Modifier.weight(1f)
            )
        }
    }
}
