/*
 * Tracks whether the app process is in the foreground and keeps the application Context in a
 * static field. Hilt injects the Context, and construction stores it and registers this observer
 * with ProcessLifecycleOwner. Its ON_START and ON_STOP events then flip the companion flags.
 */
package garrorix.libraries.repositories.util

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlin.jvm.JvmStatic

class Applic @Inject constructor(
    @ApplicationContext private val _context: Context): LifecycleObserver {

    init {
        // Because context is lateinit, reading Applic.context before any instance is built throws.
        context = _context
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Set on stop, not on pause, so a visible app that is only paused is not backgrounded.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        isBackgrounded = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        handleForegrounded = true
        isBackgrounded = false
    }

    companion object {
        var handleCreated: Boolean = true
        var handleForegrounded: Boolean = true

        var isBackgrounded: Boolean = false

        @JvmStatic
        lateinit var context: Context
            private set
    }


}
