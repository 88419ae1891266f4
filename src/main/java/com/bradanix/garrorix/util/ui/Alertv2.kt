/*
 * Renders the app's modal alerts in Compose. Alert takes a nullable CustomAlert, lays a
 * full-screen layer over other content and, by the alert's subtype, picks one card composable to
 * draw. Most cards share the same padded, rounded, radial-gradient look and end with buttons built
 * by ComposeButton from the alert's posBtn and optional negBtn. Input cards bind a text field or
 * checkbox to state held by the alert, so edits write straight back into it. The bonus card runs
 * one-shot animations on first composition. Tutorial alerts get only the backdrop from Alert;
 * Tutorial draws their card with an arrow overlay.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.noRippleClickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bradanix.core_kmm.shared.ui.xsp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.ui.text.SpanStyle
import com.bradanix.core_kmm.shared.ui.DecoratedText
import com.bradanix.core_kmm.shared.ui.DynamicToggle
import com.bradanix.core_kmm.shared.util.DynamicString
import androidx.compose.foundation.border
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import com.bradanix.core_kmm.shared.ui.colorRes
import androidx.compose.animation.core.EaseOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.drawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp

/*
 * Lays out the alert in a centred box above the other content and picks the content for each alert kind.
 */
@Composable
fun Alert(alert: CustomAlert?) {
    // A null alert composes nothing, so no layer blocks input; any non-null alert gets the
    // full-screen box.
    alert?.let {
        // zIndex(2f) draws the layer above lower-z siblings in the same parent, and imePadding
        // shrinks it by the keyboard insets so cards with text fields stay centred above the
        // keyboard.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .zIndex(2f),
            contentAlignment = Alignment.Center
        ) {
            // The column fills the whole box so its empty click handler catches taps outside the
            // card and keeps them from reaching content beneath. Children are start-aligned, which
            // is why every card fills the width and pads its own sides.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    // Swallows clicks on the backdrop
                    .noRippleClickable {
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Smart casts let each branch read its subtype's own fields, such as play, toggle,
                // name or text.
                when (alert) {

                    is CustomAlert.Loading -> {
                        // Loading cards have no button row.
                        LoadingAlert(alert)
                    }

                    is CustomAlert.Bonus -> {
                        // The bonus fields are unpacked and passed one by one; title, message and
                        // posBtn are still read from the alert itself.
                        BonusCreditsAlert(alert, alert.showProgressBar, alert.subMessage, alert.startProgress, alert.finalProgress, alert.bonusEarned)
                    }

                    is CustomAlert.TutorialAlert -> {

                    }

                    is CustomAlert.Default -> {
                        // Unlike NonStandardAlert, this card always shows the message and routes
                        // it through DynamicString.markSeparatedString.
                        StandardAlert(
                            alert = alert,
                        )
                    }

                    is CustomAlert.SongConfirmation -> {
                        // Song confirmation always shows confirm, with the subtitle taken from the
                        // song being played.
                        NonStandardAlert(
                            alert = alert,
                            subTitle = alert.play.title,
                            disableSaveBtn = false,
                            widget = {
                                CheckBoxWidget(
                                    toggle = alert.toggle
                                )
                            }
                        )
                    }

                    is CustomAlert.PlaylistAlert -> {
                        // Playlist picking needs a scrolling list and a close icon, so it has its
                        // own card rather than using NonStandardAlert.
                        PlaylistAlert(alert)
                    }

                    is CustomAlert.PlaylistName -> {
                        // The positive button is disabled while the name is blank after trimming,
                        // e.g. "   " trims to "" and disables it; the test is made each time this
                        // branch composes.
                        NonStandardAlert(
                            alert = alert,
                            disableSaveBtn = alert.name.current.trim().isEmpty(),
                            widget = {
                                TextFieldWidget(alert.name, R.string.playlist_name.stringRes, false, false)
                            }
                        )
                    }

                    is CustomAlert.TextInput -> {
                        // Same blank-text rule as PlaylistName; the hint, masking and tall-box
                        // settings come from the alert.
                        NonStandardAlert(
                            alert = alert,
                            disableSaveBtn = alert.text.current.trim().isEmpty(),
                            widget = {
                                TextFieldWidget(alert.text, alert.hint, alert.hideInput, alert.isTextBox)
                            }
                        )
                    }

                    is CustomAlert.Review -> {
                        InAppReviewAlert(alert)
                    }
                }
            }
        }
    }
}

