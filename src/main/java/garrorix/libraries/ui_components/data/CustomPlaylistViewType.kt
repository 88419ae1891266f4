/*
 * Playlist dialog view types, each with a fixed Int id, which can be turned back into a constant
 * with getFromId.
 */
package garrorix.libraries.ui_components.data

import garrorix.libraries.repositories.interfaces.IdAware

import com.bradanix.core_ui.util.lazyPub

enum class CustomPlaylistViewType(override val id: Int) : IdAware<Int> {
    NEW_NAME(0),
    EDIT_NAME(1),
    SELECT_PLAYLIST(5);

    companion object {
        /**
         * The ids are 0, 1 and 5, so 2 through 4 throw IllegalArgumentException, as does any other
         * unknown id.
         */
        fun getFromId(id: Int): CustomPlaylistViewType = map[id] ?: throw IllegalArgumentException("invalid $id")

        /**
         * Built on first use from values(), keyed by id.
         */
        private val map: Map<Int, CustomPlaylistViewType> by lazyPub {
            values().associateBy { it.id }
        }
    }
}
