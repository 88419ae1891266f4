/*
 * Shows a refer-a-friend screen as a tab pager with a main "earn credits" page and two lists of
 * referrals, pending and successful. ReferFriendScreen reads its data from handler.referralHandler
 * and keeps the selected tab in remembered state. ReferralMainTab decodes a Base64 QR image and
 * shows either a blocked message or sharing instructions. Its share button opens the system share
 * chooser with the referral URL and a message body. Both lists go through ReferralList, which
 * draws each Referral with ReferFriendEntry.
 */
package com.bradanix.garrorix.account.compose

import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.garrorix.util.ui.HorizontalTabPager
import com.bradanix.garrorix.util.ui.M16_8
import com.bradanix.garrorix.util.ui.TextTabsWidget
import com.bradanix.garrorix.util.ui.alpha
import com.bradanix.core_kmm.barlink.data.user.Referral
import com.bradanix.core_kmm.barlink.data.user.ReferralTabs
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.LocaleHandler

@Composable
fun ReferFriendScreen(handler: AccountHandler) {
    // Reading both lists here lets the pending and successful titles show their current counts,
    // and the pages recompose when the lists change.
    val successful = handler.referralHandler.successful.current
    val pending = handler.referralHandler.pending.current
    // The selected tab starts at ReferralTabs.New. The ordinal goes to the pager as the page
    // index, and page changes come back as an index into referralHandler.tabs, so that list has to
    // follow the enum's ordinal order or the highlighted tab and the stored tab will differ.
    val currentTab = remember { mutableStateOf(ReferralTabs.New) }
    // The page lambdas come after the tab-row lambda in display order: the main tab, then pending,
    // then successful.
    HorizontalTabPager(currentTab.value.ordinal,
                       { currentTab.value = handler.referralHandler.tabs[it] },
                       { onClick ->
                           TextTabsWidget(handler.referralHandler.tabs.map{ it.text },
                                          selectedTabIndex = currentTab.value.ordinal,
                                          onSelectedTab = { onClick(it) })
                       },
                       { ReferralMainTab(handler) },
                       {
                           // The title gets the list size, so three pending referrals fill the
                           // pending title's format argument with 3.
                           ReferralList(
                               R.string.referFriendPending.format(pending.size),
                               R.string.referFriendPendingDesc.stringRes,
                               pending)
                       },
                       {
                           ReferralList(R.string.referFriendSuccessful.format(successful.size),
                                        R.string.referFriendSuccessfulDesc.stringRes,
                                        successful)
                       })
}

