/*
 * Drives the music screens as one navigation handler: it turns taps on songs, albums, artists,
 * playlists, ads and the queue into navigation, loading states, alerts and repository calls, and
 * it keeps two shared flows, the home metadata rows and the play queue, for the UI to observe.
 * Login and location callbacks from the base handler clear and reload those flows, and screen
 * changes start or stop a now-playing timer that polls the queue and ads only while the main or
 * queue screen is showing. Playlist edits go through the user music repository, whose playlist
 * list is collected from init and folded into the metadata and any open playlist screen. A nested
 * search manager owns the query, recent-searches and results flows; it feeds debounced queries and
 * realtime client results to collectors in the handler's scope, and its predictive path connects
 * that client first and retries once after a backoff.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.Ad
import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.LocationState
import com.bradanix.core_kmm.barlink.data.PlayQueue
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.Artist
import com.bradanix.core_kmm.barlink.data.music.FeaturedPlaylist
import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.SearchResult
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.music.SortOption
import com.bradanix.core_kmm.barlink.data.music.VenuePlaylist
import com.bradanix.core_kmm.barlink.data.user.LoginClickSource
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.data.user.UserState
import com.bradanix.core_kmm.barlink.iris.search.MusicClient
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.repository.MusicRepo
import com.bradanix.core_kmm.barlink.repository.UserMusicRepo
import com.bradanix.core_kmm.barlink.util.ApiKey
import com.bradanix.core_kmm.barlink.util.ConfigManager
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.util.MultiSelectManager
import com.bradanix.core_kmm.barlink.util.MusicManager
import com.bradanix.core_kmm.barlink.util.PlaylistManager
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.barlink.util.doBackoff
import com.bradanix.core_kmm.barlink.util.getCurrCreditsString
import com.bradanix.core_kmm.barlink.util.onClickAccount
import com.bradanix.core_kmm.barlink.util.onClickMore
import com.bradanix.core_kmm.barlink.util.toMillis
import com.bradanix.core_kmm.shared.iris.KTimer
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.ui.NavBar
import com.bradanix.core_kmm.shared.util.IIrisManager
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.dSafe
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A single object, so every music screen observes the same flows, timer and selection code, and
 * that state lasts across visits until a login or check-in clears it; the suppression covers the
 * Song and MusicManager casts below.
 */
@Suppress("UNCHECKED_CAST")
object MusicHandler : MyNavigationScreenHandler<MusicScreen>(MusicScreen.MainScreen), KoinComponent {
    /**
     * Injected lazily through Koin on first use; internal so the nested search manager and other
     * code in the package can reach the repositories.
     */
    internal val musicRepo: MusicRepo by inject()
    internal val locationRepo: LocationRepo by inject()
    internal val userMusicRepo: UserMusicRepo by inject()
    /**
     * Scheduled only by checkForTimer; onPause, a check-out and any screen other than main or
     * queue cancel it.
     */
    private val nowPlayingTimer: KTimer = KTimer()

    /**
     * Read when building purchases and bottom sheets, so it must be set before the click that uses
     * it; onClickItem overwrites it only when a code is passed, while the featured, venue and
     * favorites handlers set it themselves.
     */
    var selectionCode: SelectionCode = SelectionCode.Unknown()
        internal set

    /**
     * Read anew from FeatureManager on every access, so it follows the current music device rather
     * than a cached one.
     */
    val showVideos: Boolean get() = FeatureManager.musicDevice?.canPlayVideo.isTrue()

    val musicDevice: Device.Music? get() = FeatureManager.musicDevice

    /**
     * Replaced as a whole list rather than edited in place; login and check-in empty it so
     * isLoaded turns false and the inline loader shows again.
     */
    internal val _metadata = MutableStateFlow<List<ItemHolder<ListMetadata, Music>>>(emptyList())
    val metadata: StateFlow<List<ItemHolder<ListMetadata, Music>>> = _metadata.asStateFlow()

    /**
     * Null until a queue load stores one, and set back to null on check-in so a previous venue's
     * queue is never shown.
     */
    internal val _playQueue = MutableStateFlow<PlayQueue?>(null)
    val playQueue: StateFlow<PlayQueue?> = _playQueue.asStateFlow()

    val searchMgr = SearchManager()

