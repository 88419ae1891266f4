/*
 * Refreshes the play queue state, picking its source by which music screen is showing.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.PlayQueue

internal suspend fun loadQueueAction(firstRun: Boolean) {
    when {
        // On the main screen, jukebox details load first, then the queue shows only the device's
        // now-playing item and no queued entries.
        MusicHandler.screen.value is MusicScreen.MainScreen -> {
            val loc = MusicHandler.locationRepo

            loc.loadJukeboxDetails()
            MusicHandler._playQueue.value = PlayQueue(
                nowPlaying = FeatureManager.musicDevice?.nowPlaying,
                playQueue = listOf()
            )
        }

        else -> MusicHandler._playQueue.value =
            MusicHandler.musicRepo.loadPlayQueue(firstRun).dataOrNull
    }
}
