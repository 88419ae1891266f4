/*
 * Renders a scrollable transaction history driven by an ItemManager of Transactions: a header
 * showing mgr.info, a divider, and a lazy list of rows. Each row is built by TransactionItem,
 * which first maps a Payment or Purchase into a DisplayTransaction and then lays that out. Row
 * clicks go back to mgr.onClickItem, but TransactionItem only exposes the click for purchases that
 * carry a song. The list state comes from mgr.rememberListAndLoadAtBottom(), and both the divider
 * and the LazyColumn use it.
 */
package com.bradanix.garrorix.account.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.checked_in.music.compose.rememberListAndLoadAtBottom
import com.bradanix.garrorix.util.ui.M16_8
import com.bradanix.garrorix.util.ui.alpha
import com.bradanix.core_kmm.barlink.data.PaymentType
import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.ItemManager
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.local
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.LocaleHandler

@Composable
fun TransactionHistoryScreen(mgr: ItemManager<String, Transaction>) {
    // The items are read once here, and the LazyColumn below renders this list. The header text is
    // read separately from mgr.info.
    val list = mgr.items.current
    // Modifier order matters in the Column below. innerPadding is applied before paint, so the
    // background image fills only the area inside the scaffold padding. systemBarsPadding comes
    // after paint, so the image still draws in that band while the content is inset from the
    // system bars.
    Scaffold { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .paint(
                    R.drawable.bg_choose_venue.drawableRes,
                    contentScale = ContentScale.Crop
                )
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White.copy(alpha = 0.05f))
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The header text is whatever mgr.info currently holds, shown in the shared M16_8
                // style.
                Text(
                    text = mgr.info.current,
                    style = M16_8()
                )
            }
            // List content
            val listState = mgr.rememberListAndLoadAtBottom()
            // The divider's opacity is read from listState.alpha, so it is derived from the same
            // state object that the LazyColumn scrolls with.
            HorizontalDivider(
                color = Color.White.copy(alpha = listState.alpha)
            )
            // The 8dp content padding keeps the first and last rows off the divider and the screen
            // edge, and spacedBy adds an 8dp gap between rows.
            LazyColumn(
                modifier = Modifier,
                state = listState,
                contentPadding = PaddingValues(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(list) {
                    // Each row hands the clicked Transaction to mgr.onClickItem. TransactionItem
                    // decides whether the row exposes that click at all.
                    TransactionItem(it) { mgr.onClickItem(it) }
                }
            }
        }
    }
}

/**
 * What one row of the history shows, filled from either kind of Transaction. Rows with a
 * purchaseSubtitle show it under the purchaseTitle; onClickItem adds the "More" icon.
 */
private data class DisplayTransaction(
    val venueTitle: String,
    val purchaseTitle: String,
    val fundDate: String,
    val fundTitle: String,
    val status: String,
    val icon: Painter?,
    val purchaseSubtitle: String? = null,
    val onClickItem: (() -> Unit)? = null,
)

/**
 * Maps one Transaction into display strings and an optional icon, then lays them out in two parts.
 * A left column holds the fund title and date, and a right column holds the amount and status
 * above a divider, with the purchase description below it.
 */