    /**
     * The playlist collector runs for the object's lifetime; collectLatest drops unfinished
     * handling of a list when a newer one arrives, and the inline loading status is set before
     * initialize starts work.
     */
    init {
        scope.launch {
            userMusicRepo.playlistList.collectLatest { playlists ->
                whileCollectingPlaylistList(playlists)
            }
        }
        updateIsLoading(LoadingStatus.Inline)
        initialize()
    }

    /**
     * True only when some row has items: [] gives false, [rowA with 0 items] gives false, and
     * [rowA with 0, rowB with 3] gives true.
     */
    internal fun isLoaded(list: List<ItemHolder<ListMetadata, Music>>): Boolean {
        return when {
            list.isEmpty() -> false
            list.any { it.items.isNotEmpty() } -> true
            else -> false
        }
    }

    /**
     * Dispatch goes by runtime type in the order shown, so FeaturedPlaylist and VenuePlaylist are
     * tested before Playlist; a Music of any other type is ignored.
     */
    fun onClickItem(item: Music, selectionCode: SelectionCode? = null) {
        selectionCode?.also { this.selectionCode = it }
        when (item) {
            is MusicPlay -> onClickPlay(item)
            is Album -> onClickAlbum(item)
            is Artist -> onClickArtist(item)
            is FeaturedPlaylist -> onClickFeaturedPlaylist(item)
            is VenuePlaylist -> onClickVenuePlaylist(item)
            is Playlist -> onClickPlaylist(item)
        }
    }

    /**
     * Nothing changes while no location is set; the edit screen gets a plain title bar, and other
     * screens show the venue name or the multi-select label.
     */
    override fun updateNavbar(screen: MusicScreen) {
        FeatureManager.location?.also { location ->
            val device = musicDevice
            val isFreePlay = device?.isFreeplay.isTrue()
            _navBar.value = when (screen) {
                is MusicScreen.UserPlaylistEditScreen -> NavBar(
                    title = (screen.mgr.info.value as Playlist).title,
                    onClickBack = ::onBackClick,
                    onClickAccount = onClickAccount,
                )
                else -> {
                    val isMultiSelect = screen is MusicScreen.MultiSelectScreen
                    NavBar(
                        title = if (isMultiSelect) local(CoreRes.strings.multiSelectMode) else location.name,
                        subtitle = getCurrCreditsString(user.value as User?).takeIf { !isFreePlay }
                            ?: local(CoreRes.strings.free_play),
                        onClickBack = (::onBackClick).takeIf { screen !is MusicScreen.MainScreen },
                        onClickMore = onClickMore.takeIf { !isMultiSelect },
                        onClickAccount = onClickAccount,
                    )
                }
            }
        }
    }

    /**
     * Each time the screen shows, the device check runs again, which restarts the timer when the
     * device can interact.
     */
    override fun onShow() {
        super.onShow()
        verifyMusicDeviceIsAvailable()
    }

    /**
     * isDeviceConnected is stored for the base handler; with a device the timer is checked and an
     * open predictive search reconnects its client, and without one the check runs under a loading
     * indicator.
     */
    private fun verifyMusicDeviceIsAvailable() {
        val device = musicDevice
        isDeviceConnected = device?.canInteract.isTrue()
        if (isDeviceConnected) {
            checkForTimer()
            if (screen.value is MusicScreen.PredictiveSearchScreen) searchMgr.onShowSearch()
        } else launchWithLoading {
            whileLoadingVerifyMusicDeviceIsAvailable()
        }
    }

    /**
     * The timer stops while paused so the queue and ads are not polled in the background.
     */
    override fun onPause() {
        super.onPause()
        nowPlayingTimer.cancel()
    }

    /**
     * The recent-plays row is reloaded only after the last pending purchase, and only if a row
     * with that identifier exists.
     */
    override fun onPurchase(hasMorePurchases: Boolean) {
        super.onPurchase(hasMorePurchases)
        if (!hasMorePurchases) {
            loadSingleMetadata("recent_plays")
        }
    }

    override fun onUserStateChanged(state: UserState) {
        super.onUserStateChanged(state)
        when (state) {
            is UserState.Login -> {
                // Only with a location; the metadata is cleared first so the reload shows the
                // inline loader instead of the previous user's rows.
                FeatureManager.location?.also {
                    _metadata.value = emptyList()
                    loadMetadata()
                }
            }
            is UserState.Updated -> {
                (screen.value as? MusicScreen.MultiSelectScreen)?.mgr?.refreshMaxSongs()
            }
            else -> {}
        }
    }

