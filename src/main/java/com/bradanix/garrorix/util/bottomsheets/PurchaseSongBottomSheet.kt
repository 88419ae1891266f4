/*
 * Shows a modal bottom sheet for buying or playing one or more songs, built from the state held in
 * a BottomSheet.Purchase. A header comes first: a compact count-and-location summary in
 * multi-select mode, or artwork, title and artist of the single song otherwise. An optional
 * centred subtitle follows, then the play buttons and then the action buttons, each as clickable
 * rows separated by faint dividers. Dismissing the sheet hands control back through
 * bottomSheet.close(), while the caller owns sheetState and so decides when the sheet opens or
 * hides.
 */
package com.bradanix.garrorix.util.bottomsheets

import androidx.compose.foundation.Image
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.UrlImage
import com.bradanix.garrorix.util.ui.AmiLightBlue
import com.bradanix.garrorix.util.ui.subText
import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.local
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.pluralsRes

/**
 * Stateless composable: every value it draws comes from bottomSheet and every user action is
 * forwarded to callbacks held in it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PurchaseSongBottomSheet(
    bottomSheet: BottomSheet.Purchase,
    sheetState: SheetState
) {
    // Swiping away or tapping the scrim calls close() on the sheet model, so closing is decided by
    // that model rather than by this composable.
    ModalBottomSheet(
        onDismissRequest = { bottomSheet.close() },
        sheetState = sheetState,
        containerColor = R.color.bottomSheetBackground.colorRes
    ) {
        // Multi-select mode summarises the selection instead of showing artwork, so it works for
        // any number of songs in play.
        if (bottomSheet.isMultiSelect) {
            Column(
                modifier = Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 8.dp
                )
            ) {
                Text(
                    text = R.string.confirm_multi_title.stringRes,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 18.xsp,
                        fontWeight = FontWeight.Medium,
                    ),
                )
                // Both arguments are the selection size, so with 3 songs the plural resource is
                // resolved with quantity 3 and formatted with 3.
                Text(
                    text = R.plurals.songCount.pluralsRes(
                        bottomSheet.play.size,
                        bottomSheet.play.size
                    ),
                    style = subText
                )
                // A missing location leaves this line as empty text instead of hiding it, so the
                // header height stays the same.
                Text(
                    text = FeatureManager.location?.name ?: "",
                    style = subText
                )
            }
        } else {
            // Single mode requires play to hold at least one song, because first() throws on an
            // empty list; any songs after the first are not shown.
            val song = bottomSheet.play.first()
            Row(
                modifier = Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 12.dp
                ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                UrlImage(
                    Modifier
                        .size(64.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    url = song.imageUrl,
                    fallback = R.drawable.music_default.drawableRes,
                )
                Column(
                    modifier = Modifier.padding(start = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Sizing the row to its maximum intrinsic width lets the weighted title take
                    // only the width its text needs, so the explicit badge sits right after the
                    // title instead of at the far edge; a long title scrolls through basicMarquee.
                    Row(
                        modifier = Modifier.width(IntrinsicSize.Max),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            modifier = Modifier
                                .weight(1f)
                                .basicMarquee(),
                            text = song.title,
                            maxLines = 1,
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 16.xsp,
                                fontWeight = FontWeight.Bold,
                            )
                        )
                        // The badge is drawn only for explicit songs and carries a content
                        // description for accessibility services.
                        if(song.explicit)
                            Image(
                                painter = R.drawable.explicit.drawableRes,
                                contentDescription = R.string.explicit_.stringRes,
                                modifier = Modifier.padding(start = 2.dp),
                            )
                    }
                    Text(
                        modifier = Modifier.basicMarquee(),
                        text = song.albumName?.let {
                            // With an album the line combines album and artist through the format
                            // string, for example album "Blue" and artist "Ann"; with a null album
                            // it falls back to the artist name alone.
                            R.string.bottomSheetAlbumArtistName.format(
                                it,
                                song.artistName
                            )
                        } ?: song.artistName,
                        maxLines = 1,
                        style = TextStyle(
                            color = AmiLightBlue,
                            fontSize = 14.xsp,
                        )
                    )
                }
            }
        }
        // Shown under the header in both modes, and only when a subtitle is set.
        bottomSheet.subtitle?.let {
            Text(
                modifier = Modifier.padding(horizontal = 40.dp),
                text = it,
                style = TextStyle(
                    color = AmiLightBlue,
                    fontSize = 14.xsp,
                    textAlign = TextAlign.Center
                )
            )
        }
        // Play buttons are always listed before action buttons.
        val playBtnsList = bottomSheet.playBtns.current
        playBtnsList.forEachIndexed { index, btn ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // clickable is applied before padding, so the padded area is part of the
                        // touch target too.
                        btn.action()
                    }
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weighted title takes the remaining width, which pushes the subtitle to the
                // right edge.
                Text(
                    modifier = Modifier.weight(1f),
                    text = btn.title,
                    style = TextStyle(
                        color = R.color.amiWhiteSearch.colorRes,
                        fontSize = 16.xsp,
                        fontWeight = FontWeight.Medium
                    )
                )
                // A null subtitle renders as empty text, so rows with and without a subtitle keep
                // the same layout.
                Text(
                    text = btn.subtitle ?: "",
                    maxLines = 1,
                    style = TextStyle(
                        color = R.color.amiBlue.colorRes,
                        fontSize = 16.xsp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
            // Dividers go only between rows: three buttons give two dividers, one button gives
            // none and an empty list draws nothing.
            if (index != playBtnsList.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Color.White.copy(alpha = 0.05f)
                )
            }
        }
        val actionBtnsList = bottomSheet.actionBtns.current
        actionBtnsList.forEachIndexed { index, btn ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Same touch handling as the play rows, with a tighter horizontal inset.
                        btn.action()
                    }
                    .padding(
                        horizontal = 12.dp,
                        vertical = 16.dp
                    ),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is optional and has a null content description, so accessibility
                // services treat it as decorative and read only the title.
                btn.icon?.let {
                    Image(it.resource.local, null)
                }
                // Uses the button's own colour when it has one, otherwise the default white text
                // colour shared with the play buttons.
                Text(
                    text = btn.title,
                    style = TextStyle(
                        color = btn.color?.let { it.local }
                            ?: R.color.amiWhiteSearch.colorRes,
                        fontSize = 16.xsp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
            // Dividers are inset to match this row padding and are skipped after the last action
            // button.
            if (index != actionBtnsList.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 12.dp),
                    color = Color.White.copy(alpha = 0.05f)
                )
            }
        }
    }
}
