/*
 * Routes log calls through one global on/off switch to a list of sinks: d, i, w and e each hand
 * their level to a private method, which passes the message to every sink only while enabled.
 */
package com.bradanix.core_ui.util

import android.util.Log

object LogConfig {
    /**
     * Starts false, so nothing is emitted until configure enables it.
     */
    var logEnabled: Boolean = false
        private set

    private var loggers: List<Logger> = listOf(OSLogger())

    fun configure(logEnabled: Boolean, vararg otherLogger: Logger) {
        this.logEnabled = logEnabled

        if (otherLogger.isNotEmpty()) {
            // Appends rather than replaces, so repeated calls pile up sinks, duplicates included,
            // and the Android sink stays first.
            loggers = loggers + otherLogger
        }

    }

    private fun log(level: Logger.LogLevel, tag: String?, message: String) {
        if (logEnabled) {
            loggers.forEach { logger ->
                logger.log(level, tag, message)
            }
        }
    }

    @JvmStatic
    fun d(tag: String?, message: String) {
        log(Logger.LogLevel.Debug, tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, message: String?, e: Exception? = null) {
        // Joins message and exception text with a newline; with no message and no exception the
        // output is just the newline.
        log(
            Logger.LogLevel.Error,
            tag,
            "${message?.takeIf { it.isNotEmpty() }.orEmpty()}\n${e?.let { it.message.orEmpty() + it.stackTraceToString() }.orEmpty()}"
        )
    }

    @JvmStatic
    fun i(tag: String?, message: String) {
        log(Logger.LogLevel.Info, tag, message)
    }

    @JvmStatic
    fun w(tag: String?, message: String) {
        log(Logger.LogLevel.Warning, tag, message)
    }

    private class OSLogger : Logger {
        override fun log(level: Logger.LogLevel, tag: String?, message: String) {
            when (level) {
                Logger.LogLevel.Debug -> Log.d(tag, message)
                Logger.LogLevel.Warning -> Log.w(tag, message)
                Logger.LogLevel.Error -> Log.e(tag, message)
                Logger.LogLevel.Info -> Log.i(tag, message)
            }
        }
    }
}