    /**
     * Runs the suspend overload, whose arguments come in the other order, inside a loading
     * indicator.
     */
    fun <X, T : Music> onClickViewAll(itemHolder: ItemHolder<X, T>, code: SelectionCode) {
        launchWithLoading {
            onClickViewAll(code, itemHolder)
        }
    }

    /**
     * An artist with an empty title gets the inline loader; one with a title gets a spinner.
     */
    internal fun onClickArtist(artist: Artist) {
        launchWithLoading(if (artist.title.isEmpty()) LoadingStatus.Inline else LoadingStatus.Spinner) {
            onClickArtistAction(artist)
        }
    }

    internal fun onClickAlbum(album: Album) {
        launchWithLoading(if (album.title.isEmpty()) LoadingStatus.Inline else LoadingStatus.Spinner) {
            onClickAlbumAction(album)
        }
    }

    internal fun onClickFeaturedPlaylist(fp: FeaturedPlaylist) {
        // Featured playlist id 0 is recorded as local albums; every other id keeps the current
        // selection code.
        if (fp.id == 0) selectionCode = SelectionCode.LocalAlbums
        launchWithLoading(if (fp.title.isEmpty()) LoadingStatus.Inline else LoadingStatus.Spinner) {
            FeaturedPlaylistClickAction(fp)(this)
        }
    }

    internal fun onClickVenuePlaylist(vp: VenuePlaylist) {
        // Every venue playlist counts as staff favorites, whatever code was set before.
        selectionCode = SelectionCode.StaffFavorites
        launchWithLoading(if (vp.title.isEmpty()) LoadingStatus.Inline else LoadingStatus.Spinner) {
            VenuePlaylistClickAction(vp)(this)
        }
    }

    /**
     * Free play shows an alert and stops; with no device a bad-location alert is shown; with no
     * first song, or when authentication is refused, nothing happens; otherwise multi-select opens
     * only if the funds check returns no alert.
     */
    internal fun onClickMultiSelect(mgr: MusicManager<*, *>) {
        val isFreePlay = musicDevice?.isFreeplay.isTrue()
        if (isFreePlay){
            CoreNavigator.sendAlert(CustomAlert.Default(
                title = local(CoreRes.strings.multiSelectFreePlayDialogTitle),
                message = local(CoreRes.strings.multiSelectFreePlayDialogMsg)
            ))
        } else {
            if (mgr != null) {
                // A purchase of the first song is built only to check funds before entering multi-select.
                val device = musicDevice
                if (device != null) {
                    val song = mgr.items.value.firstOrNull() as Song?
                    song?.also {
                        val purchase = Purchase.Music(song, device, Purchase.Type.NORMAL, SelectionCode.getPlayAllMethod(selectionCode))
                        if (CoreNavigator.requireAuth(true, LoginClickSource.PlayMusic)) {
                            val errorAlert = FundsHandler.checkFundsForPurchase(purchase, null)
                            if (errorAlert == null) navigate(
                                MusicScreen.MultiSelectScreen(
                                    MultiSelectManager(
                                        mgr as MusicManager<*, Song>,
                                        SelectionCode.getPlayAllMethod(selectionCode)
                                    )
                                )
                            )
                            else CoreNavigator.sendAlert(errorAlert)
                        }
                    }
                } else CheckedInHandler.showBadLocationAlert()
            }
        }
    }

    //NOTE: In the case of removing faves
    internal fun updateFavoriteStatus(play: MusicPlay, isFavorite: Boolean) {
        // Only removing a Song changes the favorites screen; adding a favorite leaves it as is.
        if (!isFavorite && play is Song) {
            (screen.value  as? MusicScreen.UserFavoritesScreen)?.mgr?.removeItem(play)
        }
    }

    fun onClickSearch() = searchMgr.onClickSearch()

    /**
     * The search manager hears the state first; check-in clears both flows, reloads metadata,
     * resets the screen and forces a fresh timer, check-out stops the timer, and an update reloads
     * the queue and checks the device again.
     */
    override fun onLocationStateChanged(state: LocationState) {
        super.onLocationStateChanged(state)
        val isCheckedIn = state is LocationState.CheckIn
        searchMgr.onLocationStateChanged(isCheckedIn)
        when {
            isCheckedIn -> {
                _metadata.value = emptyList()
                _playQueue.value = null
                loadMetadata()
                resetScreenState()
                checkForTimer(forceReschedule = true)
            }
            state is LocationState.CheckedOut -> {
                nowPlayingTimer.cancel()
            }
            state is LocationState.Updated -> {
                loadQueue(firstRun = false)
                verifyMusicDeviceIsAvailable()
            }
        }
    }

