package com.bradanix.core_kmm.shared.util

import android.util.Log
import com.bradanix.core_ui.util.Logger

object LogConfig {
    /**
     * Off by default, so nothing reaches any logger until configure enables it.
     */
    var logEnabled: Boolean = false
        private set

    /**
     * Loggers that receive every message
     */
    private var loggers: List<Logger> = listOf(OSLogger())


    /**
     * Enables or disables logging and adds extra loggers
     */
    fun configure(logEnabled: Boolean, vararg otherLogger: Logger) {
        this.logEnabled = logEnabled
        if (otherLogger.isNotEmpty())
            // Loggers are appended on every call and never removed or deduplicated, so passing the
            // same logger twice makes it receive each message twice. OSLogger always stays first.
            loggers = loggers + otherLogger
    }

    /**
     * Internal logging logic
     */
    private fun log(level: Logger.LogLevel, tag: String?, message: String) {
        // One flag gates every logger, including OSLogger.
        if (logEnabled)
            loggers.forEach {
                it.log(level, tag, message)
            }
    }

    /**
     * Passes debug info to the root logger
     */
    @JvmStatic
    fun d(tag: String?, message: String) = log(Logger.LogLevel.Debug, tag, message)

    /**
     * Passes error info to the root logger
     */
    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, message: String?, e: Exception? = null) {
        // The text and the exception's message plus stack trace are joined with a newline into a
        // single Error entry.
        log(
            Logger.LogLevel.Error,
            tag,
            (if (!message.isNullOrEmpty()) message else "") + "\n" +
                    (if (e != null) (e.message ?: "") + e.stackTraceToString() else "")
        )
    }

    /**
     * Passes info level info to the root logger
     */
    @JvmStatic
    fun i(tag: String?, message: String) = log(Logger.LogLevel.Info, tag, message)

    /**
     * Passes a warning to the root logger
     */
    @JvmStatic
    fun w(tag: String?, message: String) = log(Logger.LogLevel.Warning, tag, message)


    /**
     * Default log implementation
     */
    private class OSLogger : Logger {
        /**
         * Forwards to Android's Log
         */
        override fun log(level: Logger.LogLevel, tag: String?, message: String) {
            // The tag is passed through unchanged, including null.
            when (level) {
                Logger.LogLevel.Debug -> Log.d(tag, message)
                Logger.LogLevel.Info -> Log.i(tag, message)
                Logger.LogLevel.Error -> Log.e(tag, message)
                Logger.LogLevel.Warning -> Log.w(tag, message)
            }
        }
    }
}
