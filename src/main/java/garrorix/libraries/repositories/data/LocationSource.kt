/*
 * Enumerates location sources, with UNKNOWN kept as its own value.
 */
package garrorix.libraries.repositories.data

enum class LocationSource {
    NEARBY,
    SEARCH,
    RECENT,
    FAVORITE,
    BOTTOMSHEET,
    NOTIFICATION,
    UNKNOWN,
}
