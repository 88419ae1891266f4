/*
 * Reloads the user, resets the trivia join state to unstarted for the current location, and shows
 * trivia again only when the app can display it.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.util.isTrue

internal suspend fun resetTriviaInner() {
    // Awaited first, because the copy below reads hasAuth from TriviaHandler.user.
    TriviaHandler.userRepo.loadUser()
    // The copy's arguments are evaluated before the assignment, so locationId is compared with the
    // previous state's value.
    TriviaHandler.joinState.value = TriviaHandler.joinState.value.copy(
        hasAuth = TriviaHandler.user.value?.hasAuth.isTrue(),
        locationId = FeatureManager.location?.id,
        // Same location: not connected yet; a different location clears the flag
        showTournamentChooserScreen = if (TriviaHandler.joinState.value.locationId == FeatureManager.location?.id) false else null,
        status = TriviaHandler.JoinStatus.Unstarted
    )
    // onShow runs only if trivia isn't paused, the app is foregrounded, no alert is open and the
    // Trivia tab is selected.
    if (!TriviaHandler.isPaused && !CoreNavigator.isBackgrounded && CoreNavigator.alert.value == null && CheckedInHandler.selectedTab.value == Tab.Trivia) {
        TriviaHandler.onShow()
    }
}
