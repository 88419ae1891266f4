/*
 * Renders a single-line search field whose text lives in a MutableState owned by the caller. Each
 * edit writes the new string straight into that state, and the field reads it back on the next
 * composition. The same hint id feeds both the placeholder text and the search icon's content
 * description.
 */
package com.bradanix.core_ui.compose.components.text

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.bradanix.core_ui.compose.extensions.toStringResource
import com.bradanix.core_ui.compose.resources.dimens.TEXT_XX_SMALL

/**
 * The caller must hold queryText across recompositions, for example with remember, or typed text
 * is lost; hint is an id that is passed through toStringResource.
 */
@Composable
fun SearchTextField(
    queryText: MutableState<String>,
    hint: Int,
    modifier: Modifier = Modifier
) {
    // The given modifier sizes and places only the outer Box; the inner field always fills the
    // Box's full width.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The container stays white whether focused or not, and the underline is hidden only while
        // unfocused, so it shows up when the field gains focus.
        TextField(
            value = queryText.value,
            onValueChange = {
                queryText.value = it
            },
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp)),
            textStyle = TextStyle.Default.copy(fontSize = TEXT_XX_SMALL),
            placeholder = {
                Text(
                    text = hint.toStringResource(),
                    fontSize = TEXT_XX_SMALL
                )
            },
            singleLine = true,
            leadingIcon = {
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = hint.toStringResource(),
                    tint = Color.Black
                )
            },
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
    }
}
