/*
 * Sort directions, sent to the server as lowercase names and labelled in words by toString.
 */
package garrorix.libraries.base.data

enum class SortOrder {
    ASC, DESC;

    val serverParam: String = this.name.lowercase()

    override fun toString(): String {
        return when(this) {
            ASC -> "Ascending"
            DESC -> "Descending"
        }
    }
}
