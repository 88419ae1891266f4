/*
 * Lays out a DynamicScreenData as a centred column with an optional header image, a bold title, a
 * message, an optional caller widget and the screen's buttons. Button placement is left to the
 * caller's buttonLayout; ColumnButtons and RowButtons are two ready layouts, and both draw each
 * DynamicButton through ComposeButton. When isScrollable is true, the column scrolls and the
 * buttons move into the Scaffold's bottom bar so they stay on screen. Otherwise they are drawn at
 * the end of the column.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import coil.compose.AsyncImage
import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.ButtonTypes
import com.bradanix.core_kmm.shared.ui.DecoratedText
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.angledGradientBackground
import com.bradanix.core_kmm.shared.ui.buttonTextStyle
import com.bradanix.core_kmm.shared.ui.local
import com.bradanix.core_ui.compose.resources.dimens.PADDING_SMALL
import com.bradanix.core_ui.compose.resources.dimens.PADDING_X_LARGE
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.DynamicString
import dev.icerock.moko.resources.desc.image.ImageDescResource
import dev.icerock.moko.resources.desc.image.ImageDescUrl

@Composable
fun ComposeButton(button: DynamicButton, modifier: Modifier = Modifier, isDisabled:Boolean = false) {
    // Each branch emits its button into the composition as a side effect, so the when's value is
    // Unit and style holds nothing beyond that.
    val style = when (button.style) {
        ButtonStyles.Default -> {
            // When enabled, the transparent container lets the gradient show through. When
            // disabled, the gradient drops to half alpha and a half-black container is drawn over
            // it. Both use the same 8dp rounded shape so their corners line up.
            Button(
                onClick = button.action,
                // gradient drawn behind the transparent button container
                modifier = modifier.height(IntrinsicSize.Max).angledGradientBackground(
                    listOf(
                        SharedRes.colors.gradientButtonEnd.local
                            .copy(alpha = if (isDisabled) 0.5f else 1f),
                        SharedRes.colors.gradientButtonStart.local
                            .copy(alpha = if (isDisabled) 0.5f else 1f)
                    ),
                    269f,
                    RoundedCornerShape(8.dp)
                ).fillMaxWidth(),
                enabled = !isDisabled,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isDisabled) Color.Black.copy(alpha = 0.5f) else Color.Transparent
                ),
            ) {
                // The white label is also drawn at half alpha when disabled, matching the dimmed
                // gradient.
                Text(
                    text = button.title,
                    modifier = Modifier.height(IntrinsicSize.Max).padding(vertical = 10.dp),
                    color = Color.White.copy(alpha = if (isDisabled) 0.5f else 1f),
                    style = buttonTextStyle
                )
            }
        }

        ButtonStyles.Text -> {
            // A plain text button with no gradient, which fills the width given by the caller's
            // modifier.
            TextButton(
                onClick = button.action,
                modifier = modifier.height(IntrinsicSize.Max).fillMaxWidth(),
                enabled = !isDisabled
            ) {
                // The label takes the primary button background colour, cut to 0.1 alpha when the
                // button is disabled.
                Text(
                    text = button.title,
                    modifier = Modifier.height(IntrinsicSize.Max).padding(8.dp),
                    style = buttonTextStyle.copy(
                        color = if (isDisabled) ButtonTypes.PRIMARY.backgroundColor()
                            .copy(alpha = 0.1f) else ButtonTypes.PRIMARY.backgroundColor()
                    )
                )
            }
        }

        // No branch body, so a button with the Custom style emits nothing here and does not appear
        // on screen.
        ButtonStyles.Custom -> {

        }
    }


    return style
}

/**
 * Both buttonLayout and widget are composables that the caller supplies. Because the default
 * buttonLayout is empty, buttons are only shown when a layout such as ColumnButtons or RowButtons
 * is passed.
 */
