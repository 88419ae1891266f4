package com.bradanix.core_ui.compose.util

/** Provides dialog data using [DialogData] */
fun interface Dialogable {
    /**
     * Fun interface, so a lambda can implement it; each call builds its dialog.
     */
    fun toDialog(): DialogData
}
