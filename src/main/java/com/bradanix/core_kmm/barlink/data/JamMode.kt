/*
 * Serializable jam modes; constants are encoded by name, so renaming one breaks decoding.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable
enum class JamMode {
    MUSIC_VIDEO,
    TRIVIA,
    MUSIC_BINGO
}
