/*
 * Declares four feature flags as plain enum constants that carry no data of their own.
 */
package garrorix.libraries.base

enum class Feature {
    SONG_QUEUE,
    AUTO_RELOAD,
    NEW,
    SUPPORT_ALBUM_SEARCH
}
