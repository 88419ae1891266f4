/*
 * Renders a dropdown selector: an optional label, then a bordered row showing the chosen option
 * with an arrow, then a menu listing every option. Tapping the row toggles a local expanded flag.
 * Picking an item reports its index through the callback and closes the menu. The selection itself
 * belongs to the caller, who must pass the new selectedIndex back in. The row's measured size is
 * kept so the menu can match its width.
 */
package com.bradanix.core_kmm.shared.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize

import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_ui.compose.resources.dimens.PADDING_MEDIUM
import com.bradanix.core_ui.compose.resources.dimens.PADDING_XX_SMALL

/**
 * selectedIndex must be a valid index into options, because it is read directly when drawing the
 * row.
 */
@Composable
fun DropDownTextSelector(
    modifier: Modifier = Modifier,
    text: String? = null,
    options: List<String>,
    selectedIndex: Int,
    onSelectionIndexChanged: (Int) -> Unit
) {
    // Remembered across recompositions, so the menu's open or closed state is kept only while this
    // composable stays in the composition.
    var expanded by remember {
        mutableStateOf(false)
    }
    // Holds pixels, not dp. It stays Size.Zero until the row's first layout reports its size.
    var fieldSize: Size by remember { mutableStateOf(Size.Zero) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        text?.let {
            Text(
                text = text,
                modifier = Modifier.padding(bottom = PADDING_XX_SMALL)
            )
        }
        // Padding comes before clickable and onGloballyPositioned, so both the tap area and the
        // measured size are the area inside the padding, not the bordered edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = colorResource(SharedRes.colors.amiDivider.resourceId),
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(PADDING_XX_SMALL)
                .clickable { expanded = !expanded }
                .onGloballyPositioned { fieldSize = it.size.toSize() },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // An empty options list or an out-of-range index throws here.
            Text(text = options[selectedIndex])
            Icon(
                if (expanded) {
                    Icons.Default.KeyboardArrowUp
                } else {
                    Icons.Default.ArrowDropDown
                }, contentDescription = null
            )
        }
        // Tapping outside the menu dismisses it by clearing expanded.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.width(with(LocalDensity.current) { fieldSize.width.toDp() })
        ) {
            // Each item reports its position in options, and the caller decides whether to apply
            // it.
            options.forEachIndexed { index, option ->
                DropdownMenuItem(
                    text = { Text(text = option) },
                    onClick = {
                        onSelectionIndexChanged(index)
                        expanded = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = PADDING_MEDIUM)
                )
            }
        }
    }
}
