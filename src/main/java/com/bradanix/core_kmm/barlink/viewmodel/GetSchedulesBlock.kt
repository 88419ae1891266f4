/*
 * Loads schedules for the current location and applies them, showing a spinner only when the
 * Schedule tab is open and still empty.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.shared.ui.LoadingStatus

suspend fun TriviaHandler.getSchedulesBlock() {

    val loc = FeatureManager.location ?: return
    val locationId = loc.id

    val sc = scheduleClient ?: return

    // A refresh while schedules are already shown keeps them visible instead of covering them with
    // a spinner.
    if (_selectedTab.value == TriviaScreen.Tab.Schedule) {
        if (_schedules.value == null) {
            updateIsLoading(LoadingStatus.Spinner)
        }
    }

    tournamentMgr.getSchedules(
        scheduleId = sc.creds.scheduleId,
        locationId = locationId
    ).processFailureForTab(TriviaScreen.Tab.Schedule).doSuccess {
        applySchedules(it)
    }

    updateIsLoading(LoadingStatus.None)
}
