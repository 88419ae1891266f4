/*
 * Renders a scrollable list of labelled switches. A row is checked when its option is in
 * toggledItems, and flipping a switch reports the option and its new state through onItemToggle.
 * The list keeps no state of its own, so the caller must update toggledItems for a switch to move.
 */
package com.bradanix.core_ui.compose.components.selector

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.bradanix.core_ui.compose.components.list.ListItemDivider
import com.bradanix.core_ui.compose.resources.colors.ANDROID_BLUE
import com.bradanix.core_ui.compose.resources.dimens.PADDING_MEDIUM
import com.bradanix.core_ui.compose.resources.dimens.PADDING_X_SMALL
import com.bradanix.core_ui.compose.resources.dimens.PADDING_XXX_SMALL
import com.bradanix.core_ui.compose.resources.dimens.TEXT_SMALL

/**
 * Shows seven rows with four of them toggled on; the callback ignores every toggle, so no switch
 * changes in this preview.
 */
@Composable
@Preview
fun SwitchListPreview() {
    val options = listOf(
        SwitchOption("1", "Select All"),
        SwitchOption("2", "label"),
        SwitchOption("3", "label"),
        SwitchOption("4", "label"),
        SwitchOption("5", "label"),
        SwitchOption("6", "label"),
        SwitchOption("7", "label"),
    )

    // The toggled set is built from new SwitchOption instances. They still match because data
    // class equality compares id and label, so rows 2, 3, 4 and 7 render checked.
    SwitchList(
        options,
        setOf(
            SwitchOption("2", "label"),
            SwitchOption("3", "label"),
            SwitchOption("4", "label"),
            SwitchOption("7", "label"),
        )) { _, _ ->}
}

@Composable
fun SwitchList(
    options: List<SwitchOption>,
    toggledItems: Set<SwitchOption>,
    onItemToggle: (SwitchOption, Boolean) -> Unit
) {
    // Rows are composed lazily, so only the visible options run the row body.
    LazyColumn(Modifier.fillMaxWidth()) {
        items(items = options) { option ->
            val checked = toggledItems.contains(option)

            // The lambda is remembered per option and callback, so it stays the same instance
            // across recompositions while both keys are equal. Passing a new onItemToggle instance
            // creates new lambdas.
            val onCheckedChange = remember(onItemToggle, option) {
                { isChecked: Boolean -> onItemToggle(option, isChecked) }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = PADDING_XXX_SMALL, horizontal = PADDING_MEDIUM),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = option.label,
                    fontSize = TEXT_SMALL,
                    fontWeight = FontWeight.Medium
                )

                // Checked comes only from toggledItems, and isChecked is the requested new state,
                // for example true when an unchecked row is tapped.
                Switch(
                    checked = checked,
                    onCheckedChange = onCheckedChange,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = ANDROID_BLUE,
                        checkedTrackColor = Color.Transparent,
                        checkedBorderColor = ANDROID_BLUE,
                        uncheckedThumbColor = Color.LightGray,
                        uncheckedTrackColor = Color.Transparent,
                        uncheckedBorderColor = Color.LightGray
                    )
                )
            }
            // A divider follows every row, including the last one.
            ListItemDivider(Modifier.padding(start = PADDING_MEDIUM, end = PADDING_X_SMALL))
        }
    }
}

/** One row of a [SwitchList]; rows with the same id and label are equal. */
data class SwitchOption(val id: String, val label: String)