    internal fun onClickPlaylist(playlist: Playlist) {
        // Ids -2 and -1 mark special entries: -2 opens the name dialog to create a playlist, -1
        // opens favorites with the Favorited code, and any other id loads that playlist.
        if (playlist.id == -1) selectionCode = SelectionCode.Favorited
        when (playlist.id) {
            -2 -> CoreNavigator.sendAlert(CustomAlert.PlaylistName(null))
            -1 -> {
                // The favorites list starts on the stored favorites sort type and loads in pages.
                val mgr = MusicManager(
                    holder = ItemHolder(local(CoreRes.strings.myFavorites) as String),
                    hasMultiSelect = true,
                    onClickItem = PlaylistPlayClick(this),
                    hasPaging = true,
                    startPage = PagingArg(musicRepo.favoritesSortType),
                    sortOption = SortOption.Favorites,
                    loadPage = PlaylistFavoritesLoader(),
                )
                // The sort type is followed without being awaited, so the screen opens at once; each
                // sort change is stored for the next visit.
                scope.launch(block = PlaylistSortTypeObserver(mgr))
                navigate(MusicScreen.UserFavoritesScreen(mgr))
            }
            else -> launchWithLoading {
                whileLoadingForOnClickPlaylist(playlist)
            }
        }
    }

    fun onClickQueue() {
        // The queue opens only once authentication succeeds.
        if (CoreNavigator.requireAuth(true, LoginClickSource.Queue)) navigate(MusicScreen.QueueScreen)
    }

    fun onClickAd(ad: Ad) {
        // An ad with no action, or a tap with no location, does nothing; the click report is sent
        // alongside the navigation without being awaited.
        val action = ad.action ?: return
        val locationId = FeatureManager.location?.id ?: return
        scope.launch {
            musicRepo.sendAdClick(ad.id)
        }
        when (action.adAction) {
            // The web target is the action value with location, device type, jukebox and player
            // ids appended, so "x" at location 5 becomes "x?locationId=5&deviceType=..."; for
            // artist, album and playlist ads the value is parsed with toInt, which throws on
            // non-numeric text.
            Ad.AdAction.WEBSITE -> navigate(MusicScreen.AdWebView(action.value + "?locationId=$locationId&deviceType=MobileDeviceBarLink&jukeboxId=${musicDevice?.deviceId}&userId=${(user.value as User?)?.playerId}"))
            Ad.AdAction.ARTIST -> navigateAction(NavAction.GoToArtist(locationId, action.value.toInt(), ""))
            Ad.AdAction.ALBUM -> navigateAction(NavAction.GoToAlbum(locationId, action.value.toInt()))
            Ad.AdAction.PLAYLIST -> navigateAction(NavAction.GoToFeaturedPlaylist(locationId, action.value.toInt()))
            Ad.AdAction.UNKNOWN -> {}
        }
    }

    internal fun onClickPlay(play: MusicPlay) {
        if (CoreNavigator.requireAuth(true, LoginClickSource.PlayMusic)) {
            // The artist link is hidden when already on an artist screen, and buying is hidden for
            // blocked plays and on the queue screen.
            CoreNavigator.showBottomSheet(
                BottomSheet.Purchase(
                    play = play,
                    code = selectionCode,
                    showArtist = screen.value !is MusicScreen.ArtistScreen,
                    showPurchase = !play.blocked && screen.value !is MusicScreen.QueueScreen,
                )
            )
        }
    }

    /**
     * Returning to main clears the search query, opening predictive search reconnects its client,
     * and the timer is rescheduled or cancelled for the new screen.
     */
    override fun onScreenChanged(state: MusicScreen) {
        super.onScreenChanged(state)
        if (state == MusicScreen.MainScreen) searchMgr.resetSearch()
        if (state is MusicScreen.PredictiveSearchScreen) searchMgr.onShowSearch()
        checkForTimer(forceReschedule = true)
    }

    /**
     * The inline loader is shown only while no row has items and stays until a metadata value
     * matches meta; the repository stream is collected every time, and each emission goes to
     * metadataStoreAction.
     */
    internal fun loadMetadata() {
        if (!isLoaded(_metadata.value)) {
            launchWithLoading(LoadingStatus.Inline) {
                _metadata.first { meta(it) }
            }
        }
        scope.launch {
            musicRepo.loadMetadata().collect { metadataStoreAction(it) }
        }
    }

