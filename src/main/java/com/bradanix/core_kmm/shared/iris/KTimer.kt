/*
 * Runs a callback on a background coroutine, once after an initial delay and then every delay
 * milliseconds until cancelled. Each schedule call cancels the previous job before launching a new
 * one, so at most the latest loop keeps running.
 */
package com.bradanix.core_kmm.shared.iris

import com.bradanix.core_kmm.shared.util.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class KTimer : ITimer {
    private var job: Job? = null
    // Set while a schedule call is launching its job, so concurrent calls are ignored
    private var starting: Boolean = false
    /**
     * SupervisorJob stops an exception thrown by one action from cancelling the scope, so later
     * schedule calls can still launch jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Expose whether the timer is currently running
    val isRunning: Boolean get() = starting || job?.isActive == true

    override fun cancel() {
        logger.debug { "KMM cancel IN - Timer runningJob = $job" }
        job?.cancel()
        job = null
        starting = false
    }

    override fun schedule(
        delay: Long,
        initialDelay: Long,
        action: (firstTime: Boolean) -> Unit)
    {
        // Set from just before launch until the coroutine starts, so a schedule call made in that
        // window returns without rescheduling.
        if (starting) return
        logger.debug { "KMM schedule IN - Timer with delay: $delay, initialDelay: $initialDelay, runningJob = $job" }
        // This also clears starting, so the flag is set again afterwards.
        cancel()
        starting = true
        job = scope.launch {
            // Cleared once the coroutine begins running, which ends the window in which
            // overlapping schedule calls are dropped.
            starting = false
            delay(initialDelay)
            action(true)
            // A zero or negative delay makes the timer one-shot: the action runs once with
            // firstTime true and the job ends.
            if(delay <= 0) return@launch
            while (true) {
                // Both checks throw on cancellation, so an action never starts after cancel has
                // taken effect between iterations.
                ensureActive()
                logger.verbose { "KMM $this - Timer : starting delay $delay" }
                delay(delay)
                ensureActive()
                logger.verbose { "KMM $this - Timer : triggering action" }
                action(false)
            }
        }
    }
}
