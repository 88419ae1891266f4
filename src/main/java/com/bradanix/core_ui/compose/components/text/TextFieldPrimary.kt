/*
 * Renders a single-line Material text field that shows a string-resource label in its leading icon
 * slot and, for passwords, masks the input behind a trailing show/hide toggle. The caller owns the
 * text and receives every edit through onValueChange. The only state held here is the visibility
 * flag, kept with rememberSaveable so it survives configuration changes such as rotation. On each
 * recomposition that flag drives the masking, the icon and its content description together.
 */
package com.bradanix.core_ui.compose.components.text

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

import com.bradanix.core_ui.compose.resources.colors.LINE_GRAY
import com.bradanix.core_ui.compose.resources.colors.TEXT_FIELD_TEXT_COLOR
import com.bradanix.core_ui.compose.resources.dimens.PADDING_SMALL
import com.bradanix.core_ui.compose.resources.dimens.PADDING_XX_SMALL
import com.bradanix.core_ui.compose.resources.dimens.TEXT_LINE_HEIGHT
import com.bradanix.core_ui.compose.resources.dimens.TEXT_XX_SMALL

/**
 * Used as the unfocused underline color; the focused state switches to LINE_GRAY.
 */
val textFieldBorderColor = Color(0xFFE5E5E5)

/**
 * The label sits in the leading icon slot instead of TextField's label parameter, so it stays
 * fixed beside the input rather than floating above it.
 */
@Composable
private fun TextFieldPrimaryLabel(@StringRes labelId: Int) {
    Text(
        text = stringResource(labelId),
        modifier = Modifier.padding(PADDING_SMALL),
        color = TEXT_FIELD_TEXT_COLOR,
        fontSize = TEXT_XX_SMALL,
        fontWeight = FontWeight.Medium,
        lineHeight = TEXT_LINE_HEIGHT
    )
}

/**
 * Text field with primary style
 *
 * @param modifier modifier
 * @param value the text field value
 * @param onValueChange the text field value listener
 * @param labelId the text field label
 * @param shape the text field shape
 * @param isPassword if it is password or not
 */
@Composable
fun TextFieldPrimary(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    @StringRes
    labelId: Int,
    shape: Shape = RoundedCornerShape(PADDING_XX_SMALL),
    isPassword: Boolean = false
) {
    // Starts hidden, and each call site keeps its own flag, so two password fields toggle
    // independently.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    val colors = TextFieldDefaults.textFieldColors(
        backgroundColor = MaterialTheme.colors.background,
        cursorColor = MaterialTheme.colors.secondary,
        focusedIndicatorColor = LINE_GRAY,
        unfocusedIndicatorColor = textFieldBorderColor
    )
    // Masking needs both conditions: with isPassword true and the flag false the text shows as
    // dots, one tap shows plain text, and a non-password field is never masked.
    val transformation = if (isPassword && !passwordVisible)
        PasswordVisualTransformation()
    else
        VisualTransformation.None
    // The keyboard type follows isPassword only, so the keyboard stays in password mode while the
    // text is revealed.
    val keyboardOptions = KeyboardOptions(
        keyboardType = if (isPassword)
            KeyboardType.Password
        else
            KeyboardType.Text
    )
    // The clip comes first in the chain, so it wraps whatever the caller's modifier adds,
    // including padding.
    TextField(
        value = value,
        onValueChange = onValueChange,
        leadingIcon = { TextFieldPrimaryLabel(labelId) },
        trailingIcon = {
            if (isPassword) {
                // Writing the state triggers recomposition, which picks the new transformation and
                // icon.
                IconButton(onClick = { passwordVisible = !passwordVisible }){
                    // The icon reflects the current state, while the description names the action
                    // a tap will take.
                    Icon(
                        imageVector = if (passwordVisible)
                            Icons.Filled.Visibility
                        else
                            Icons.Filled.VisibilityOff,
                        contentDescription = if (passwordVisible)
                            "Hide password"
                        else
                            "Show password"
                    )
                }
            }
        },
        modifier = Modifier
            .clip(shape)
            .then(modifier),
        visualTransformation = transformation,
        keyboardOptions = keyboardOptions,
        maxLines = 1,
        colors = colors
    )
}
