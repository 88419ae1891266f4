/*
 * Lists the display modes a music list item can take, as a sealed hierarchy.
 */
package com.bradanix.garrorix.checked_in.music.compose

import com.bradanix.core_kmm.barlink.data.music.Music

sealed class MusicItemMode{
    data object Search: MusicItemMode()
    data object Queue: MusicItemMode()
    data object Ranked: MusicItemMode()
    data object Track: MusicItemMode()
    data object Normal: MusicItemMode()
    /**
     * Unlike the object modes, these two carry data: a delete callback that takes the Music, and a
     * selection flag.
     */
    data class Edit(val onClickDelete: (Music) -> Unit): MusicItemMode()
    data class MultiSelect(val isSelected: Boolean) : MusicItemMode()
}