@Composable
fun DynamicScreenView(
    screenData: DynamicScreenData,
    isScrollable: Boolean = false,
    buttonLayout: @Composable (List<DynamicButton>) -> Unit = {},
    widget: (@Composable ColumnScope.() -> Unit)? = null,
) {


    // innerPadding is applied after the horizontal padding, so the column's content is kept clear
    // of the bottom bar when one is shown.
    Scaffold(
        content = { innerPadding ->
            Column(
                modifier = (if (isScrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier).fillMaxSize()
                    .padding(horizontal = PADDING_SMALL).padding(innerPadding),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // add space so the screen will be centered
                Spacer(modifier = Modifier.weight(1f))

                // header image
                screenData.headerImage?.let { image ->

                    val imageWidth = screenData.imageWidth

                    // An imageWidth of 0 means the image takes 60% of the available width; any
                    // other value is used as dp, so 120 gives a 120dp-wide image. The vertical
                    // padding is added after the clip, so it sits inside the clipped bounds.
                    val imgModifier =
                        (if (imageWidth != 0) Modifier.width(imageWidth.dp) else Modifier.fillMaxWidth(0.6f)).clip(
                            RoundedCornerShape(8.dp)
                        ).padding(top = 12.dp, bottom = PADDING_X_LARGE)

                    // An image of any type other than these two matches neither branch and draws
                    // nothing.
                    when (image) {
                        is ImageDescResource -> {
                            val desc = image

                            // A resource image is drawn synchronously from its Android drawable
                            // id.
                            Image(
                                painter = painterResource(desc.resource.drawableResId),
                                contentDescription = null,
                                modifier = imgModifier,
                                contentScale = ContentScale.FillWidth
                            )
                        }

                        is ImageDescUrl -> {
                            val desc = image
                            // A URL image is loaded through Coil's AsyncImage and scaled to fill
                            // the image width.
                            AsyncImage(
                                model = desc.url,
                                contentDescription = null,
                                modifier = imgModifier,
                                contentScale = ContentScale.FillWidth
                            )
                        }
                    }


                }


                // title
                Text(
                    text = screenData.title,
                    fontSize = 28.xsp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                // message
                DecoratedText(
                    modifier = Modifier.padding(PADDING_SMALL),
                    DynamicString.markSeparatedString(screenData.message),
                    spanStyle = SpanStyle(
                        color = Color.Gray,
                        fontSize = 20.xsp,
                        fontWeight = FontWeight.Medium
                    )
                )

                // widget
                Spacer(modifier = Modifier.weight(1f))
                // If widget is null, nothing is drawn between the two spacers, and the space they
                // take is all that remains.
                widget?.let { it() }
                // Without scrolling, three weighted spacers split the leftover height equally. One
                // sits above the header and the others sit on either side of the widget, so the
                // content block stays centred.
                Spacer(modifier = Modifier.weight(1f))

                // buttons
                if (!isScrollable) buttonLayout(screenData.buttons)

            }
        }, bottomBar = {

            if (isScrollable) {
                // The themed background keeps content that scrolls under the bottom bar from
                // showing behind the buttons.
                Box(
                    modifier = Modifier.background(MaterialTheme.colorScheme.background)
                        .padding(PADDING_SMALL)
                ) {
                    // The same buttonLayout is used here as in the column, so switching
                    // isScrollable only changes where the buttons sit.
                    buttonLayout(screenData.buttons)
                }
            }
        })
}


/**
 * Stacks the buttons vertically at full width, with 12dp between them.
 */
@Composable
fun ColumnButtons(buttons: List<DynamicButton>) {
    Column(
        modifier = Modifier.fillMaxWidth(), // Fill the width of the container
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start // Align items at the start of the column
    ) {
        // The index is ignored, and isDisabled is not passed, so every button is drawn enabled.
        buttons.forEachIndexed { _, button -> ComposeButton(button, Modifier.fillMaxWidth()) }
    }
}


@Composable
fun RowButtons(buttons: List<DynamicButton>) {
    // Each button gets weight 1f, so the buttons share the row width equally; with two buttons,
    // each takes half.
    Row(
        modifier = Modifier.fillMaxWidth(), // Fill the width of the container
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top
    ) {
        // As in ColumnButtons, no button is passed a disabled flag.
        buttons.forEachIndexed { _, button -> ComposeButton(button, Modifier.weight(1f)) }
    }
}
