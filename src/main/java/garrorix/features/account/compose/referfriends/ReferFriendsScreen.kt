/*
 * Renders the refer-friends screen from four view-model states: referrals, reward amount, user
 * validity and referral QR code. On each recomposition the referral state is turned into pending
 * and successful FriendData lists, and the amount state into a display label; both feed the tabs
 * and the locked view. The user validity state picks the top-level view: a loading screen, an
 * error view with reload, or, once loaded, one of four views. Those four are checked in order: the
 * three-tab pager when the user is not blocked and the QR code has loaded, the locked view when
 * blocked, an error view when the QR code failed, and otherwise a loading screen. The tab list and
 * pager state are shared by BaseTabs and BaseTabsContent, and the fixed page count of 3 matches
 * the three tabs.
 */
package garrorix.features.account.compose.referfriends

import garrorix.features.account.R
import garrorix.features.account.viewmodels.ReferFriendsViewModel
import garrorix.libraries.repositories.data.json.ReferralStatusJson
import garrorix.libraries.repositories.data.json.UserReferStatus
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.ui_components.util.getAmountDisplay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.bradanix.core_ui.compose.components.pager.BaseTabs
import com.bradanix.core_ui.compose.components.pager.BaseTabsContent
import com.bradanix.core_ui.compose.screens.AmiLoadingScreen
import com.bradanix.core_ui.compose.viewmodel.helpers.ScreenState
import com.bradanix.core_ui.compose.viewmodel.helpers.ScreenState.Success

/**
 * Refer Friends Main Screen
 */
@Composable
internal fun ReferFriendsScreen(
    vm: ReferFriendsViewModel,
) {
    // Load the tabs data
    var pendingFriends: MutableList<FriendData>? = mutableListOf()
    // Both lists are rebuilt on every recomposition. They stay empty while referrals are Initial
    // or Loading, and become null only when referrals fail, so the tabs get null for a failed load
    // and an empty list for no referrals.
    var successfulFriends: MutableList<FriendData>? = mutableListOf()

    // Handle the referral data
    when (val referralState = vm.referrals.collectAsState().value) {
        is Success<UserReferStatus> -> {
            // Each successful referral becomes a FriendData dated by its completionDate; for
            // example, two successful entries yield a two-item list.
            referralState.content.successful.forEach {
                // The list cannot be null here, because only the Error branch assigns null and it
                // is a separate branch of the same when, so this call always adds.
                successfulFriends?.add(
                    FriendData(
                        username = it.email,
                        statusDate = it.completionDate
                    )
                )
            }
            // Pending referrals are dated by createdDate instead, since they have no completion
            // yet.
            referralState.content.pending.forEach {
                pendingFriends?.add(
                    FriendData(
                        username = it.email,
                        statusDate = it.createdDate
                    )
                )
            }
        }
        is ScreenState.Error -> {
            // Null rather than an empty list separates a failed load from a user with no
            // referrals.
            pendingFriends = null
            successfulFriends = null
        }
        else -> {
            // Do nothing
        }
    }

    // Get the amount each friend referral rewards
    val amountCurrencyPerReferral = vm.referralAmount.collectAsState().value
    // Any state other than Success, including Loading and Error, falls back to the literal
    // "Bonuses". This way the New tab and the locked view always receive a label.
    val amountPerReferral = when (amountCurrencyPerReferral) {
        is Success<Int> -> getAmountDisplay(
            currency = AppConfig.defaultCurrency.name,
            amount = amountCurrencyPerReferral.content
        )
        else -> "Bonuses"
    }

    // The Scaffold's inner padding is applied to the Box so that every branch below is laid out
    // within it.
    Scaffold { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues = paddingValues)
        ) {
            // Load the user valid state
            when (val state = vm.isUserValid.collectAsState().value) {
                is Success<ReferralStatusJson> -> {
                    // User status loaded
                    if(!state.content.isBlocked && vm.referralQRCode.collectAsState().value is Success) {
                        // Generate the tabs states
                        val tabs: List<ReferFriendsTabs> = listOf(
                            ReferFriendsTabs.New(
                                stringResource(R.string.referFriendTabNew),
                                vm.referralQRCode.collectAsState().value,
                                amountPerReferral,
                                vm::onClickShareQRCode
                            ),
                            ReferFriendsTabs.Pending(
                                stringResource(R.string.referFriendTabPending),
                                pendingFriends,
                                vm::loadReferrals
                            ),
                            ReferFriendsTabs.Successful(
                                stringResource(R.string.referFriendTabSuccessful),
                                successfulFriends,
                                vm::loadReferrals
                            ),
                        )

                        // Remember the pager state
                        val pagerState = rememberPagerState(
                            pageCount = { 3 }
                        )

                        // Display the tab screen
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Generate the tabs
                            BaseTabs(tabs = tabs, pagerState = pagerState)
                            // Display the tabs state's content
                            BaseTabsContent(
                                tabs = tabs,
                                pagerState = pagerState,
                            )
                        }
                    } else if (state.content.isBlocked) {
                        // The locked view waits only while the amount is Loading or Initial. If
                        // the amount failed, it still shows, using the "Bonuses" fallback label.
                        if (amountCurrencyPerReferral is ScreenState.Loading ||
                               amountCurrencyPerReferral is ScreenState.Initial) {
                            // The same loading screen is used for a pending user state, a pending
                            // QR code and a pending reward amount.
                            AmiLoadingScreen()
                        } else {
                            // User is locked
                            ReferFriendsLocked(
                                amountPerReferral = amountPerReferral,
                                messageFromDb = state.content.blockedMsg
                            )
                        }
                    } else if (vm.referralQRCode.collectAsState().value is ScreenState.Error) {
                        // QR code failed to load, offer a reload
                        ReferFriendsError(
                            reload = vm::loadReferralData
                        )
                    } else {
                        // QR code still loading
                        AmiLoadingScreen()
                    }
                }

                is ScreenState.Error -> {
                    // Display error with option to reload
                    ReferFriendsError(
                        reload = vm::loadReferralData
                    )
                }
                else -> {
                    // Generate loading screen
                    AmiLoadingScreen()
                }
            }
        }
    }
}
