package com.bradanix.core_kmm.barlink.util

/**
 * A header item (album, artist, playlist, title …) with the items listed under it.
 */
data class ItemHolder<X, T>(
    val info: X,
    val items: List<T> = emptyList(),
) {
    // Scroll position of the list showing these items, kept so it is restored when the list comes back.
    var firstVisibleIndex: Int = 0
}