// A gradient card with a title, optional subtitle and message, a custom
// widget, and the optional negative and the positive buttons.
@Composable
private fun NonStandardAlert(
    alert: CustomAlert,
    subTitle: String = "",
    disableSaveBtn: Boolean = false,
    widget: @Composable (() -> Unit)
) {
    // Title, optional subtitle, optional message, the caller's widget and the button row are
    // stacked with 16dp between each.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 25.dp)
            .clip(RoundedCornerShape(11.dp))
            .background(
                Brush.radialGradient(
                    listOf(
                        Color(0xFF080F19),
                        Color(0xFF12223A),
                    ),
                    center = Offset.Zero,
                    radius = 600f
                )
            )
            .padding(16.dp)
    ) {
        Text(
            text = alert.title,
            style = TextStyle(
                color = Color(0xFFFFFFFF),
                fontSize = 20.xsp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        )
        // The subtitle is dropped when it equals the empty string, which is the default for
        // callers that give none.
        if (subTitle != "") {
            Text(
                text = subTitle,
                style = TextStyle(
                    color = Color(0xFFFAAE04),
                    fontSize = 20.xsp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            )
        }

        // An empty message is skipped too, so no blank 16dp gap is left in the stack.
        if (alert.message != "") {
            Text(
                text = alert.message,
                style = TextStyle(
                    color = Color(0xFFD4E1FA),
                    fontSize = 16.xsp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            )
        }

        // The widget sits after the texts and before the buttons, so spacedBy separates it from
        // both.
        widget()

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When negBtn is present it is given half the row's available width; when null the
            // positive button stands alone.
            alert.negBtn?.let {
                ComposeButton(
                    it,
                    Modifier.fillMaxWidth(.5f)
                )
            }

            // disableSaveBtn reaches only the positive button; the negative one is built without
            // it.
            ComposeButton(alert.posBtn, isDisabled = disableSaveBtn)
        }
    }
}

/**
 * Draws the card for Default alerts and for tutorial alerts: title, decorated message, then the
 * buttons. The message is shown even when empty, and the positive button is built without
 * isDisabled.
 */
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
        // Positional arguments fill color, fontSize and fontWeight in that order.
        val titleStyle = TextStyle(
            Color.White,
            20.xsp,
            FontWeight.Medium,
            textAlign = TextAlign.Center
        )
        Text(alert.title, style = titleStyle)
        // The message goes through DynamicString.markSeparatedString and is drawn by DecoratedText
        // with one base SpanStyle, not by a plain Text.
        DecoratedText(
            stringItems = DynamicString.markSeparatedString(alert.message),
            textAlign = TextAlign.Center,
            spanStyle = SpanStyle(color = Color(0xFFD4E1FA), fontSize = 16.xsp, fontWeight = FontWeight.Medium)
        )
        // With spacedBy(16.dp) on both sides, this 4dp spacer puts 16 + 4 + 16 = 36dp between the
        // message and the buttons.
        Spacer(Modifier.height(4.dp))

        Row(
            Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            alert.negBtn?.let {
                ComposeButton(it, Modifier.fillMaxWidth(0.5f))
            }
            ComposeButton(alert.posBtn)
        }

    }
}

/**
 * The checked state comes from toggle.isChecked. The callback ignores the new value and hands the
 * toggle to toggle.action, so the box only changes if that action updates isChecked.
 */
