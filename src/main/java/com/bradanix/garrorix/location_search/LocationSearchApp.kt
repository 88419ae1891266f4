/*
 * Renders the location search flow by switching on the handler's current screen: a splash with a
 * delayed logo, the main tabbed view, a policy page or a secret screen. State is read from
 * LocationSearchHandler's values through .current, so a change there recomposes the matching
 * branch. User actions go back to the handler through updateTab, onSearch and the refresh methods.
 * The main view has a nearby search page plus recent and favorite lists, and those two lists show
 * a login prompt instead while no user is set.
 */
package com.bradanix.garrorix.location_search

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.R
import com.bradanix.garrorix.location_search.compose.LocationListWidget
import com.bradanix.garrorix.location_search.compose.SecretScreen
import com.bradanix.garrorix.login.compose.LoginRequiredWidget
import com.bradanix.garrorix.util.ui.AppWrapper
import com.bradanix.garrorix.util.ui.ColumnButtons
import com.bradanix.garrorix.util.ui.DynamicScreenView
import com.bradanix.garrorix.util.ui.HorizontalTabPager
import com.bradanix.garrorix.util.ui.TextTabsWidget
import com.bradanix.garrorix.util.ui.TopBarV5
import com.bradanix.core_kmm.barlink.data.LocationSource
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchHandler
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchScreen
import com.bradanix.core_kmm.barlink.viewmodel.LoginHandler
import com.bradanix.core_kmm.barlink.viewmodel.LoginScreen
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.stringRes
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import kotlinx.coroutines.delay

@Composable
fun LocationSearchApp() {
    val viewModel = LocationSearchHandler
    val loggedIn = viewModel.user.current != null

    val screen = viewModel.screen.current
    val navBar = viewModel.navBar.current

    // On Splash the resource is replaced with null, so the elvis falls through to a plain black
    // ColorPainter and the splash shows black behind the logo. Every other branch that paints with
    // this value gets the bg_choose_venue drawable.
    val drawableRes = R.drawable.bg_choose_venue.drawableRes
        .let { if (screen == LocationSearchScreen.Splash) null else it }
        ?: ColorPainter(Color.Black)

    // Starts false, so the logo is absent on the first frames. Keyed to Unit, the effect runs once
    // each time this composable enters composition, not on each screen change, so the flag stays
    // true if Splash is shown again without leaving composition.
    var showSplash by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // Show the splash image only after a short delay
        delay(300)
        showSplash = true
    }

    AppWrapper(viewModel) {
        Scaffold { padding ->
            when (screen) {
                is LocationSearchScreen.Splash -> {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .paint(drawableRes, contentScale = ContentScale.Crop),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Only the image waits on the flag; the black background and the centered
                        // column are laid out from the start.
                        if (showSplash) {
                            val context = LocalContext.current

                            Image(
                                rememberDrawablePainter(
                                    AppCompatResources.getDrawable(context, R.drawable.splash)
                                ),
                                contentDescription = "Splash screen",
                                modifier = Modifier.height(210.dp)
                            )
                        }
                    }
                }

                LocationSearchScreen.Main -> {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .paint(drawableRes, contentScale = ContentScale.Crop)
                            .systemBarsPadding(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        TopBarV5(navBar = navBar)

                        // Tab selection round-trips through the handler: tapping index 1 calls
                        // updateTab(Tabs.entries[1]), and on recomposition selectedTabIndex reads
                        // that entry's ordinal, 1. The enum order therefore defines the index
                        // mapping. remember(viewModel) keeps one callback instance across
                        // recompositions unless the handler changes.
                        HorizontalTabPager(
                            selectedTabIndex = viewModel.tab.current.ordinal,
                            onSelectedTab = remember(viewModel) {
                                { index ->
                                    viewModel.updateTab(LocationSearchScreen.Tabs.entries[index])
                                }
                            },
                            tabWidget = { onTabSelected ->
                                TextTabsWidget(
                                    tabs = LocationSearchScreen.Tabs.entries.map { it.text },
                                    selectedTabIndex = viewModel.tab.current.ordinal,
                                    onSelectedTab = { onTabSelected(it) }
                                )
                            },
                            {
                                val query = viewModel.query.current
                                // The edit buffer is seeded from the handler's query only on first
                                // composition. Because remember has no key, later changes to
                                // viewModel.query do not overwrite what the user is typing, and
                                // the typed text does not reach the handler until a search runs.
                                var searchQuery by remember { mutableStateOf(query) }

                                LocationListWidget(
                                    emptyMessage = R.string.homeLocationServicesNoResultsInfo.stringRes,
                                    searchQuery = searchQuery,
                                    onSearchUpdated = {
                                        searchQuery = it
                                    },
                                    locations = viewModel.search.current,
                                    locationSource = LocationSource.NEARBY,
                                ) {
                                    // Searches with the local text. An empty query passes
                                    // forcePermissions true, while "cafe" passes false.
                                    viewModel.onSearch(
                                        query = searchQuery,
                                        forcePermissions = searchQuery.isEmpty()
                                    )
                                }
                            },
                            {
                                // The recent list needs a signed-in user. loggedIn is computed
                                // from viewModel.user at the top, so a user appearing recomposes
                                // this page from the prompt into the list, which uses
                                // refreshRecent for pull to refresh.
                                if (loggedIn) {
                                    LocationListWidget(
                                        emptyMessage = R.string.no_recent_locations.format(AppConfig.appName),
                                        locations = viewModel.recent.current,
                                        locationSource = LocationSource.RECENT,
                                        pullToRefreshAction = viewModel::refreshRecent
                                    )
                                } else {
                                    // Without a user the page shows the prompt built from
                                    // LoginHandler's Recent required-screen data instead of the
                                    // list.
                                    LoginRequiredWidget(
                                        LoginHandler.getRequiredScreen(LoginScreen.Required.Type.Recent).data
                                    )
                                }
                            },
                            {
                                // Mirrors the recent page: the list refreshes with
                                // refreshFavorites when a user is set, and otherwise shows the
                                // prompt for the Favorites type.
                                if (loggedIn) {
                                    LocationListWidget(
                                        emptyMessage = R.string.no_favorite_locations.stringRes,
                                        locations = viewModel.favorites.current,
                                        locationSource = LocationSource.FAVORITE,
                                        pullToRefreshAction = viewModel::refreshFavorites
                                    )
                                } else {
                                    LoginRequiredWidget(
                                        LoginHandler.getRequiredScreen(LoginScreen.Required.Type.Favorites)
                                            .data
                                    )
                                }
                            }
                        )
                    }
                }

                is LocationSearchScreen.Policy -> {
                    // Paints the same background as Main but without systemBarsPadding, so the
                    // content is not inset from the system bars here.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .paint(drawableRes, contentScale = ContentScale.Crop),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The content comes from the data carried by the Policy screen itself; its buttons stack in a column.
                        DynamicScreenView(screenData = screen.data, buttonLayout = { ColumnButtons(it) })
                    }
                }

                is LocationSearchScreen.Secret -> {
                    // Hands off to SecretScreen with the screen's mgr and the shared nav bar; no
                    // background painter or Column is applied in this branch.
                    SecretScreen(screen.mgr, navBar)
                }
            }
        }
    }
}
