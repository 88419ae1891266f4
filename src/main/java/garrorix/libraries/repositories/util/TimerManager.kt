/*
 * Runs an action every period milliseconds on a java.util.Timer thread and remembers when it last
 * ran, so a restart does not fire early. startTimer cancels any earlier timer first. stopTimer
 * keeps lastRefresh.
 */
package garrorix.libraries.repositories.util

import java.util.Timer

class TimerManager(private val period: Long, private val waitPeriodOnStart : Boolean = false) {
    private var refreshTimer: Timer? = null
    @Volatile
    internal var lastRefresh: Long = 0

    fun stopTimer() {
        refreshTimer?.cancel()
    }

    fun startTimer(action: () -> Unit) {
        stopTimer()

        val currentTime = System.currentTimeMillis()
        val timeSinceLastRefresh = currentTime - lastRefresh

        val initialDelay = if (waitPeriodOnStart) {
            period
        }else{
            // For example, with a period of 60000, a last run 20000 ms ago gives a delay of 40000,
            // and one 90000 ms ago gives 0.
            if (timeSinceLastRefresh < period) {
                period - timeSinceLastRefresh
            } else {
                0
            }
        }

        val interval = period


        val timer = kotlin.concurrent.timer(
            initialDelay = initialDelay,
            period = interval
        ) {
            action()
            // Recorded after the action returns, so the next start measures from the end of the
            // run.
            lastRefresh = System.currentTimeMillis()
        }

        refreshTimer = timer
    }
}