    /**
     * The row is found by identifier in the current metadata; if none matches, nothing is loaded.
     */
    private fun loadSingleMetadata(id: String) {
        val holder = metadata.value.firstOrNull { it.info.identifier == id }
        holder?.also {
            scope.launch {
                loadSingleMetadataUpdate(holder)
            }
        }
    }

    /**
     * Logging sits in runCatching so a logging failure cannot stop the check; a running timer is
     * left alone unless forceReschedule is set.
     */
    private fun checkForTimer(forceReschedule: Boolean = false) {
        runCatching {
            logger.debug { "${MusicHandler.TAG} checkForTimer screen: ${MusicHandler.screen.value}" }
        }.logException("dSafe")
        if (screen.value is MusicScreen.QueueScreen || screen.value is MusicScreen.MainScreen) {
            if (FeatureManager.musicDevice != null){
                if (!nowPlayingTimer.isRunning || forceReschedule) {
                    // count lives in the closure and restarts at 0 on each schedule, so ticks 0, 2
                    // and 4 load ads while 1 and 3 only load the queue; local ads load only on the
                    // main screen.
                    var count = 0
                    nowPlayingTimer.schedule(
                        delay = 15.toMillis(),
                    ) { firstRun ->
                        loadQueue(firstRun = firstRun)
                        // ads are refreshed on every other tick
                        if (count++ % 2 == 0) {
                            loadAds(Ad.AdTypes.Network, 1)
                            if (screen.value is MusicScreen.MainScreen) loadAds(Ad.AdTypes.Local, 2)
                        }
                    }
                }
            }
        } else {
            nowPlayingTimer.cancel()
        }
    }

    /**
     * Fire and forget: no loading indicator, and the caller does not wait for the queue.
     */
    fun loadQueue(firstRun: Boolean) {
        scope.launch {
            loadQueueAction(firstRun)
        }
    }

    fun updatePlaylistName(id: Int, name: String) {
        launchWithLoading {
            whileLoadingForUpdatePlaylistName(id, name)
        }
    }

    internal fun savePlaylist(playlist: Playlist, songs: List<Song>) {
        launchWithLoading {
            whileLoadingForSavePlaylist(playlist, songs)
        }
    }

    fun createPlaylist(name: String, play: MusicPlay? = null) {
        launchWithLoading {
            whileLoadingForCreatePlaylist(name, play)
        }
    }

    /**
     * Each navigation action becomes the matching click built from ids alone, so deep links take
     * the same path as taps.
     */
    fun navigateAction(action: NavAction.Music) {
        runCatching {
            logger.debug { "${MusicHandler.TAG} navigateAction navAction: $action" }
        }.logException("dSafe")
        when (action) {
            is NavAction.GoToAlbum -> onClickAlbum(Album(action.albumId))
            is NavAction.GoToArtist -> onClickArtist(Artist(action.artistId, action.artistName))
            is NavAction.GoToFeaturedPlaylist -> onClickFeaturedPlaylist(FeaturedPlaylist(action.playlistId))
        }
    }

    /**
     * The alert gets the playlist flow itself, so its list stays current while open; -2 creates a
     * playlist that will receive the play, -1 marks it a favorite, and any other id adds it to
     * that playlist.
     */
    fun showPlaylistAlert(play: MusicPlay, code: SelectionCode = SelectionCode.Playlist) {
        CoreNavigator.sendAlert(CustomAlert.PlaylistAlert(
            play = play,
            playlist = userMusicRepo.playlistList,
            onClickPlaylist = { playlist ->
                when (playlist.id) {
                    -2 -> CoreNavigator.sendAlert(CustomAlert.PlaylistName(null, play))
                    -1 -> {
                        scope.launch {
                            showPlaylistAlertCreate(play, code)
                        }
                    }
                    else -> addToPlaylist(playlist.id, play, code)
                }
            }
        ))
    }

    /**
     * Runs without a loading indicator, unlike the other playlist edits.
     */
    internal fun addToPlaylist(playlistId: Int, play: MusicPlay, code: SelectionCode) {
        scope.launch {
            whileLoadingForAddToPlaylistRefresh(playlistId, play, code)
        }
    }

