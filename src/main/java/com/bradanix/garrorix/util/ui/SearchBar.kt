/*
 * Renders a single-line search field whose text follows the caller's searchQuery and reports each
 * edit through onQueryUpdated. A remembered TextFieldValue holds the cursor and selection. It is
 * reset whenever its text differs from searchQuery, so the caller's string always wins. The
 * keyboard's search action hides the keyboard, clears focus and calls onSearch only for non-blank
 * text. A trailing icon, shown for a non-empty query while enabled, empties the field and then
 * calls onQueryUpdated("") and onClear in that order.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.bradanix.garrorix.util.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.noRippleClickable
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * searchQuery should be updated by the caller from onQueryUpdated; otherwise each keystroke is
 * undone by the sync check below on the next recomposition.
 */
@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    searchQuery: String = "",
    onQueryUpdated: (String) -> Unit = {},
    placeholder: String = R.string.doSearch.stringRes,
    enabled: Boolean = true,
    onClear: () -> Unit = {},
    onSearch: () -> Unit = {}
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // The same source is passed to both BasicTextField and DecorationBox, so the decoration reacts
    // to the focus and press state of this exact field.
    val interactionSource = remember { MutableInteractionSource() }

    // With no remember key, searchQuery is read here only on first composition. Later outside
    // changes reach the field only through the check below. The cursor starts after the last
    // character, so "abc" gets TextRange(3).
    var textFieldValue by remember {
        mutableStateOf(TextFieldValue(searchQuery, TextRange(searchQuery.length)))
    }

    // Follow query changes made from outside, keeping the cursor at the end
    if (textFieldValue.text != searchQuery) {
        // This runs during composition and writes only when the texts differ, so it settles after
        // one pass. If the query is "ab" and the user types "abc" but the caller keeps "ab", the
        // field snaps back to "ab" with the cursor at 2.
        textFieldValue = TextFieldValue(searchQuery, TextRange(searchQuery.length))
    }

    // Selection handles and highlight inside this field take their colors from AmiSearchBarColors
    // instead of the theme default.
    CompositionLocalProvider(
        LocalTextSelectionColors provides AmiSearchBarColors.textSelectionColors
    ) {
        // onValueChange keeps the whole value, including selection and composition, locally and
        // passes only the text upward. A caller that echoes the same text therefore leaves the
        // cursor where the user put it.
        BasicTextField(
            value = textFieldValue,
            onValueChange = { newValue ->
                textFieldValue = newValue
                onQueryUpdated(newValue.text)
            },
            modifier = modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max),
            enabled = enabled,
            readOnly = false,
            textStyle = TextStyle(
                fontSize = 16.xsp,
                color = AmiSearchBarColors.focusedTextColor
            ),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(
                onSearch = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                    if (textFieldValue.text.trim().isEmpty()) {
                        // The keyboard is hidden and focus cleared before this check, so a blank
                        // query still dismisses the keyboard. Input such as "   " trims to empty
                        // and never reaches onSearch.
                        return@KeyboardActions
                    }
                    onSearch()
                }
            ),
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            singleLine = true,
            cursorBrush = SolidColor(AmiSearchBarColors.cursorColor),
            decorationBox = { innerTextField ->
                TextFieldDefaults.DecorationBox(
                    value = textFieldValue.text,
                    innerTextField = innerTextField,
                    enabled = enabled,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    isError = false,
                    placeholder = {
                        Text(
                            text = placeholder,
                            fontSize = 16.xsp,
                            color = AmiSearchBarColors.focusedTextColor,
                        )
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null
                        )
                    },
                    trailingIcon = {
                        if (searchQuery.isNotEmpty() && enabled) {
                            // Visibility depends on the caller's searchQuery, not on the local
                            // text, and the icon is hidden while the field is disabled.
                            Icon(
                                painter = R.drawable.incorrect_circle.drawableRes,
                                contentDescription = R.string.clear_search.stringRes,
                                modifier = Modifier.noRippleClickable {
                                    // The local value is emptied directly, so the field clears at
                                    // once even before the caller passes back the empty query.
                                    textFieldValue = TextFieldValue("", TextRange(0))
                                    onQueryUpdated("")
                                    onClear()
                                },
                                tint = Color.White.copy(alpha = 0.5f)
                            )
                        }
                    },
                    shape = RoundedCornerShape(16.dp),
                    colors = AmiSearchBarColors
                )
            }
        )
    }
}
