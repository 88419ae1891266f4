/*
 * Renders an add-funds screen whose contents all come from flows on a PaymentHandler, collected
 * with collectAsState so that each new value recomposes the screen. The bottom bar and the
 * auto-reload card depend on the same autoReloadData. While auto-reload is not enabled, the main
 * payment button is pinned at the bottom. Once it is enabled, that button is dropped and a
 * tappable auto-reload summary appears at the end of the scrolling column. Funding-level taps are
 * passed to handler::onClickFundingLevel, and the highlighted row comes back through
 * selectedFundingLevelIndex rather than local state.
 */
package garrorix.libraries.ui_components.compose.addfunds

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.viewmodel.PaymentHandler
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.core_ui.compose.resources.dimens.PADDING_SMALL
import com.bradanix.core_kmm.shared.ui.getLocal
import com.bradanix.core_ui.util.isTrue

import dev.icerock.moko.resources.desc.desc
import dev.icerock.moko.resources.format

@Composable
fun AddFundsScreen(handler: PaymentHandler, goToAutoReload: () -> Unit) {

    // These locals are delegated properties, so Kotlin cannot smart-cast them. This is why the
    // code below uses an explicit cast for purchase and !! for autoReloadData.
    val paymentMethod by handler.paymentMethod.collectAsState()

    val autoReloadData by handler.autoReloadData.collectAsState()

    val currentIndex by handler.selectedFundingLevelIndex.collectAsState()

    val fundingLevelList by handler.fundingLevelList.collectAsState()

    Scaffold(
        bottomBar = {
            if (autoReloadData?.enabled != true) {
                Box(
                    modifier = Modifier
                        .background(color = MaterialTheme.colorScheme.background)
                        .padding(bottom = PADDING_SMALL)
                ) {
                    ComposeButton(
                        button = remember(paymentMethod) { handler.mainButton },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp, vertical = 5.dp)
                    )
                }
            }
        },
        content = {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize(),
            ) {
                // purchase is collected inside the content lambda rather than with the other flows
                // at the top of the function.
                val purchase by handler.purchase.collectAsState()
                // Only the Music variant draws a media header. Game and any other variant add
                // nothing above the funding list.
                when (purchase) {
                    is Purchase.Music -> {
                        // An explicit cast is needed because purchase is delegated, so the
                        // is-check above does not smart-cast it.
                        val musicPurchase = purchase as Purchase.Music
                        AddFundsInformationWidget(
                            @Composable {
                                MediaInformationWidget(
                                    mediaTitle = musicPurchase.play.title,
                                    mediaThumbnail = musicPurchase.play.imageUrl,
                                    mediaArtist = musicPurchase.play.artistName,
                                    creditAmount = musicPurchase.price,
                                    isVideo = musicPurchase.type.isVideo
                                )
                            },
                            modifier = Modifier.padding(vertical = 12.dp)
                        )

                    }
                    is Purchase.Game -> {
                    }
                    else -> {

                    }
                }


                // The widget does not hold the selection itself. A tap calls the handler, and the
                // new index returns through currentIndex on the next recomposition.
                AddFundsFundingListWidget(
                    fundingLevelList,
                    currentIndex,
                    handler::onClickFundingLevel
                )
                // The whole payment section, including its heading, is skipped while paymentMethod
                // is null. Inside the block, it is the non-null method.
                paymentMethod?.let {
                    val text = CoreRes.strings.default_payment_method.desc().getLocal()

                    Text(
                        text = text,
                        modifier = Modifier.padding(
                            start = 8.dp,
                            top = 24.dp,
                        ),
                        color = MaterialTheme.colorScheme.inverseOnSurface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    AddFundsInformationWidget(
                        @Composable {
                            PaymentWidget(
                                it,
                                handler.paymentMethodButton
                            )
                        }
                    )
                }


                // The !! reads below assume this branch runs only when autoReloadData is non-null.
                // Each read goes through the delegate again.
                if (autoReloadData?.enabled.isTrue()) {
                    AutoReloadInformationWidget(
                        text = CoreRes.strings.auto_reload_description.format(
                                autoReloadData!!.lastModified,
                                autoReloadData!!.lastModifiedTime
                            ).getLocal(),
                        modifier = Modifier
                            .padding(
                                top = 16.dp,
                                bottom = PADDING_SMALL
                            )
                            .clickable {
                                // Navigation is left to the caller, so this screen holds no
                                // navigation state.
                                goToAutoReload()
                            }
                    )
                }

                // Padding of 30dp on both the top and bottom gives this spacer 60dp of empty
                // height at the end of the column.
                Spacer(modifier = Modifier.padding(vertical = 30.dp))

            }
        }
    )

}