@Composable
private fun CheckBoxWidget(toggle: DynamicToggle) {
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(
            checked = toggle.isChecked.current,
            onCheckedChange = { toggle.action.invoke(toggle) },
            colors = CheckboxDefaults.colors(checkedColor = Color(0xFF778FB3))
        )
        // The label sits beside the box, centred on it vertically.
        Text(R.string.dont_ask.stringRes, style = TextStyle(Color(0xFF91AAD2), 16.xsp, FontWeight.Medium))
    }
}

// A bordered text field bound to a state flow, with optional password masking and an
// optional tall box (which limits the input to 240 characters).
@Composable
private fun TextFieldWidget(
    flow: MutableStateFlow<String>,
    label: String,
    hideInput: Boolean = false,
    showLargeTextBox: Boolean = false
) {
    // White text and cursor on a 30% white container; the indicator lines are transparent because
    // the border modifier below draws the outline.
    val textFieldColors = TextFieldDefaults.colors(
        focusedTextColor = Color.White,
        unfocusedTextColor = Color.White,
        focusedContainerColor = Color.White.copy(alpha = 0.3f),
        unfocusedContainerColor = Color.White.copy(alpha = 0.3f),
        cursorColor = Color.White,
        selectionColors = TextSelectionColors(
            handleColor = Color.White.copy(alpha = 0.5f),
            backgroundColor = Color.White.copy(alpha = 0.5f)
        ),
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent
    )
    // The 250dp height is applied only for the tall box; the border uses the same 16dp rounded
    // shape as the field so the outline follows its corners.
    val baseModifier = Modifier
        .then(if (showLargeTextBox) Modifier.height(250.dp) else Modifier)
        .fillMaxWidth()
        .border(
            width = 2.dp,
            color = Color.Black.copy(alpha = 0.3f),
            shape = RoundedCornerShape(16.dp)
        )

    // The field shows the flow's value as read during this composition.
    val getCurrent: String = flow.current
    // The change lambda is remembered per flow and box mode so it is reused across recompositions.
    // In the tall box an edit giving more than 240 characters is dropped whole, e.g. pasting 10
    // characters into 235 gives 245 and leaves the flow unchanged; single-line fields have no
    // limit.
    TextField(
        value = getCurrent, onValueChange = remember(flow, showLargeTextBox) { { str ->
        if (!showLargeTextBox || str.length <= 240) flow.value = str
    } },
        modifier = baseModifier,
        textStyle = TextStyle(
            fontSize = 16.xsp,
            fontWeight = FontWeight.Bold
        ),
        label = { Text(
            text = label,
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 16.xsp,
            fontWeight = FontWeight.Bold
        ) },
        visualTransformation = if (hideInput) {
        // Masking changes only what is drawn; the flow still holds the typed text.
        PasswordVisualTransformation()
    } else { VisualTransformation.None },
        singleLine = !showLargeTextBox,
        shape = RoundedCornerShape(16.dp),
        colors = textFieldColors
    )
}

/**
 * Draws an animated check mark and ring above a card with title, message, an optional sub-message,
 * then either a progress bar or the earned credits, and a single positive button. The canvas and
 * the card are stacked in Alert's column, with the canvas first.
 */
