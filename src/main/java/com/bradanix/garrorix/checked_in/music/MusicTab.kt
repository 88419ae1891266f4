/*
 * Renders the music tab as a top bar over whichever music screen the handler currently names,
 * cross-fading between screens. The shared metadata and ad map become rows for the main page,
 * where content rows keep their own horizontal scroll states and ad slots resolve to an ad or are
 * dropped. Scroll states for the main list and the search results are created above the screen
 * switch, so they survive navigation. The three per-list search result states are replaced with
 * fresh ones whenever the main screen or a search entry screen is composed.
 */
package com.bradanix.garrorix.checked_in.music

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment

import com.bradanix.garrorix.R
import com.bradanix.garrorix.checked_in.music.compose.ArtistScreen
import com.bradanix.garrorix.checked_in.music.compose.MultiSelectScreen
import com.bradanix.garrorix.checked_in.music.compose.MusicImageItem
import com.bradanix.garrorix.checked_in.music.compose.MusicItemMode
import com.bradanix.garrorix.checked_in.music.compose.MusicListWidget
import com.bradanix.garrorix.checked_in.music.compose.MusicMainScreen
import com.bradanix.garrorix.checked_in.music.compose.MusicSearchResultScreen
import com.bradanix.garrorix.checked_in.music.compose.MusicSearchResultScreenV2
import com.bradanix.garrorix.checked_in.music.compose.MusicSearchScreen
import com.bradanix.garrorix.checked_in.music.compose.MusicSearchScreenV2
import com.bradanix.garrorix.checked_in.music.compose.PlaylistEditScreen
import com.bradanix.garrorix.checked_in.music.compose.PlaylistListScreen
import com.bradanix.garrorix.checked_in.music.compose.QueueScreen
import com.bradanix.garrorix.util.ui.M16_8
import com.bradanix.garrorix.util.ui.TopBarV5
import com.bradanix.garrorix.util.ui.WebView
import com.bradanix.core_kmm.barlink.data.Ad
import com.bradanix.core_kmm.barlink.data.music.FeaturedPlaylist
import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler
import com.bradanix.core_kmm.barlink.viewmodel.MusicScreen
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes

/**
 * Takes the handler that drives navigation and item clicks, and the outer padding that each screen
 * receives.
 */
