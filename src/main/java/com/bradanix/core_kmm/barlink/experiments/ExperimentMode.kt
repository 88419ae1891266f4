/*
 * Defines the experiment value types and the keys that turn a raw string into the matching value.
 */
package com.bradanix.core_kmm.barlink.experiments

import com.bradanix.core_kmm.shared.util.IdAware

sealed interface ExperimentMode {

    data class HoursToSnooze(val hours: Int) : ExperimentMode

    enum class AppReviewMode(override val id: String) : ExperimentMode, IdAware<String> {
        BALANCE("BALANCE"),
        BONUS("BONUS"),
    }

    enum class Keys {
        AppReviewMode,
        HoursToSnooze;

        /**
         * Unknown ids fall back to BALANCE, and a non-numeric hours string such as "abc" falls
         * back to 72.
         */
        fun getFromId(value: String): ExperimentMode = when (this) {
            AppReviewMode -> ExperimentMode.AppReviewMode.entries.firstOrNull { it.id == value }
                ?: ExperimentMode.AppReviewMode.BALANCE

            HoursToSnooze -> {
                ExperimentMode.HoursToSnooze(value.toIntOrNull() ?: DEFAULT_SNOOZE_LENGTH)
            }
        }
    }

}
