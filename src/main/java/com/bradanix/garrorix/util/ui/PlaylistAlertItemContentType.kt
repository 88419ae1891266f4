package com.bradanix.garrorix.util.ui

// Content type provider for the playlist alert's itemsIndexed list; every item has no content type.
class PlaylistAlertItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * The item is read but ignored, so an out-of-range index still throws.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
