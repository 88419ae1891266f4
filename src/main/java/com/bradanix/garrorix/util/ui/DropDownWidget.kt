/*
 * Shows an icon that opens a dropdown menu, in two overloads that differ in what an item does when
 * picked. Each keeps its own open/closed flag, which a tap on the icon flips and which a dismiss
 * or a pick sets to false. The first overload lists sort options and passes the picked one to the
 * caller's callback. The second lists `DynamicButton` items and runs the picked item's own action.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.music.SortType
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.noRippleClickable
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * Menu of `SortType` options; an empty `menuItems` still toggles, but the menu opens with no rows.
 * A pick closes the menu before `onSortChanged` runs.
 */
@Composable
fun DropDownWidget(
    menuItems: List<SortType>,
    icon: Painter,
    onSortChanged: (SortType) -> Unit
) {
    // `remember` keeps the flag across recompositions but not across a configuration change, so
    // the menu starts closed again after one.
    var expanded by remember { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painter = icon,
            contentDescription = R.string.sort_by.stringRes,
            modifier = Modifier.noRippleClickable {
                // Flipping rather than setting to true lets a second tap on the icon close an open
                // menu.
                expanded = !expanded
            }
        )

        Spacer(modifier = Modifier.height(8.dp))

        // `IntrinsicSize.Min` sizes the menu to its items' minimum intrinsic width. Each item's
        // `fillMaxWidth` then stretches the shorter rows to that width so they line up.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.width(IntrinsicSize.Min),
            containerColor = Color(0xFF16282B),
            shape = RoundedCornerShape(8.dp),
            content = {
                menuItems.forEach { sort ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = sort.displayName,
                                style = TextStyle(
                                    fontSize = 16.xsp
                                )
                            )
                        },
                        onClick = {
                            expanded = false
                            onSortChanged(sort)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                    )
                }
            }
        )
    }

}

/**
 * Menu of `DynamicButton` entries with no callback of its own: a pick runs that button's `action`
 * first and only then closes the menu. The icon has a null content description.
 */
@Composable
fun DropDownWidget(
    menuItems: List<DynamicButton>,
    icon: Painter
) {
    var expanded by remember { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Modifier order matters here. The clip comes first, so the click ripple and the circles
        // from `drawBehind` are cut to the rounded shape. `drawBehind` sits before `padding`, so
        // it draws in the full bounds while the icon is inset by 12dp.
        Image(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .clip(RoundedCornerShape(100))
                .clickable {
                    expanded = !expanded
                }
                .drawBehind {
                    // The radius is 45 pixels, not dp, so the disc keeps its pixel size on every
                    // density while the 12dp padding scales. It is centered in the draw area by
                    // default.
                    drawCircle(color = Color(0xFFBBE1ED).copy(alpha = 0.2f), radius = 45f)
                    // This outline uses the same radius with a 2-pixel stroke centered on that
                    // radius, so it reaches one pixel past 45.
                    drawCircle(color = Color(0xFFBBE1ED).copy(alpha = 0.3f), radius = 45f, style = Stroke(2f))
                }
                .padding(12.dp)
        )

        // Same menu setup as the sort overload.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.width(IntrinsicSize.Min),
            containerColor = Color(0xFF16282B),
            shape = RoundedCornerShape(8.dp),
            content = {
                menuItems.forEach { button ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = button.title,
                                style = TextStyle(
                                    fontSize = 16.xsp
                                )
                            )
                        },
                        onClick = {
                            button.action()
                            expanded = false
                        },
                        modifier = Modifier.fillMaxWidth(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                    )
                }
            }
        )
    }

}
