/*
 * Renders a music list driven by a MusicManager: a dimmed header bar with an optional sort label
 * and sort dropdown, an optional description, an optional multi-select bar, then a lazy list with
 * a footer drawn over it. Items and sort type are read from the manager's state through `current`.
 * Item clicks, sort changes and multi-select toggles are passed back to the manager. The widget
 * keeps no list data of its own beyond the list state the manager remembers.
 */
package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.DropDownWidget
import com.bradanix.garrorix.util.ui.AmiLightBlue
import com.bradanix.garrorix.util.ui.alpha
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.util.MusicManager
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * The default content draws each item with MusicImageItem and forwards clicks to mgr.onClickItem,
 * so a caller that replaces content must route clicks itself. Only the bottom value of padding is
 * used.
 */
@Composable
fun <X : Any, T : Music> MusicListWidget(
    mgr: MusicManager<X, T>,
    header: @Composable () -> Unit,
    withSort: Boolean = false,
    description: String? = null,
    footer: @Composable () -> Unit = {},
    padding: PaddingValues,
    editActions: List<DynamicButton> = listOf(),
    content: @Composable (T) -> Unit = { music ->
        MusicImageItem(
            music = music,
            onClickItem = { mgr.onClickItem(it) },
        )
    },
) {
    val items = mgr.items.current
    val sortType = mgr.sortType.current
    // The same state object drives the LazyColumn and the divider's transparency below.
    val listState = mgr.rememberListAndLoadAtBottom()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .background(Color.Black.copy(alpha = .3f))
                .padding(horizontal = 16.dp)
                .height(82.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the header column all width left over after the sort dropdown.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                header()

                if (withSort) {
                    Text(
                        text = R.string.sortedByX.format(sortType.displayName),
                        color = Color.White,
                        fontSize = 16.xsp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            // The dropdown needs both withSort and a non-null sortOption. With withSort true and
            // sortOption null, the sort label still shows but no dropdown appears.
            if (withSort) {
                mgr.sortOption?.let {
                    DropDownWidget(
                        menuItems = it.types,
                        icon = R.drawable.sort.drawableRes,
                        onSortChanged = { element -> mgr.onSortChanged(element) }
                    )
                }
            }
        }

        if (description != null) {
            Text(
                text = description,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                color = Color.White,
                fontSize = 12.xsp
            )
        }

        // The selection bar and divider appear only when the manager reports multi-select support.
        // The divider's transparency follows listState.alpha.
        if (mgr.hasMultiSelect) {
            MultiselectButton(editActions, mgr.isMultiSelectEnabled(), mgr::onClickMultiSelect)

            Spacer(modifier = Modifier.height(8.dp))

            HorizontalDivider(
                color = Color.White.copy(alpha = listState.alpha)
            )
        }

        Box(contentAlignment = Alignment.TopStart) {
            // Keyed on items and content, the builder lambda is rebuilt only when either changes,
            // so the LazyColumn gets a fresh builder on a new item list or renderer.
            val listContent: LazyListScope.() -> Unit = remember(items, content) {
                {
                    // A null key means items are identified by position, and a null contentType
                    // puts every row in one reuse pool.
                    items(items.count(), key = null, contentType = { null }) { index ->
                        val music = items[index]
                        content(music)
                    }
                }
            }

            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(
                    top = 8.dp,
                    bottom = padding.calculateBottomPadding(),
                ),
                content = listContent
            )

            // Drawn after the LazyColumn inside the Box, the footer is layered above the list at
            // top-start unless it positions itself.
            footer()
        }
    }
}

/**
 * Here enabled only changes appearance and the label text. The row stays clickable in both states.
 */
@Composable
private fun MultiselectButton(
    menuItems: List<DynamicButton>,
    enabled: Boolean,
    onClickSelect: () -> Unit
) {
    // Alpha drives both tint and background. Enabled gives a background alpha of 1 × 0.2 = 0.2;
    // disabled gives 0.25 × 0.2 = 0.05.
    val alpha = if (enabled) 1f else 0.25f

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 12.dp, end = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .background(
                    color = R.color.amiSearchBlueBackground.colorRes.copy(alpha = alpha * .2f),
                    shape = RoundedCornerShape(6.dp)
                )
                .clip(shape = RoundedCornerShape(6.dp))
                .clickable(onClick = onClickSelect)
                .padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = R.drawable.ic_multiselect.drawableRes,
                contentDescription = R.string.selectMultiple.stringRes,
                colorFilter = ColorFilter.tint(AmiLightBlue.copy(alpha = alpha))
            )
            Text(
                text = if (enabled) {
                    R.string.selectMultiple.stringRes
                } else {
                    R.string.unavailable.stringRes
                },
                color = AmiLightBlue.copy(alpha = alpha),
                fontSize = 16.xsp
            )
        }

        // The edit dropdown appears only when the caller passes edit actions. Otherwise
        // SpaceBetween leaves the select button alone at the start.
        if (menuItems.isNotEmpty()) {
            DropDownWidget(
                menuItems = menuItems,
                icon = R.drawable.ic_edit_pencil.drawableRes
            )
        }
    }
}