@Composable
private fun BonusCreditsAlert(
    data: CustomAlert,
    showProgress: Boolean,
    subMessage: String,
    start: Float,
    end: Float,
    bonusEarned: Int
) {
    // One value running from 0 to 1 drives both the check-mark length and the ring's sweep;
    // remember keeps it across recompositions.
    val animatable = remember { Animatable(initialValue = 0f) }
    // The PathMeasure is kept across frames and reset with setPath before each use.
    val pathMeasure = remember { PathMeasure() }

    // Keyed on Unit, the 1500ms run starts once when this card enters composition and is not
    // restarted by recomposition.
    LaunchedEffect(Unit) {
        animatable.animateTo(targetValue = 1f, animationSpec = tween(durationMillis = 1500))
    }

    // Animated check mark and circular arc drawn above the card
    Canvas(modifier = Modifier
        .fillMaxWidth()
        .zIndex(1f)) {
        // Points are pixel offsets from the canvas centre: from (-40, -55) down to (0, -20), then
        // up to (+50, -90), forming a check.
        val path = Path().apply {
            moveTo(center.x - 40, center.y - 55)
            lineTo(center.x, center.y - 20)
            lineTo(center.x + 50, center.y - 90)
        }

        // The path is set again inside the derived block, which is the setPath its length and
        // segment are read from.
        pathMeasure.setPath(path, false)

        // The derived state is created during each draw. getSegment copies the first
        // animatable.value share of the path into tempPath: the legs are about 53.2 and 86.0px,
        // about 139.2px in total, so at 0.5 the stroke stops near 69.6px, about 16px past the
        // bend.
        val state = derivedStateOf {
            val tempPath = Path()
            pathMeasure.setPath(path, false)

            pathMeasure.getSegment(
                startDistance = 0f,
                stopDistance = animatable.value * pathMeasure.length,
                destination = tempPath
            )

            tempPath
        }

        // The canvas has only a width, so its height is zero and the negative y coordinates draw
        // above its top edge. For a 1000px width the disc has radius about 143px around y = -60,
        // so it reaches about 83px into the card below, where the card's 32dp top spacer leaves
        // room.
        drawCircle(color = Color.White, radius = size.width / 7, center = Offset(size.width / 2, -60f))
        drawPath(
            path = state.value,
            color = Color(0xFFFAAE04),
            style = Stroke(
                width = 20f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round
            )
        )

        // The arc starts at 90 degrees, the bottom of its box, and sweeps up to 361 degrees, one
        // past a full turn. Its square box is width/5 wide and centred horizontally; for width
        // 1000 it spans x 400 to 600 with top at -170, centring the ring at y -70.
        drawArc(
            color = Color(0xFFFAAE04),
            startAngle = 90f,
            sweepAngle = animatable.value * 361f,
            useCenter = false,
            topLeft = Offset(center.x - size.width / 10, center.y - 170f),
            size = Size(width = size.width / 5f, height = size.width / 5f),
            style = Stroke(width = 25f, join = StrokeJoin.Miter, cap = StrokeCap.Square)
        )
    }

    // Same card styling as the other alerts; zIndex(1f) on the canvas draws it over this card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 25.dp)
            .clip(shape = RoundedCornerShape(11.dp))
            .background(
                brush = Brush.radialGradient(
                    colors = listOf(Color(0xFF080F19), Color(0xFF12223A)),
                    center = Offset(0f, 0f),
                    radius = 600f
                )
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Leaves room at the top of the card for the disc and ring that overlap it.
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = data.title,
            style = TextStyle(
                color = Color(0xFFFAAE04),
                fontSize = 20.xsp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        )

        Text(
            text = data.message,
            style = TextStyle(
                color = Color(0xFFD4E1FA),
                fontSize = 16.xsp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        )

        // The sub-message shows when credits were earned or a progress bar is shown; it is grey
        // when bonusEarned is 0 and amiBlue otherwise.
        if (bonusEarned != 0 || showProgress) {
            Text(
                text = subMessage,
                style = TextStyle(
                    color = if (bonusEarned == 0) Color(0xFF91AAD2) else R.color.amiBlue.colorRes,
                    fontSize = 16.xsp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            )
        }

        // Exactly one branch runs: with no bonus the bar appears only if showProgress, and any
        // non-zero bonusEarned shows the award widget instead.
        if (bonusEarned == 0) {
            if (showProgress) {
                BonusProgressBar(start, end)
            }
        } else {
            BonusAwardWidget(bonusEarned)
        }

        // The bonus card has no negative button.
        ComposeButton(data.posBtn)
    }
}

/**
 * Animates a bar from percentage to end, both read as fractions of the bar's width, each shifted
 * by 0.03. For percentage 0.2 and end 0.5 the fill grows from 23% to 53% over 1000ms, after a
 * 500ms delay, with EaseOut.
 */
@Composable
private fun BonusProgressBar(
    percentage: Float,
    end: Float,
) {

    // The start value is captured on first composition; later changes to percentage do not move
    // it.
    val pct = remember { Animatable(percentage+0.03f) }

    LaunchedEffect(key1 = Unit) {
        pct.animateTo(targetValue = end+0.03f,
            animationSpec = tween(durationMillis = 1000, delayMillis = 500, easing = EaseOut)
        )
    }

    val gradient = createGradientBrush()

    // Both bars are half the box's height and vertically centred (top at height / 4) with 50px
    // corner radii: the white track first, then the gradient fill at pct of the width.
    Box(
        Modifier
            .padding(8.dp)
            .drawBehind {
                drawRoundRect(
                    color = Color(0xFFffffff),
                    topLeft = Offset(0f, (size.height) / 4),
                    size = Size(size.width, (size.height) / 2),
                    cornerRadius = CornerRadius(50f)
                )

                drawRoundRect(
                    brush = gradient,
                    topLeft = Offset(0f, (size.height) / 4),
                    size = Size(size.width * (pct.value), (size.height) / 2),
                    cornerRadius = CornerRadius(50f)
                )

                // Markers at 20%, 40%, 60% and 80% of the bar
                for (i in 1..4) {
                    // Both sides are scaled by the width, so for a positive width a marker is
                    // light grey once pct passes i * 0.2 and blue before that; at pct 0.53 the 20%
                    // and 40% markers are grey and the 60% and 80% ones blue.
                    drawCircle(
                        color = if (size.width * (pct.value) > size.width * (i*0.2f)) Color(0xFFD9D9D9) else Color(0xFF2393BB),
                        radius = 7F,
                        center = Offset(size.width * (i * 0.2f), size.height / 2)
                    )
                }

            }
            .fillMaxWidth(), contentAlignment = Alignment.TopStart,

        ) {
        // The image is the box's only child, so its height sets the bar's height; it sits at the
        // right end, moved 4dp to the right.
        Image(
            painter = R.drawable.icon_bonus_bar.drawableRes,
            contentDescription = null,
            modifier = Modifier
                .align(alignment = Alignment.CenterEnd)
                .offset(x = 4.dp, y=0.dp)
        )
    }


}
/**
 * Up to 4 credits draws one icon per credit, e.g. 3 gives three icons; above 4 it draws one icon
 * and a label formatted with the count, e.g. 7. Zero or a negative count makes 1..bonusEarned
 * empty, so nothing is drawn.
 */
@Composable
private fun BonusAwardWidget(
    bonusEarned: Int
) {

    Row(horizontalArrangement = Arrangement.spacedBy(12.dp, alignment = Alignment.CenterHorizontally), verticalAlignment = Alignment.CenterVertically) {

        if (bonusEarned > 4) {
            Image(
                painter = R.drawable.icon_bonus_bar.drawableRes,
                contentDescription = null
            )
            Text(
                text = R.string.bonus_earned_X.format(bonusEarned),
                modifier = Modifier
                    .clip(shape = RoundedCornerShape(8.dp))
                    .background(Color.Black)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                style = TextStyle(color = R.color.amiBlue.colorRes, fontWeight = FontWeight.SemiBold, fontSize = 14.xsp)
            )
        } else {
            for (i in 1..bonusEarned) Image(painter = R.drawable.icon_bonus_bar.drawableRes,
                contentDescription = null)
        }


    }




}

/**
 * Shows an InAppReviewAlert built from string resources and empty callbacks, centred the way Alert
 * centres its cards.
 */
@Composable
private fun PreviewAlert() {
	Column(
		modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
	) {
		InAppReviewAlert(
			CustomAlert.Review(R.string.rateTitle.stringRes, R.string.rateMessage.stringRes, {}, {})
		)
	}
}

/**
 * A card half the available height with a header row, a divider and a scrolling list of the
 * alert's playlists. Closing and choosing both go through the alert, so the caller decides what
 * happens next.
 */
@Composable
fun PlaylistAlert(alert: CustomAlert.PlaylistAlert) {
	// The list state is shared with the divider, whose alpha is taken from it.
	val scroll = rememberLazyListState()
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
				R.string.select_a_playlist.stringRes,
				modifier = Modifier.padding(16.dp),
				style = TextStyle(color = Color.White, fontSize = 20.xsp, fontWeight = FontWeight.Bold)
			)

			// The close icon calls alert.close(); no state is changed here.
			IconButton(onClick = { alert.close() }) {
				Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
			}

		}
		// Rows index into this snapshot of the playlist, so keys, content types and items all see
		// the same list.
		val models = alert.playlist.current
		HorizontalDivider(color = Color.White.copy(alpha = scroll.alpha))

		// Keys come from PlaylistAlertItemKey with a lambda returning each model's id; Compose
		// lazy lists need keys to be unique within the list.
		LazyColumn(
			contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
			state = scroll
		) {

			// Each row is the playlist's PlaylistItem, keyed by its id; tapping it hands that playlist to the alert.
			items(models.size, PlaylistAlertItemKey({ index, _ -> models[index].id }, models), PlaylistAlertItemContentType(models)) { index ->
				PlaylistAlertItem(index, models, alert)
			}


		}

	}

}

