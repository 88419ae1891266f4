/*
 * Lists the tabs by numeric id, with lookups from an id or from the enum name.
 */
package garrorix.libraries.base.data

enum class TabType(val id: Int) {
    LOCATION_TAB(0),
    PLAYLIST_TAB(1),
    FUNDS_TAB(2),
    ACCOUNT_TAB(3);

    companion object {
        private val values = TabType.values()

        /**
         * Scans every entry, so an id with no match, such as 7, throws IllegalArgumentException.
         */
        fun getFromId(id: Int): TabType {
            var toReturn: TabType? = null
            for (type in values) {
                if (type.id == id)
                    toReturn = type
            }
            if (toReturn == null)
                throw IllegalArgumentException("illegal arg $id")
            else
                return toReturn
        }

        /**
         * Matches the exact, case-sensitive enum name and returns null when none matches, unlike
         * getFromId.
         */
        fun getFromName(name: String): TabType? {
            var toReturn: TabType? = null
            for (type in values) {
                if (type.name == name)
                    toReturn = type
            }
            return toReturn
        }
    }

}
