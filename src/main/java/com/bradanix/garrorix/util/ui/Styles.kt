/*
 * Defines shared Compose styling: translucent fixed colors, a text style, a rounded card modifier,
 * and color sets for switches, text fields and search bars. Colors from app resources are read
 * through composable getters via colorRes, so they work only inside composition and are rebuilt on
 * each access. The switch and field color sets build on those resource colors, and nothing here
 * holds state.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * Color.copy takes alpha first, so this is black at 80% opacity; the two below are white at 30%
 * and 10%.
 */
val Black80 = Color.Black.copy(0.8f)
val White30 = Color.White.copy(0.3F)
val White10 = Color.White.copy(0.1F)
/**
 * Medium weight at size 16; the color defaults to white, so callers pass one only to differ.
 */
fun M16_8(color: Color = Color.White) =
    TextStyle(fontSize = 16.xsp, color = color, fontWeight = FontWeight.Medium)

/**
 * Composable only because it reads AmiLightBlue, a resource color.
 */
val subText
    @Composable get() =
        TextStyle(fontSize = 16.xsp, color = AmiLightBlue)
/**
 * Clip runs before background, so the 10% white fill keeps the 11dp rounded corners; in the other
 * order the fill would have square corners.
 */
fun Modifier.AlphaCard(
) = clip(RoundedCornerShape(11.dp)).background(color = White10)

val BonusPink
    @Composable get() =
        R.color.bonus_credit_pink.colorRes
val AmiBlue
    @Composable get() = R.color.amiBlue.colorRes
val AmiLightBlue
    @Composable get() = R.color.amiLightBlue.colorRes
val AmiDarkBlue
    @Composable get() = R.color.amiBlueDark.colorRes
/**
 * The thumb is the same light gray in both states; only the track changes, from dark gray to
 * AmiBlue, and borders stay hidden.
 */
val AmiSwitchColors
    @Composable get() = SwitchDefaults.colors(
        checkedThumbColor = Color(0xFFF6F7F8),
        checkedTrackColor = R.color.amiBlue.colorRes,
        checkedBorderColor = Color.Transparent,
        uncheckedThumbColor = Color(0xFFF6F7F8),
        uncheckedTrackColor = Color(0xFF4F4F53),
        uncheckedBorderColor = Color.Transparent,
    )

/**
 * Transparent indicators remove the underline, and focused and unfocused containers share one 30%
 * white fill.
 */
val AmiTextFieldColors
    @Composable get() = TextFieldDefaults.colors(
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        cursorColor = Color.White,
        selectionColors = TextSelectionColors(Color.White.copy(alpha = 0.5f), Color.White.copy(alpha = 0.5f)),
        focusedTextColor = Color.White,
        unfocusedTextColor = Color.White,
        focusedContainerColor = Color.White.copy(alpha = 0.3f),
        unfocusedContainerColor = Color.White.copy(alpha = 0.3f),
    )
/**
 * Unlike AmiTextFieldColors, this also gives the disabled state the same colors, so a disabled
 * search bar looks unchanged; text is 80% and the container 16% opaque.
 */
val AmiSearchBarColors
    @Composable get() = TextFieldDefaults.colors(
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
        cursorColor = Color.White,
        selectionColors = TextSelectionColors(Color.White.copy(alpha = 0.5f), Color.White.copy(alpha = 0.5f)),
        focusedTextColor = R.color.amiWhiteSearch.colorRes.copy(alpha = 0.8f),
        unfocusedTextColor = R.color.amiWhiteSearch.colorRes.copy(alpha = 0.8f),
        disabledTextColor = R.color.amiWhiteSearch.colorRes.copy(alpha = 0.8f),
        focusedContainerColor = R.color.amiSearchBlueBackground.colorRes.copy(alpha = 0.16f),
        unfocusedContainerColor = R.color.amiSearchBlueBackground.colorRes.copy(alpha = 0.16f),
        disabledContainerColor = R.color.amiSearchBlueBackground.colorRes.copy(alpha = 0.16f),
    )