    // An open user playlist takes its entry from the reloaded list, so a rename shows at once;
    // the playlists row shows the reloaded list too.
    private fun whileCollectingPlaylistList(playlists: List<Playlist>) {
        // The playlists row is rebuilt on every emission, and an open playlist whose id is missing
        // from the new list keeps its old info.
        _metadata.value = _metadata.value.withPlaylists(playlists)
        (screen.value as? MusicScreen.UserPlaylistScreen)?.mgr?.let { mgr ->
            playlists.firstOrNull { it.id == mgr.info.value.id }?.let { mgr.updateInfo(it) }
        }
    }

    private fun whileLoadingForOnClickPlaylist(playlist: Playlist) {
        // The manager starts with no songs and fills them through the paging loader.
        val mgr = MusicManager(
            holder = ItemHolder(playlist, emptyList<Song>()),
            hasMultiSelect = true,
            onClickItem = PlaylistDetailsPlayClick(this),
            hasPaging = true,
            loadPage = PlaylistDetailsLoader(playlist)
        )
        // The buttons read mgr.info.value when tapped, so rename and delete use the current name;
        // delete uses the id captured here and goes back on success.
        navigate(
            MusicScreen.UserPlaylistScreen(
                mgr,
                listOf(
                    DynamicButton(local(CoreRes.strings.rename), style = ButtonStyles.Text, action = {
                        CoreNavigator.sendAlert(CustomAlert.PlaylistName(mgr.info.value))
                    }),
                    DynamicButton(local(CoreRes.strings.edit_track_order), style = ButtonStyles.Text, action = {
                        navigate(MusicScreen.UserPlaylistEditScreen(PlaylistManager(mgr)))
                    }),
                    DynamicButton(local(CoreRes.strings.delete), style = ButtonStyles.Text, action = {
                        CoreNavigator.sendAlert(
                            CustomAlert.Default(
                                title = local(CoreRes.strings.delete_playlist_title),
                                message = local(CoreRes.strings.delete_playlist_msg, mgr.info.value.title),
                                positiveButton = DynamicButton(local(CoreRes.strings.delete), action = {
                                    launchWithLoading {
                                        userMusicRepo.deletePlaylist(playlist.id).processFailure().doSuccess { onBackClick() }
                                    }
                                }),
                                negativeButton = DynamicButton(local(CoreRes.strings.cancel), style = ButtonStyles.Text)
                            )
                        )
                    })
                )
            )
        )
    }

    private suspend fun whileLoadingForUpdatePlaylistName(id: Int, name: String) {
        // The repository reloads the playlist list, and the open playlist follows it.
        userMusicRepo.updatePlaylistName(id, name).processFailure()
    }

    /**
     * Only the songs are replaced in a copy of the playlist, so the saved order is the list passed
     * in.
     */
    private suspend fun whileLoadingForSavePlaylist(playlist: Playlist, songs: List<Song>) {
        userMusicRepo.updatePlaylist(playlist.copy(songs = songs)).processFailure().doSuccess {
            // Back on the playlist screen, its songs load again in the saved order.
            onBackClick()
            (screen.value as? MusicScreen.UserPlaylistScreen)?.mgr?.refresh()
        }
    }

    private suspend fun whileLoadingForCreatePlaylist(name: String, play: MusicPlay?) {
        // The created playlist from a successful result and the optional play go to
        // createPlaylistAddAction; a failure stops there.
        userMusicRepo.createPlaylist(name).processFailure().doSuccess { createPlaylistAddAction(it, play) }
    }

    // Entry -1 of the playlist alert is the favorites list.
    private suspend fun showPlaylistAlertCreate(play: MusicPlay, code: SelectionCode) {
        userMusicRepo.updateFavoriteStatus(play, true, code).processFailure()
    }

    private suspend fun whileLoadingForAddToPlaylistRefresh(playlistId: Int, play: MusicPlay, code: SelectionCode) {
        // The open playlist refreshes only when it is the one the play was added to.
        userMusicRepo.addToPlaylist(playlistId, play, code).processFailure().doSuccess {
            (screen.value as? MusicScreen.UserPlaylistScreen)?.mgr?.takeIf { it.info.value.id == playlistId }?.refresh()
        }
    }

