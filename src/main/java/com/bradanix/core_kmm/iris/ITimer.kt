/*
 * Declares a timer contract with start, stop and reset, elapsed time, and labelled marks whose
 * intervals come back as nullable Longs.
 */
package com.bradanix.core_kmm.iris

interface ITimer {

    val elapsed: Long
    val isRunning: Boolean
    val isRepeating: Boolean
    fun start()
    fun stop(init: Boolean = false)

    @Throws(Exception::class)
    fun time()
    fun isMarked(label: String): Boolean
    fun mark(label: String = "")
    fun sinceMark(label: String = ""): Long?
    fun betweenMarks(oldLabel: String, newLabel: String): Long?
    fun reset()
}
