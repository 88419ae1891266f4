/*
 * Lays out an optional start icon, a string-resource text and an optional end icon in one row. The
 * row is sized to its content, vertically centred, and takes clicks as a whole.
 */
package com.bradanix.core_ui.compose.components.text

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text

import com.bradanix.core_ui.compose.extensions.noRippleClickable
import com.bradanix.core_ui.compose.resources.dimens.TEXT_X_SMALL

/**
 * Both icon slots and onClick default to empty lambdas, so by default only the text shows and taps
 * do nothing.
 */
@Composable
fun TextIcon(
    @StringRes textId: Int,
    fontColor: Color = Color.Black,
    startIcon: @Composable () -> Unit = {},
    endIcon: @Composable () -> Unit = {},
    onClick: () -> Unit = {}
) {
    // noRippleClickable sits on the Row itself, so a tap on either icon also triggers onClick.
    Row(
        modifier = Modifier
            .wrapContentSize()
            .noRippleClickable(onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        startIcon()
        Text(
            text = stringResource(textId),
            color = fontColor,
            fontSize = TEXT_X_SMALL
        )
        endIcon()
    }
}