    /**
     * Holds the search state for the handler: the query, recent searches, results, the selected
     * tab and an error line, with its collectors running in MusicHandler.scope.
     */
    class SearchManager {
        /**
         * Injected through MusicHandler's Koin component, since this class is not one itself.
         */
        private val irisMgr: IIrisManager by MusicHandler.inject()
        private val searchClient: MusicClient.Search = MusicClient.Search()
        /**
         * Holds the search in flight; a new search cancels it, and each retry replaces it with its
         * own coroutine.
         */
        private var retryJob: Job? = null

        /**
         * Starts from the repository's stored list and is recomputed by updateRecent after each
         * change.
         */
        private val _recentSearches = MutableStateFlow(MusicHandler.musicRepo.recentSearches)
        val recentSearches: StateFlow<List<String>> = _recentSearches.asStateFlow()

        internal val _searchResults = MutableStateFlow(SearchResult())
        val searchResults: StateFlow<SearchResult> = _searchResults.asStateFlow()

        /**
         * Empty means no error; it gets the error message only when every retry has failed.
         */
        internal val _emptyResultDisplay = MutableStateFlow("")
        val emptyResultDisplay: StateFlow<String> = _emptyResultDisplay.asStateFlow()

        /**
         * Computed once when the manager is built, dropping Albums while the albums flag is off;
         * later flag changes do not alter it.
         */
        val availableTabs = SearchResultsTabs.entries.filterNot {
            !ConfigManager.featureFlags.value.albums && it == SearchResultsTabs.Albums
        }

        private val _selectedTab = MutableStateFlow(SearchResultsTabs.Top)
        val selectedTab = _selectedTab

        /**
         * Every write reaches the debounced collector set up in init.
         */
        val query = MutableStateFlow("")

        /**
         * With debounce, typing "a", "ab", "abc" within 250 ms sends only "abc" on; collectLatest
         * then cancels handling of a query or result when a newer one arrives.
         */
        init {
            MusicHandler.scope.launch {
                query.debounce(DELAY_MS).collectLatest {
                    searchQueryCollector(it, this@SearchManager)
                }
            }
            MusicHandler.scope.launch {
                searchClient.searchResults.collectLatest {
                    searchResultCollector(it, this@SearchManager)
                }
            }
        }

        /**
         * Types other than Album, Artist and Song get an empty subtitle.
         */
        fun getPredictiveSubtitle(music: Music): String {
            return when (music) {
                is Album -> local(CoreRes.strings.predictive_results_album, music.artistName)
                is Artist -> local(CoreRes.strings.sortArtist)
                is Song -> local(CoreRes.strings.predictive_results_song, music.artistName)
                else -> ""
            }
        }

        /**
         * Any other type throws IllegalStateException through error.
         */
        fun getSelectionCode(music: Music): SelectionCode {
            return when(music) {
                is Album -> SelectionCode.PredictiveSearchAlbum
                is Artist -> SelectionCode.PredictiveSearchArtist
                is Song -> SelectionCode.PredictiveSearchSong
                else -> error("mobile dev mistake -> invalid music type returned in predictive search $music")
            }
        }

        /**
         * Read from the flags on every use, so switching the flag changes behaviour at once.
         */
        private val isPredictive: Boolean
            get() = (ConfigManager.featureFlags.value.predictiveSearch)

        fun onClickSuggestion(suggestion: String, navigateToResults: Boolean) {
            // Setting the query feeds the debounced search; submitting also runs the full search.
            query.value = suggestion
            if (navigateToResults) onSubmitSearch(query.value)
        }

        fun onClickDelete(queryToRemove: String) {
            // An empty string clears the whole history; otherwise only entries equal to it are
            // removed, and the shown list is filtered again for the current query.
            val newItems = when {
                queryToRemove.isEmpty() -> emptyList()
                else -> MusicHandler.musicRepo.recentSearches.filter { it != queryToRemove }
            }
            MusicHandler.musicRepo.recentSearches = newItems
            updateRecent(this.query.value)
        }

        fun onSubmitSearch(query: String) {
            // The history moves the query to the front and keeps ten: [a, b, c] with b submitted
            // becomes [b, a, c].
            _selectedTab.value = SearchResultsTabs.Top
            this.query.value = query
            MusicHandler.musicRepo.recentSearches = MusicHandler.musicRepo.recentSearches.toMutableList().apply {
                remove(query)
                add(0, query)
            }.take(10)
            updateRecent(query)
            MusicHandler.launchWithLoading(
                status = LoadingStatus.Inline,
                call = {
                    submitSearchAction(query, this@SearchManager)
                }
            )
            // In predictive mode the results screen opens and a full realtime search starts;
            // otherwise only the classic results screen opens.
            if (isPredictive) {
                MusicHandler.navigate(MusicScreen.PredictiveSearchResultScreen)
                doPredictiveSearch(query, true)
            } else {
                MusicHandler.navigate(MusicScreen.SearchResultScreen)
            }
        }

