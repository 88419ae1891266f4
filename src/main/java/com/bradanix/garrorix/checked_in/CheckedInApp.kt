/*
 * Builds the checked-in screen from the state held by CheckedInHandler. While the handler has no
 * available tabs it shows a loading indicator over the venue background. Once it has tabs, it
 * hands BottomTabBar three kinds of lambda: a container that paints the background and handles the
 * tutorial blur, a tab row, and one nullable page slot per tab. A few remembered values are shared
 * between these lambdas. The size measured on the tab row sets the tutorial offset and the button
 * widths, and a flag set from the selected tab decides whether the trivia overlay shows.
 */
package com.bradanix.garrorix.checked_in

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.bradanix.garrorix.R
import com.bradanix.garrorix.checked_in.arcade.ArcadeTab
import com.bradanix.garrorix.checked_in.funds.FundsTab
import com.bradanix.garrorix.checked_in.music.MusicTab
import com.bradanix.garrorix.checked_in.trivia.TriviaTab
import com.bradanix.garrorix.login.compose.LoginRequiredWidget
import com.bradanix.garrorix.util.ui.Tutorial
import com.bradanix.garrorix.util.ui.AppWrapper
import com.bradanix.garrorix.util.ui.BlurBox
import com.bradanix.garrorix.util.ui.BottomTabBar
import com.bradanix.garrorix.util.ui.LoadingIndicator
import com.bradanix.garrorix.util.ui.TopBarV5
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.viewmodel.CheckedInHandler
import com.bradanix.core_kmm.barlink.viewmodel.FundsHandler
import com.bradanix.core_kmm.barlink.viewmodel.GameHandler
import com.bradanix.core_kmm.barlink.viewmodel.LoginHandler
import com.bradanix.core_kmm.barlink.viewmodel.LoginScreen
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler
import com.bradanix.core_kmm.barlink.viewmodel.MyNavigationScreenHandler
import com.bradanix.core_kmm.barlink.viewmodel.Tab
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler
import com.bradanix.core_kmm.shared.ui.noRippleClickable
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.drawableRes

/**
 * Every value below is read from CheckedInHandler on each recomposition. If no current handler is
 * set, MusicHandler is used instead, so AppWrapper and the top bars always get a non-null
 * MyNavigationScreenHandler.
 */
