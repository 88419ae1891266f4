package com.bradanix.garrorix.util.ui

// Key provider for the playlist alert's itemsIndexed list.
class PlaylistAlertItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Passes both the index and its item to the key lambda; an index outside items throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