        fun onClickSearch() {
            // Away from the results screens it opens the search entry screen; on them it trims the
            // results and goes back.
            if (MusicHandler.screen.value !is MusicScreen.PredictiveSearchResultScreen
                && MusicHandler.screen.value !is MusicScreen.SearchResultScreen) {
                MusicHandler.navigate(
                    if (isPredictive) MusicScreen.PredictiveSearchScreen else MusicScreen.SearchScreen
                )
            } else {
                // In predictive mode the suggestions and the first ten top results are kept;
                // otherwise the results are emptied.
                _searchResults.value = _searchResults.value.takeIf { isPredictive }?.run {
                    SearchResult(suggestions, top.take(PREDICTIVE_RESULTS_SIZE))
                } ?: SearchResult()
                MusicHandler.onBackClick()
            }
        }

        internal fun updateRecent(query: String) {
            _recentSearches.value = MusicHandler.musicRepo.recentSearches
            // In predictive mode a non-empty query filters by case-insensitive prefix, so "Ro"
            // keeps "rock" and drops "pop".
            if (isPredictive && query.isNotEmpty()) {
                _recentSearches.value = _recentSearches.value.filter {
                    it.lowercase().startsWith(query.lowercase())
                }
            }
        }

        internal fun doPredictiveSearch(query: String, fullResults: Boolean, retryAttempt: Int = 0) {
            // Only a first attempt cancels the previous search, so a retry does not cancel itself.
            if (retryAttempt == 0) retryJob?.cancel()
            retryJob = MusicHandler.scope.launch {
                // A failed attempt 0 backs off and tries attempt 1; if that fails too, attempt 1
                // reaches MAX_RETRIES and the error text is shown; with no location the id sent is
                // 0.
                if (
                    connectIris() &&
                    searchClient.search(query, FeatureManager.location?.id ?: 0, fullResults)
                ) {
                    _emptyResultDisplay.value = ""
                } else if (retryAttempt >= MAX_RETRIES) {
                    _emptyResultDisplay.value = local(CoreRes.strings.error_search_message)
                } else {
                    doBackoff(DELAY_MS, retryAttempt)
                    doPredictiveSearch(query, fullResults,retryAttempt + 1)
                }
            }
        }

        internal fun resetSearch() {
            query.value = ""
        }

        internal fun onLocationStateChanged(checkedIn: Boolean) {
            // On check-in outside predictive mode the client is deregistered from the realtime
            // manager.
            if (checkedIn && !isPredictive) irisMgr.deregisterClient(searchClient)
        }

        fun onClickTab(tab: SearchResultsTabs) {
            _selectedTab.value = tab
        }

        private suspend fun connectIris(): Boolean {
            // Predictive search off returns false without touching the client.
            if (!isPredictive) return false
            runCatching {
                logger.debug { "$TAG connectIris: IN - connectionState: ${irisMgr.state.value}" }
            }.logException("dSafe")
            // A missing key is sent as an empty string; a failed connection clears the results so
            // old ones are not shown.
            val result = ConfigManager.getApiKey(ApiKey.IRIS).orEmpty()
                .let { key -> irisMgr.connectAndRegister(searchClient, key) }
            if (!result) _searchResults.value = SearchResult()
            return result
        }

        fun onShowSearch() {
            // Connects in the background so the entry screen can show at once.
            MusicHandler.scope.launch { connectIris() }
        }

        /**
         * Each label is resolved once, when the enum is first used.
         */
        enum class SearchResultsTabs(val text: String) {
            Top(local(CoreRes.strings.top)),
            Songs(local(CoreRes.strings.songs)),
            Artists(local(CoreRes.strings.artists)),
            Albums(local(CoreRes.strings.albums))
        }

        companion object {
            /**
             * DELAY_MS is both the debounce window and the backoff base; MAX_RETRIES = 1 allows
             * two attempts in total.
             */
            private const val DELAY_MS: Long = 250L
            internal const val PREDICTIVE_RESULTS_SIZE = 10
            private const val MAX_RETRIES = 1
        }
    }
}