/**
 * Draws only the title, a 32dp gap and the buttons; the alert's message is not shown. Both buttons
 * take weight(1f), so they split the row equally, and without negBtn the positive button takes the
 * whole row.
 */
@Composable
fun InAppReviewAlert(alert: CustomAlert.Review) {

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
                fontSize = 20.xsp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 24.xsp
            )
        )

        Spacer(Modifier.height(32.dp))

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            alert.negBtn?.let {
                ComposeButton(
                    button = it,
                    modifier = Modifier.weight(1f)
                )
            }

            ComposeButton(
                button = alert.posBtn,
                modifier = Modifier.weight(1f)
            )

        }

    }
}

/**
 * Shows a title and a progress message, with no buttons, so the card offers no control of its own.
 */
@Composable
private fun LoadingAlert(loading: CustomAlert.Loading) {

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
                fontSize = 20.xsp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        )
       // The message is read through current each composition, so the text shown follows
       // loading.msg.
       val txt = loading.msg.current

        Text(
            text = txt,
            style = TextStyle(
                color = Color(0xFFFAAE04),
                fontSize = 20.xsp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        )


    }
}

/**
 * Places a StandardAlert in the middle of a full-size box and overlays a 120dp arrow at its bottom
 * centre, raised by offsetHeight. The arrow is curved in the four-tab layout and straight
 * otherwise, and mirrored only for the arcade tutorial in the four-tab layout.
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
        // The card is drawn first, so the arrow image is drawn over it.
        StandardAlert(showAlert)


        // Overlay Image
        Image(
            painter = (
                if (isFourTab) R.drawable.tutorial_arrow_curved
                else R.drawable.tutorial_arrow_straight
            ).drawableRes,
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

/**
 * Wraps TutorialAlert in a full-size layer at zIndex 2, like Alert. With the defaults the arrow is
 * straight and not raised.
 */
@Composable
fun Tutorial(
    offsetHeight: Dp = 0.dp,
    tutorialAlert: CustomAlert.TutorialAlert,
    isFourTab: Boolean = false
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(2f), // render on top
        contentAlignment = Alignment.TopStart
    ) {
        // The tutorial type is read from the alert itself, so callers pass only the layout values.
        TutorialAlert(
            showAlert = tutorialAlert,
            offsetHeight = offsetHeight,
            isFourTab = isFourTab,
            tutorialType = tutorialAlert.tutorialType
        )
    }

}
