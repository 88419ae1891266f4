package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.SelectionCode

/**
 * A play waiting for a playlist to be picked, with the selection code the add is recorded under.
 */
data class SelectPlaylistData(val play: MusicPlay, val code: SelectionCode)
