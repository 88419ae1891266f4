/*
 * Maps tab ids 0–4 to tabs, looked up by id or by constant name.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.interfaces.IdAware
import com.bradanix.core_ui.util.lazyPub

enum class TabType(override val id: Int) : IdAware<Int> {
    LOCATION_TAB(0),
    PLAYLIST_TAB(1),
    FUNDS_TAB(2),
    ARCADE_TAB(3),
    ACCOUNT_TAB(4),
    ;

    companion object {
        private val map by lazyPub { TabType.values().associateBy { it.id } }

        /**
         * An unknown id throws IllegalArgumentException instead of falling back.
         */
        fun getFromId(id: Int): TabType = map[id] ?: throw IllegalArgumentException("invalid id: $id")

        /**
         * A name that matches no constant exactly returns null.
         */
        fun getFromName(name: String) = runCatching { valueOf(name) }.getOrNull()
    }
}