@Composable
private fun ReferralMainTab(handler: AccountHandler) {
    val referralAmount = handler.referralHandler.referralAmount.current
    val referralQRCode = handler.referralHandler.referralQRCode.current
    val referralUrl = handler.referralHandler.referralUrl.current
    val currency = AppConfig.defaultCurrency
    // The QR code arrives as a Base64-encoded image
    val qrBytes = Base64.decode(referralQRCode, Base64.DEFAULT)
    val bitmap = BitmapFactory.decodeByteArray(qrBytes, 0, qrBytes.size)
    val status = handler.referralHandler.referralStatus.current
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    Column(modifier = Modifier.padding(horizontal = 16.dp)
        .verticalScroll(scrollState)) {
        Row(
            modifier = Modifier.padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Image(R.drawable.credits_back.drawableRes,
                  contentDescription = R.string.referFriendEarnCredits.stringRes,
                  modifier = Modifier.size(80.dp))
            Text(R.string.referFriendEarnCredits.stringRes,
                 style = TextStyle(fontSize = 28.xsp, fontWeight = FontWeight.Bold))
        }
        // The referral amount is formatted as money in AppConfig.defaultCurrency and then inserted
        // into the description string.
        Text(R.string.refer_earn_description.format(LocaleHandler.displayMoney(referralAmount, currency)),
             modifier = Modifier.padding(vertical = 8.dp),
             style = TextStyle(fontSize = 16.xsp)
        )
        // A blocked account sees only blockedMsg, or a blank line when it is null. The
        // instructions, the share button and the QR code are all left out.
        if(status.blocked) {
            Text(status.blockedMsg ?: "", style = TextStyle(fontSize = 16.xsp), modifier = Modifier.padding(vertical = 8.dp))
        } else {
            Text(R.string.refer_instructions.stringRes,
                 style = TextStyle(fontSize = 16.xsp), modifier = Modifier.padding(vertical = 8.dp))
            // The button's action builds a plain-text ACTION_SEND intent and wraps it in a
            // chooser, so the user picks the target app each time.
            ComposeButton(DynamicButton(R.string.refer_button_title.stringRes, action = {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // The subject and title each take the app name as their single format
                    // argument.
                    putExtra(Intent.EXTRA_SUBJECT,
                             context.getString(R.string.referFriendEmailSubject, AppConfig.appName))
                    putExtra(Intent.EXTRA_TITLE,
                             context.getString(R.string.referFriendShareTitle, AppConfig.appName))
                    // The shared text is the referral URL, then a blank line, then the body. The
                    // body is filled with the app name, the formatted amount and the app name
                    // again, in that order.
                    putExtra(Intent.EXTRA_TEXT,
                             referralUrl + "\n\n" +
                             context.getString(R.string.referFriendEmailBody,
                                               AppConfig.appName,
                                               LocaleHandler.displayMoney(referralAmount, currency),
                                               AppConfig.appName))
                    type = "text/plain"
                }

                val shareIntent = Intent.createChooser(sendIntent, null)
                ContextCompat.startActivity(context, shareIntent, null)
            }), modifier = Modifier.padding(vertical = 8.dp))
            // The QR image is drawn only when the encoded string is non-empty. Otherwise a box of
            // the same 240dp size keeps the layout from shifting when the code arrives.
            if(referralQRCode.isNotEmpty()) {
                Image(bitmap!!.asImageBitmap(), contentDescription = R.string.referral_qr_code.stringRes,
                      modifier = Modifier.padding(8.dp).size(240.dp).align(Alignment.CenterHorizontally))
            } else {
                // Empty placeholder keeping the space of the QR code
                Box(modifier = Modifier.padding(8.dp).size(240.dp).align(Alignment.CenterHorizontally)) {
                }
            }
        }
    }
}

@Composable
private fun ReferralList(title: String, subtitle: String, list: List<Referral>) {
    // One list state drives both the LazyColumn's scrolling and the divider's opacity, through the
    // alpha extension on the state.
    val state = rememberLazyListState()
    Column {
        // The title and subtitle sit above the divider and stay in place while the referral rows
        // scroll beneath them.
        Text(title, modifier = Modifier.padding(top = 16.dp, bottom = 10.dp).padding(horizontal = 16.dp),
             style = TextStyle(fontSize = 20.xsp, fontWeight = FontWeight.SemiBold))
        Text(subtitle, modifier = Modifier.padding(bottom = 16.dp).padding(horizontal = 16.dp),
             style = TextStyle(fontSize = 16.xsp))
        HorizontalDivider(color = Color.White.copy(alpha = state.alpha))
        LazyColumn(state = state, verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each Referral becomes one row showing its email and creation date; an empty list
            // shows only the header.
            items(list) {
                ReferFriendEntry(it.email, it.date)
            }
        }
    }
}


/**
 * A referral row: a full-width band with a 5% white background, the email on the first line and
 * the creation date at half opacity below it.
 */
@Composable
internal fun ReferFriendEntry(email: String, date: String) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(color = Color.White.copy(alpha = 0.05f))
        .padding(horizontal = 16.dp, vertical = 12.dp),
           verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(email, style = M16_8())
        // The date string is passed into the resource's format without any parsing or
        // reformatting.
        Text(R.string.referFriendAccountCreatedOn.format(date),
             style = M16_8(Color.White.copy(alpha = 0.5f)))
    }
}