@Composable
fun CheckedInApp() {
    val checkedInHandler = CheckedInHandler
    val currHandler = checkedInHandler.currHandler
    val navigationScreenHandler: MyNavigationScreenHandler<*> = currHandler ?: MusicHandler
    val availableTabs = checkedInHandler.availableTabs.current
    val selectedTab = checkedInHandler.selectedTab.current
    val user = checkedInHandler.user.current
    // A user counts as logged in whenever the handler holds a non-null user. Only the Funds page
    // reads this.
    val loggedIn = user != null

    // TRIVIA VARS

    var showTriviaTab by remember { mutableStateOf(false) }

    // vars & handler from parent used by children

    val pagePadding = remember { mutableStateOf(PaddingValues()) }
    // Holds the drawable painted behind the pages. The tab effect below sets it back to
    // bg_choose_venue each time the selected tab changes.
    val imgResId = remember { mutableIntStateOf(R.drawable.bg_choose_venue) }
    // Stores the pixel size of the tab row, written by its onGloballyPositioned. It stays
    // Size.Zero until that row is laid out, and the row only exists with two or more tabs. In that
    // state the tab buttons are 0.dp wide and the tutorial offset is 0.dp.
    val sizeState = remember { mutableStateOf(Size.Zero) }

    // The trivia page is kept as a local lambda because the container draws it over the current
    // page rather than as a normal tab slot. It is drawn whenever Trivia is available, and
    // showTriviaTab passes on whether Trivia is the selected tab.
    val triviaTab = @Composable { paddingValues: PaddingValues ->
        TriviaTab(
            handler = TriviaHandler,
            showTrivia = showTriviaTab,
            padding = paddingValues
        )
    }

    Box {
        AppWrapper(handler = navigationScreenHandler) {
            // An empty tab list is treated as still loading, so the else branch shows only the
            // indicator.
            if (availableTabs.isNotEmpty()) {
                // Arguments are positional: the container, the tab row, then page slots in the
                // order Music, Trivia, Arcade, Funds. A tab missing from availableTabs gets null
                // instead of a page.
                BottomTabBar(
                    { paddingValues, content ->
                        val tut = checkedInHandler.tutorialList.current
                        // Only the first queued tutorial alert is shown at a time. Any remaining
                        // ones wait in the list.
                        val alert = tut.firstOrNull()

                        if (alert != null) {
                            // The tutorial is offset by the measured tab row height, converted
                            // from pixels to dp with the current density. isFourTab is true only
                            // when exactly four tabs are available.
                            Tutorial(
                                offsetHeight = with(LocalDensity.current) { sizeState.value.height.toDp() },
                                tutorialAlert = alert,
                                isFourTab = availableTabs.size == 4
                            )
                        }
                        // The page is blurred while any tutorial is queued. The background is
                        // painted under the whole area, and only the top inset from paddingValues
                        // is applied here. On each layout pass, the padding received is also
                        // copied into pagePadding.
                        BlurBox(
                            showBlur = tut.isNotEmpty(),
                            modifier = Modifier
                                .fillMaxSize()
                                .paint(
                                    painter = imgResId.intValue.drawableRes,
                                    contentScale = ContentScale.Crop
                                )
                                .padding(top = paddingValues.calculateTopPadding())
                                .onGloballyPositioned { layoutCoordinates ->
                                    // update pagePadding
                                    pagePadding.value = paddingValues
                                }
                        ) {
                            // The trivia tab is composed after content, so it draws on top of
                            // whichever page is showing.
                            content()
                            if (availableTabs.contains(Tab.Trivia))
                                triviaTab(paddingValues)
                        }
                    },

                    { onClickTab ->
                        LaunchedEffect(selectedTab) {
                            // The effect is keyed on selectedTab, so this block runs once on entry
                            // and again each time the handler selects another tab. It keeps the
                            // trivia overlay flag and the bar's own index in step with the
                            // handler. For example, with tabs [Music, Trivia, Arcade] and Arcade
                            // selected, it calls onClickTab(2). A null selection, or a tab that is
                            // not available, leaves the bar's index unchanged.
                            showTriviaTab = selectedTab == Tab.Trivia
                            if (selectedTab != null && availableTabs.contains(selectedTab)) {
                                onClickTab(availableTabs.indexOf(selectedTab))
                            }
                            imgResId.intValue = R.drawable.bg_choose_venue
                        }

                        // The density is kept but fontScale is forced to 1, so the system font
                        // size setting does not enlarge the tab labels.
                        CompositionLocalProvider(LocalDensity provides Density(
                            density = LocalDensity.current.density,
                            fontScale = 1f
                        )) {
                            // With a single tab no row is drawn. In that case sizeState is never
                            // measured.
                            if (availableTabs.size > 1) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(
                                            Brush.verticalGradient(
                                                0.0f to Color.Transparent,
                                                0.33f to Color.Black,
                                            )
                                        )
                                        .padding(horizontal = 8.dp)
                                        .onGloballyPositioned { layoutCoordinates ->
                                            sizeState.value = layoutCoordinates.size.toSize()
                                        }
                                        .padding(top = 16.dp)
                                        .navigationBarsPadding(),
                                    horizontalArrangement = Arrangement.SpaceEvenly,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The loop goes by index so the click handler can select
                                    // availableTabs[i] directly.
                                    for (i in availableTabs.indices) {
                                        val tab = availableTabs[i]
                                        val isSelected = selectedTab == tab
                                        val tut = checkedInHandler.tutorialList.current
                                        // A trivia tutorial unlocks only the Trivia tab, and an
                                        // arcade tutorial unlocks only the Arcade tab. For
                                        // example, during a Trivia tutorial the Music and Funds
                                        // buttons are locked. Any other tutorial type, or an empty
                                        // list, leaves every tab unlocked.
                                        val alert = tut.firstOrNull()

                                        // While a tutorial runs, every tab except the one it covers is locked
                                        val isLocked: Boolean =
                                            alert != null && (alert.tutorialType == CustomAlert.TutorialType.Trivia && tab != Tab.Trivia ||
                                                    alert.tutorialType == CustomAlert.TutorialType.Arcade && tab != Tab.Arcade)

                                        // A click on a locked tab is ignored. Otherwise the tab is
                                        // passed to selectTab with true, and the LaunchedEffect
                                        // above follows once selectedTab changes. Each button is a
                                        // quarter of the measured row width, whatever the tab
                                        // count. For example, a 1080 px row at density 3 is 360
                                        // dp, so each button is 90 dp wide. Locked buttons are
                                        // also blurred by 2 dp.
                                        Button(
                                            onClick = {
                                                if (!isLocked)
                                                    checkedInHandler.selectTab(
                                                        availableTabs[i],
                                                        true
                                                    )
                                            },
                                            modifier = Modifier
                                                .width(with(LocalDensity.current) { sizeState.value.width.toDp() / 4 })
                                                .then(
                                                    if (isLocked) {
                                                        Modifier
                                                            .blur(2.dp)
                                                            .noRippleClickable { }
                                                    } else Modifier
                                                ),
                                            shape = RoundedCornerShape(8.dp),
                                            colors = ButtonDefaults.buttonColors().copy(
                                                containerColor = if (isSelected) R.color.amiBlue.colorRes else Color.Transparent,
                                            ),
                                            contentPadding = PaddingValues(
                                                horizontal = 8.dp,
                                                vertical = 2.dp
                                            ),
                                        ) {
                                            Column(
                                                verticalArrangement = Arrangement.Bottom,
                                                horizontalAlignment = Alignment.CenterHorizontally,
                                            ) {
                                                // The selected tab uses Icon, which tints the
                                                // drawable with the button's content colour.
                                                // Unselected tabs use Image, which draws the
                                                // drawable with its own colours.
                                                if (isSelected) {
                                                    Icon(
                                                        painter = tab.icon.drawableResId.drawableRes,
                                                        contentDescription = tab.text,
                                                    )
                                                } else {
                                                    Image(
                                                        painter = tab.icon.drawableResId.drawableRes,
                                                        contentDescription = tab.text
                                                    )
                                                }
                                                // Labels may wrap to two lines. They are white on
                                                // the blue selected background and gray otherwise.
                                                Text(text = tab.text,
                                                    maxLines = 2,
                                                    style = TextStyle(
                                                        color = if (isSelected) Color.White else R.color.amiTabBarGray.colorRes,
                                                        fontSize = 14.sp,
                                                        fontWeight = FontWeight.Medium,
                                                        textAlign = TextAlign.Center
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    },

                    if (availableTabs.contains(Tab.Music))
                        @Composable { paddingValues: PaddingValues ->
                            MusicTab(MusicHandler, paddingValues)
                        }
                    else null,

                    // Trivia is drawn over the pages by the container above
                    if (availableTabs.contains(Tab.Trivia))
                        @Composable { _: PaddingValues -> }
                    else null,

                    if (availableTabs.contains(Tab.Arcade))
                        @Composable { paddingValues: PaddingValues ->
                            Column(
                                modifier = Modifier,
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The Arcade and Funds pages each draw their own top bar from the
                                // navigation handler's navBar state above their content.
                                TopBarV5(navigationScreenHandler.navBar.current)
                                ArcadeTab(GameHandler, paddingValues)
                            }
                        }
                    else null,

                    if (availableTabs.contains(Tab.Funds))
                        @Composable { paddingValues: PaddingValues ->
                            Column(
                                modifier = Modifier,
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                TopBarV5(navBar = navigationScreenHandler.navBar.current)
                                // Funds content is shown only with a user present. Otherwise the
                                // login-required screen for the Funds type is shown, with the same
                                // padding.
                                if (loggedIn) {
                                    FundsTab(FundsHandler, paddingValues)
                                } else {
                                    LoginRequiredWidget(
                                        LoginHandler.getRequiredScreen(
                                            LoginScreen.Required.Type.Funds
                                        ).data,
                                        padding = paddingValues)
                                }
                            }
                        }
                    else null,
                )
            } else {
                // LOADING INDICATOR
                Box(modifier = Modifier
                    .fillMaxSize()
                    .paint(
                        painter = R.drawable.bg_choose_venue.drawableRes,
                        contentScale = ContentScale.Crop
                    ), contentAlignment = Alignment.TopStart) {
                    // Shown for as long as availableTabs stays empty. The background is painted
                    // directly, not through imgResId.
                    LoadingIndicator()
                }
            }
        }
    }
}
