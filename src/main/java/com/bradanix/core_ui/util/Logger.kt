/*
 * Defines the sink contract that LogConfig forwards each enabled message to, at one of four
 * levels.
 */
package com.bradanix.core_ui.util

interface Logger {
    enum class LogLevel {
        Debug, Warning, Error, Info
    }

    fun log(level: LogLevel, tag: String?, message: String)
}
