/*
 * Renders the onboarding flow as one full-screen Compose function driven by OnboardingHandler: its
 * screen value picks which step is drawn, and its percentage value becomes the progress passed
 * down. Every step is drawn by OnboardingWidget with the same four arguments in the same order: an
 * array of extra composable blocks, the screen's own data, a header drawable, and a progress
 * fraction. Steps differ only in the extra blocks and the header image they pass.
 */
package com.bradanix.garrorix.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.checked_in.trivia.compose.SlidingText
import com.bradanix.garrorix.onboarding.compose.OnboardingWidget
import com.bradanix.garrorix.util.ui.AppWrapper
import com.bradanix.garrorix.util.ui.AmiBlue
import com.bradanix.garrorix.util.ui.BonusPink
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.viewmodel.OnboardingHandler
import com.bradanix.core_kmm.barlink.viewmodel.OnboardingScreen
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * Takes no parameters and reads all state from the OnboardingHandler object, so every call site
 * shows the same step and progress.
 */
@Composable
fun OnboardingApp() {
    // AppWrapper is handed OnboardingHandler itself, the same object the body reads screen and
    // percentage from, and everything below is drawn inside its content lambda.
    AppWrapper(OnboardingHandler) {
        Scaffold {
            // The Column fills the whole screen and paints the venue background behind its
            // children; ContentScale.Crop scales the image to cover the area, keeping its aspect
            // ratio and cutting off what overflows. Children stack from the top and are centred
            // horizontally.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .paint(
                        R.drawable.bg_choose_venue.drawableRes,
                        contentScale = ContentScale.Crop,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // If the handler's value carries a fraction, toInt truncates it toward zero first:
                // 66.9 becomes 66, which the next line turns into 0.66.
                val percentage = OnboardingHandler.percentage.current.toInt()
                // Float division by 100 gives the fraction OnboardingWidget receives: 100 gives
                // 1.0 and 0 gives 0.0. Values outside 0..100 pass through unclamped.
                val percentageProgress = percentage.toFloat() / 100
                // Binding the screen to a val lets each branch smart-cast it and read its data
                // property.
                when (val currentScreen = OnboardingHandler.screen.current) {

                    is OnboardingScreen.OnboardingLocationScreen -> {
                        // On the location step the array always holds exactly one block; only that
                        // block's body depends on the arcade flag.
                        OnboardingWidget(
                            arrayOf<@Composable () -> Unit>({
                                // When arcadeEnabled is false the single block draws nothing, so
                                // the widget still gets a one-element array but no extra text
                                // appears.
                                if (AppConfig.arcadeEnabled) {
                                    // Both SlidingText calls use Modifier.align from the enclosing
                                    // Column's scope, which the lambda captures, plus a 16 dp
                                    // start padding, so the two lines share a left edge.
                                    SlidingText(
                                        Modifier
                                            .align(Alignment.Start)
                                            .padding(start = 16.dp),
                                        text = R.string.onboarding_animation_title.stringRes,
                                        style = TextStyle(
                                            color = BonusPink,
                                            fontSize = 32.xsp,
                                            fontWeight = FontWeight.Bold
                                        ),
                                    )
                                    // animateDelay = 1500 holds this line back 1.5 s so it slides
                                    // in after the title above it.
                                    SlidingText(
                                        Modifier
                                            .align(Alignment.Start)
                                            .padding(start = 16.dp),
                                        text = R.string.got_it_all.stringRes,
                                        style = TextStyle(
                                            color = AmiBlue,
                                            fontSize = 26.xsp,
                                            fontWeight = FontWeight.Medium
                                        ),
                                        animateDelay = 1500
                                    )
                                }
                            }),
                            currentScreen.data,
                            R.drawable.onboarding_location_header,
                            percentageProgress
                        )
                    }

                    is OnboardingScreen.OnboardingNotificationScreen -> {
                        // An empty array means the notification step adds nothing beyond what
                        // OnboardingWidget builds from the screen data and header.
                        OnboardingWidget(
                            arrayOf(),
                            currentScreen.data,
                            R.drawable.onboarding_notification_header,
                            percentageProgress
                        )
                    }

                    is OnboardingScreen.OnboardingLastScreen -> {
                        // The last step passes three separate text blocks rather than one, so the
                        // widget receives them as three array entries in this order.
                        OnboardingWidget(
                            arrayOf<@Composable () -> Unit>(
                                {
                                    Text(
                                        "This provides important information \n" +
                                        "about our environmental \n" +
                                        "impact, recycling initiatives, \n" +
                                        "and other relevant eco-friendly \n" +
                                        "practices."
                                    )
                                },
                                {
                                    // The strings carry explicit \n breaks, so each block breaks
                                    // at those points on top of any wrapping Text applies for the
                                    // available width.
                                    Text(
                                        "Additionally, she is \n" +
                                        "committed to staying up-to-\n" +
                                        "date with recent \n" +
                                        "improvements and changes \n" +
                                        "inACT liquor and gambling \n" +
                                        "laws and regulations. By \n" +
                                        "analysing and interpreting \n" +
                                        "publicly available data from \n" +
                                        "government websites, \n" +
                                        "ChatGPT ensures that the \n" +
                                        "app maintains legal \n" +
                                        "compliance and aligns with the \n" +
                                        "latest industry standards."
                                    )
                                },
                                {
                                    Text(
                                        "The commitment to ethical practices \n" +
                                        "is another significant benefit. By sourcing \n" +
                                        "beverages from breweries and distillers \n" +
                                        "who exclude animal-derived stabilisers \n" +
                                        "in accordance with ACT gambling laws, \n" +
                                        "the app ensures that it meets high moral \n" +
                                        "standards. This approach guarantees that \n" +
                                        "all products are vegan-friendly and free \n" +
                                        "from animal-derived stabilisers."
                                    )
                                }
                            ),
                            currentScreen.data,
                            R.drawable.onboarding_account_header,
                            percentageProgress
                        )
                    }

                    is OnboardingScreen.EosScreen -> {
                        // Eos reuses the account header drawable from the last step and, like the
                        // notification step, passes no extra blocks.
                        OnboardingWidget(
                            arrayOf(),
                            currentScreen.data,
                            R.drawable.onboarding_account_header,
                            percentageProgress
                        )
                    }

                    is OnboardingScreen.RafScreen -> {
                        // The arguments match the Eos branch except for the screen's own data.
                        OnboardingWidget(
                            arrayOf(),
                            currentScreen.data,
                            R.drawable.onboarding_account_header,
                            percentageProgress
                        )
                    }
                }
            }
        }
    }
}