@Composable
private fun TransactionItem(
    item: Transaction,
    onClickItem: () -> Unit
) {
    /**
     * This when is used as a value with no else branch, so it must cover every Transaction type.
     * Adding a new subtype requires a branch here before this compiles.
     */
    val displayInfo = when (item) {
        is Transaction.Payment -> {
            // Payments never set purchaseSubtitle or onClickItem, so they always use the
            // single-line description layout and never show the More image. For CAD, "CA" is
            // prefixed to the formatted amount, and other currencies are passed through unchanged.
            // Reward payments swap the card type and account number for the reward label, and show
            // startTime instead of completionTime.
            DisplayTransaction(
                venueTitle = R.string.play_added.format(
                    if (item.currency != Currency.CAD) LocaleHandler.displayMoney(
                        item.amount,
                        item.currency
                    ) else "CA" + LocaleHandler.displayMoney(item.amount, item.currency)
                ),
                purchaseTitle = if (item.paymentType != PaymentType.REWARD.id) R.string.transaction_history_card_details.format(
                    item.cardType,
                    item.accNumber
                ) else R.string.transactionListItemReward.stringRes,
                fundDate = if (item.paymentType != PaymentType.REWARD.id) item.completionTime else item.startTime,
                fundTitle = R.string.transaction_history_funds_added.stringRes,
                status = item.displayStatus,
                icon = item.displayIcon.local
            )
        }

        is Transaction.Purchase -> DisplayTransaction(
            venueTitle = when {
                // Only a purchase with a song and a non-negative amount shows credits. For
                // example, a song bought with amount 0 shows the credits string. Every other
                // purchase shows "-" followed by the amount formatted in
                // AppConfig.defaultCurrency, regardless of the amount's sign.
                item.amount >= 0 && item.song != null -> R.string.num_credits.format(
                    item.credits
                )

                else -> "-" + LocaleHandler.displayMoney(item.amount, AppConfig.defaultCurrency)
            },
            fundDate = item.completionTime,
            fundTitle = item.locationName,
            status = item.displayStatus,
            purchaseTitle = item.song?.title ?: item.itemDetails,
            purchaseSubtitle = item.song?.artistName,
            icon = item.displayIcon?.local,
            onClickItem = if (item.song != null) onClickItem else null
        )
    }
    /**
     * The row is laid out from the end. The left column claims 27% of the width, and the right
     * column takes the rest.
     */
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White.copy(alpha = 0.05f))
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fund Date column
        Column(
            modifier = Modifier
                .fillMaxWidth(0.27f)
                .padding(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // For payments this is the fixed funds-added label; for purchases it is the location
            // name.
            Text(
                text = displayInfo.fundTitle,
                style = M16_8()
            )
            // This shows completionTime for most transactions and startTime for reward payments,
            // as chosen above.
            Text(
                text = displayInfo.fundDate,
                style = TextStyle(
                    fontSize = 16.xsp,
                    fontWeight = FontWeight.Light
                )
            )
        }
        // The start padding separates the amount and status block from the fixed-width date
        // column.
        Column(
            modifier = Modifier
                .padding(start = 16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically

            ) {
                // Fund information column
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    // The amount or credits line is clipped to one line with an ellipsis, so a
                    // long localized string cannot push the status icon out of the row.
                    Text(
                        modifier = Modifier.padding(vertical = 4.dp),
                        text = displayInfo.venueTitle,
                        style = M16_8(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The status is formatted into a localized template and drawn at half opacity
                    // so it reads as secondary to the amount.
                    Text(
                        modifier = Modifier.padding(vertical = 4.dp),
                        text = R.string.transactionListItemStatus.format(displayInfo.status),
                        style = M16_8(Color.White.copy(alpha = 0.5f)),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // Status icon
                displayInfo.icon?.let { painter ->
                    Icon(
                        painter = painter,
                        contentDescription = null, // purely decorative
                        tint = Color.White.copy(alpha = 0.2f)
                    )
                }
            }
            // This divider spans only the right column and splits the amount and status from the
            // purchase description.
            HorizontalDivider(
                color = Color(0xFFD9D9D9).copy(alpha = 0.5f),
            )
            // The More image is added at the end of this row only when onClickItem is non-null,
            // which happens only for song purchases. It is clipped to a circle, so the click
            // ripple is circular.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Purchase description
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    // A subtitle exists only when the purchase has a song with an artist name. In
                    // that case the song title and the artist stack as two lines.
                    if (displayInfo.purchaseSubtitle != null) {
                        Text(
                            modifier = Modifier.padding(vertical = 4.dp),
                            text = displayInfo.purchaseTitle,
                            style = M16_8(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // The artist name uses the same style as the title; only its position
                        // distinguishes it.
                        Text(
                            modifier = Modifier.padding(vertical = 4.dp),
                            text = displayInfo.purchaseSubtitle,
                            style = M16_8(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    } else {
                        // Without a subtitle, the purchaseTitle is the card details, the reward
                        // label or itemDetails. It gets 12dp vertical padding instead of 4dp, so
                        // the single line keeps more of the height that two lines would use.
                        Text(
                            modifier = Modifier.padding(vertical = 12.dp),
                            text = displayInfo.purchaseTitle,
                            style = M16_8(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                // "More" icon
                displayInfo.onClickItem?.let { onClickItem ->
                    Image(
                        painter = R.drawable.ic_more.drawableRes,
                        contentDescription = R.string.more_information.stringRes,
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable { onClickItem() },
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
    }
}