@Composable
fun MusicTab(
	handler: MusicHandler,
	padding: PaddingValues
) {
	
	// Both states are created outside AnimatedContent, so the main page and search result scroll
	// positions persist while other screens are shown.
	val mainListState = rememberLazyListState()
	val searchResultListState = rememberLazyListState()
	// Three states, one per search result list; the remembered holder below keeps whichever set
	// was assigned last.
	val initialSearchResultScrolls = resetSearchResultScrollStates()
	var searchResultScrolls by remember { mutableStateOf(initialSearchResultScrolls) }
	
	val metadata = MusicHandler.metadata.current
	val adMap = MusicHandler.adMap.current
	
	// Rows are built in metadata order, and rememberLazyListState runs once per holder, ad holders
	// included, so each row's scroll state is tied to its position in this list.
	val mainPageItems = metadata.mapNotNull { holder ->
		val rowScrollState = rememberLazyListState()
		when (val atype = holder.info.adType) {
			null -> {
				// A content holder with no items yields null and is dropped by mapNotNull.
				if (holder.items.isNotEmpty()) MainPageItem.Content(
					rowScrollState,
					holder
				) else null
			}
			
			// The ad list for this type is indexed by adIndex; a missing list or an index out of
			// range (adIndex 2 with only two ads) yields null, so the row is dropped.
			Ad.AdTypes.Network, Ad.AdTypes.Local -> {
				val adList: List<Ad>? = adMap[atype]
				adList
				?.getOrNull(holder.info.adIndex)
				?.let { ad -> MainPageItem.Advertisement(ad) }
			}
		}
	}
	
	val screen = handler.screen.current
	
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		// The nav bar is hidden while the predictive search screens are shown
		val showNavBar =
			screen !is MusicScreen.PredictiveSearchResultScreen && screen !is MusicScreen.PredictiveSearchScreen
		
		TopBarV5(handler.navBar.current, showNavBar)
		
		// Keyed on the screen value, so each change fades the old screen out while the new one
		// fades in.
		AnimatedContent(
			targetState = screen,
			transitionSpec = { fadeIn() togetherWith fadeOut() },
			label = R.string.music_screen.stringRes
		) { musicScreen ->
			when (musicScreen) {

				MusicScreen.MainScreen -> {
					// These states are remembered while this branch stays composed, and SideEffect
					// assigns them after the composition commits. Search results opened later
					// therefore start unscrolled: scroll the results, return here, then search
					// again and each list starts at item 0.
					val freshScrolls = resetSearchResultScrollStates()
					SideEffect { searchResultScrolls = freshScrolls }
					MusicMainScreen(
						MusicHandler,
						mainListState,
						mainPageItems,
						padding
					)
				}
				
				is MusicScreen.AdWebView -> {
					val url = musicScreen.url
					WebView(url)
				}
				
				is MusicScreen.AlbumScreen -> MusicListWidget(
					musicScreen.mgr,
					header = {
						MusicImageItem(musicScreen.mgr.info.current)
					},
					padding = padding,
				) { track ->
					val onClick = remember(musicScreen) {
						{ clickedTrack: Song ->
							musicScreen.mgr.onClickItem(clickedTrack)
						}
					}
					// The click lambda above is remembered per album screen value, so the item
					// gets the same instance across recompositions and a new one only when the
					// screen changes.
					MusicImageItem(track, mode = MusicItemMode.Track, onClickItem = onClick)
				}
				
				is MusicScreen.ArtistScreen -> ArtistScreen(
					musicScreen.artistMgr,
					padding
				)
				
				is MusicScreen.FeaturedPlaylistScreen<*> -> {
					// The cast throws ClassCastException if the manager's current info is not a
					// FeaturedPlaylist; its message becomes the list description.
					val item = musicScreen.mgr.info.current as FeaturedPlaylist
					MusicListWidget(
						musicScreen.mgr, header = {
							MusicImageItem(item)
						},
						description = item.message,
						padding = padding
					)
				}
				
				is MusicScreen.MultiSelectScreen -> MultiSelectScreen(musicScreen.mgr, padding)
				
				// The queue screen carries no manager and only needs the padding.
				MusicScreen.QueueScreen -> QueueScreen(padding)
				
				is MusicScreen.SearchResultScreen -> MusicSearchResultScreen(
					musicScreen,
					searchResultListState,
					searchResultScrolls,
					padding
				)
				
				is MusicScreen.SearchScreen -> {
					// Same reset as on the main screen, so results reached from a new search start
					// at the top.
					val freshScrolls = resetSearchResultScrollStates()
					SideEffect { searchResultScrolls = freshScrolls }
					MusicSearchScreen(
						padding
					)
				}
				
				is MusicScreen.VenuePlaylistScreen -> {
					MusicListWidget(
						musicScreen.mgr,
						header = {
							MusicImageItem(musicScreen.mgr.info.current)
						},
						padding = padding
					)
				}
				
				is MusicScreen.PredictiveSearchScreen -> {
					// Same reset for the predictive search entry screen; the predictive result
					// screen below takes none of these states.
					val freshScrolls = resetSearchResultScrollStates()
					SideEffect { searchResultScrolls = freshScrolls }
					MusicSearchScreenV2(padding)
				}
				
				is MusicScreen.PredictiveSearchResultScreen -> {
					MusicSearchResultScreenV2(padding)
				}
				
				is MusicScreen.UserFavoritesScreen -> MusicListWidget(
					musicScreen.mgr,
					header = {
						Text(musicScreen.mgr.info.current, style = M16_8())
					},
					padding = padding
				)

				is MusicScreen.UserPlaylistEditScreen -> PlaylistEditScreen(musicScreen.mgr,padding)
				
				is MusicScreen.UserPlaylistListScreen -> {
					// Reading the playlist list here recomposes this screen when the list changes.
					val items = musicScreen.playlistList.current
					// Remembered per handler; each clicked Playlist is passed on as Music, through
					// the same click path as the other lists.
					val onClick = remember(handler) {
						{ clickedPlaylist: Playlist ->
							handler.onClickItem(clickedPlaylist as Music)
						}
					}
					PlaylistListScreen(
						items,
						padding,
						onClick
					)
				}
				
				is MusicScreen.UserPlaylistScreen -> {
					// Only this list receives editActions, taken from the screen's editButtons.
					MusicListWidget(
						musicScreen.mgr, header = {
							Text(musicScreen.mgr.info.current.title, style = M16_8())
						},
						padding = padding,
						editActions = musicScreen.editButtons
					)
				}
				
				is MusicScreen.ViewAllScreen<*> -> MusicListWidget(
					musicScreen.mgr,
					header = {
						Text(musicScreen.mgr.info.current as String, style = M16_8())
					},
					padding = padding,
				) { music ->
					val mode = if (musicScreen.showRank) MusicItemMode.Ranked
					else MusicItemMode.Normal
					val onClick = remember(handler) {
						{
							clickedMusic: Music ->
							handler.onClickItem(clickedMusic)
						}
					}
					
					// The mode follows showRank: true draws ranked items, false draws normal ones;
					// clicks go through a lambda remembered per handler.
					MusicImageItem(music, mode = mode, onClickItem = onClick)
				}
			}
		}
	}
}

// Fresh scroll states for the three search result lists
@Composable
private fun resetSearchResultScrollStates(): List<LazyListState> = listOf(
	rememberLazyListState(),
	rememberLazyListState(),
	rememberLazyListState()
)

/**
 * One row of the main music page: a horizontal list of music with its own scroll state, or an
 * advertisement.
 */
sealed class MainPageItem {
	// A content row pairing a metadata holder with the scroll state of its horizontal list,
	// remembered in MusicTab.
	class Content(
		val scrollState: LazyListState,
		val holder: ItemHolder<ListMetadata, Music>
	) : MainPageItem()

	// An ad row, created only when the ad map has an ad at the holder's adIndex.
	class Advertisement(val ad: Ad) : MainPageItem()
}
