/*
 * Sort directions: serverParam sends "asc" or "desc", while toString gives display words.
 */
package garrorix.libraries.repositories.data

enum class SortOrder {
    ASC,
    DESC;

    val serverParam = name.lowercase()

    override fun toString() = when (this) {
        ASC -> "Ascending"
        DESC -> "Descending"
    }
}
