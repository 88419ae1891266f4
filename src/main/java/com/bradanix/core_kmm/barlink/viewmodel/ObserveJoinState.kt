package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler.JoinState
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler.JoinStatus
import com.bradanix.core_kmm.shared.util.Success
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import kotlin.jvm.internal.Ref

/**
 * Processes changes to the [TriviaHandler.joinState] and navigate to the correct screen.
 */
internal suspend fun TriviaHandler.observeJoinState(joinState: JoinState, seenWelcome: Ref.BooleanRef) {
    // Logging is wrapped so a failure while formatting the state cannot stop navigation.
    runCatching {
        logger.d { "new joinState: $joinState" }
    }.logException("dSafe")

    if(joinState.locationId == null) {
        return // wait until the location has been selected
    } else if(!joinState.hasAuth) {
        // Marked as seen so the username step below goes straight to the username screen.
        seenWelcome.element = true
        // user needs to login
        navigate(getWelcomeScreen(false))
        return
    } else if(joinState.status == JoinStatus.Unstarted || joinState.status == JoinStatus.Joining || joinState.status == JoinStatus.Leaving) {
        // Not started, or a join or leave is in progress: stay on the current screen.
        return
    }

    if(showUsernameScreen) {
        // show the welcome screen first unless it has already been seen
        if(seenWelcome.element) {
            navigate(getUsernameScreen())
        } else {
            navigate(getWelcomeScreen(true))
        }
        return
    }


    // Null means undecided; the steps below work out the flag and store it in joinState.
    if(joinState.showTournamentChooserScreen != null) {
        if (joinState.showTournamentChooserScreen == true) {
            getTournamentSchedule()
            navigate(getTournamentChooserScreen())
        } else {
            loadIrisClients()
        }
        return
    }

    val triviaDevice = FeatureManager.triviaDevice ?: return
    val deviceId = triviaDevice.deviceId?.toInt() ?: return

    val schedules = tournamentMgr.getTournamentSchedule(deviceId)

    // A failed schedule lookup is treated the same as having no upcoming tournament.
    TriviaHandler.joinState.value = if(schedules !is Success || schedules.data.nextTournament == null) {
        // No upcoming trivia events
        joinState.copy(showTournamentChooserScreen = false)
    } else {
        // Loaded before isPlayerInTournament is read; players already entered skip the chooser.
        getTournamentPlayerDetails()
        joinState.copy(showTournamentChooserScreen = !isPlayerInTournament)
    }
}
