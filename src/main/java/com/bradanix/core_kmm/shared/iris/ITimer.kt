package com.bradanix.core_kmm.shared.iris

/**
 * The action first runs after initialDelay and then repeats every delay until cancel is called.
 */
interface ITimer {

    /**
     * Schedules the [action] to occur after the [delay] time is reached and all subsequent
     * calls occur at threshold of the [delay] time is met.
     * @param delay The delay at which to execute the action
     * @param initialDelay The initial interval before which to execute the first action, default at 0
     * @param action The action to take place.
     */
    fun schedule(delay: Long, initialDelay: Long = 0, action: (Boolean) -> Unit)

    /**
     * Cancel the timer.
     */
    fun cancel()
}
