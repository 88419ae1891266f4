/*
 * Keeps experiment values in an observable map keyed by experiment, filled through addConfig and
 * read by hoursToSnooze.
 */
package com.bradanix.core_kmm.barlink.experiments

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent

object ExperimentManager : KoinComponent {

    private val _remoteConfig = MutableStateFlow<Map<ExperimentMode.Keys, ExperimentMode>>(
        emptyMap()
    )
    val remoteConfig: StateFlow<Map<ExperimentMode.Keys, ExperimentMode>> = _remoteConfig.asStateFlow()

    fun addConfig(key: ExperimentMode.Keys, mode: ExperimentMode) {
        // Assigns a new map so collectors see the change, and a repeated key overwrites its
        // earlier mode.
        _remoteConfig.value += key to mode
    }

    val hoursToSnooze: ExperimentMode.HoursToSnooze get() {
        // Absent key or a different mode type yields the default hours.
        return _remoteConfig.value[ExperimentMode.Keys.HoursToSnooze] as? ExperimentMode.HoursToSnooze
            ?: ExperimentMode.HoursToSnooze(DEFAULT_SNOOZE_LENGTH)
    }
}
