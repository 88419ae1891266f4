/*
 * Shows the account area: after choosing a payment drop-in handler, it draws a background, a top
 * bar and the screen that AccountHandler currently reports. Navigation lives in AccountHandler's
 * screen value. Each change recomposes the when block, which maps the AccountScreen case to its
 * composable. The private isTriviaBG helper picks the background from the same value.
 */
package com.bradanix.garrorix.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import com.bradanix.garrorix.R
import com.bradanix.garrorix.account.compose.AccountChatbotScreen
import com.bradanix.garrorix.account.compose.AccountMainScreen
import com.bradanix.garrorix.account.compose.AccountPasswordScreen
import com.bradanix.garrorix.account.compose.AccountSettingsScreen
import com.bradanix.garrorix.account.compose.AccountUsernameScreen
import com.bradanix.garrorix.account.compose.AutoReloadScreen
import com.bradanix.garrorix.account.compose.ManageAccountScreen
import com.bradanix.garrorix.account.compose.RedeemPromoScreen
import com.bradanix.garrorix.account.compose.ReferFriendScreen
import com.bradanix.garrorix.account.compose.TournamentHistory
import com.bradanix.garrorix.account.compose.TransactionHistoryScreen
import com.bradanix.garrorix.checked_in.trivia.compose.TournamentWidget
import com.bradanix.garrorix.util.data.AdyenDropInHandler
import com.bradanix.garrorix.util.data.LegacyDropInHandler
import com.bradanix.garrorix.util.ui.AppWrapper
import com.bradanix.garrorix.util.ui.TopBarV5
import com.bradanix.garrorix.util.ui.WebView
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.barlink.viewmodel.AccountScreen
import com.bradanix.core_kmm.barlink.viewmodel.LegacyPaymentManager
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.drawableRes

@Composable
fun AccountApp() {
    // No instance is created here; mgr names AccountHandler itself, and the screens below that
    // take mgr receive this same value.
    val mgr = AccountHandler
    // Pick the drop-in handler that matches the active payment manager
    LaunchedEffect(Unit) {
        // Keyed on Unit, this effect runs once each time AccountApp enters composition, not on
        // every recomposition, so initialize is tried once; any payment manager other than
        // LegacyPaymentManager gets AdyenDropInHandler.
        when (mgr.paymentMgr) {
            is LegacyPaymentManager -> {
                // If instance is null, initialize is not called at all for the legacy
                // path.
                LegacyDropInHandler.instance?.let { mgr.initialize(it) }
            }
            else -> mgr.initialize(AdyenDropInHandler)
        }
    }
    AppWrapper(mgr) {
        // Reading screen inside AppWrapper's content ties both the background choice and the when
        // below to its current value.
        val screen = mgr.screen.current

        Scaffold {
            val bg = if (screen.isTriviaBG()) R.drawable.bg_trivia else R.drawable.bg_choose_venue
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .paint(bg.drawableRes, contentScale = ContentScale.Crop)
                    .systemBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val navBar = mgr.navBar.current
                // Remembered in the Column, outside the when, so its value survives leaving
                // TournamentHistory and coming back while this Column stays composed; only the
                // TournamentHistory branch reads and writes it.
                var state by remember { mutableIntStateOf(0) }

                TopBarV5(navBar)

                // Binding screen to sc lets the is branches smart-cast and read fields such as
                // url, onSave or mgr; object cases such as Main match by equality.
                when (val sc = screen) {
                    AccountScreen.Main -> AccountMainScreen(mgr)
                    is AccountScreen.AutoReload -> AutoReloadScreen(sc)
                    AccountScreen.TournamentDetails -> TournamentWidget(mgr.tournamentMgr, false)
                    is AccountScreen.Help -> WebView(sc.url)
                    is AccountScreen.PrivacyPolicy -> WebView(sc.url)
                    is AccountScreen.RedeemPromo -> RedeemPromoScreen(sc)
                    AccountScreen.ReferFriend -> ReferFriendScreen(mgr)
                    is AccountScreen.Terms -> WebView(sc.url)
                    is AccountScreen.Transactions -> TransactionHistoryScreen(sc.mgr)
                    is AccountScreen.ManageAccount -> ManageAccountScreen(sc)
                    is AccountScreen.Password -> AccountPasswordScreen(mgr, sc.onSave)
                    is AccountScreen.UserProfile -> AccountUsernameScreen(mgr, sc.onSave)
                    is AccountScreen.Settings -> AccountSettingsScreen(sc)
                    AccountScreen.SupportChatbot -> AccountChatbotScreen(mgr.chatbotHandler)
                    is AccountScreen.TournamentHistory -> {
                        // Both lambdas are remembered so TournamentHistory gets the same instances
                        // across recompositions; the first is rebuilt only when mgr changes, and
                        // the second writes the chosen value back into state.
                        TournamentHistory(sc.tournamentSummaryList.current,
                            remember(mgr) { { mgr.updateTournamentId(it) } }, state,
                            remember { { state = it } })
                    }
                }
            }
        }
    }
}

/**
 * Example: TournamentDetails or any TournamentHistory value gives true and bg_trivia; Settings or
 * Main gives false and bg_choose_venue.
 */
private fun AccountScreen.isTriviaBG(): Boolean =
    this == AccountScreen.TournamentDetails || this is AccountScreen.TournamentHistory
