/*
 * Maps media kinds to explicit integer ids and to plural lowercase names, and looks a kind up
 * again by its id.
 */
package garrorix.libraries.base.data

enum class MediaType(val id: Int) {
    SONG(0),
    ALBUM(1),
    VIDEO(2),
    ARTIST(3),
    FEATURED_PLAYLIST(4);

    /**
     * Derived from the constant name, so FEATURED_PLAYLIST gives "featured_playlists" and SONG
     * gives "songs".
     */
    val serverParam: String = name.lowercase() + "s"

    companion object {
        val values = values()

        /**
         * Matches on the id field rather than the ordinal. An id with no match, such as 5, throws
         * instead of returning a default.
         */
        fun getFromId(id: Int) = values.find { it.id == id } ?: throw IllegalArgumentException("invalid arg")
    }
}
