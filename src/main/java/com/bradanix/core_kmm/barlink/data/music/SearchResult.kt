/*
 * Holds search results in five categories; update merges a later, possibly partial result into the
 * current one.
 */
package com.bradanix.core_kmm.barlink.data.music

data class SearchResult(
    val suggestions: List<String> = emptyList(),
    val top: List<Music> = emptyList(),
    val songs: List<Song> = emptyList(),
    val artists: List<Artist> = emptyList(),
    val albums: List<Album> = emptyList(),
) {
    /**
     * Each category is replaced only when the new list is non-empty; for example, empty new songs
     * with filled new albums keeps the old songs and takes the new albums.
     */
    fun update(newResult: SearchResult): SearchResult {
        return copy(
            suggestions = newResult.suggestions.ifEmpty { suggestions },
            top = newResult.top.ifEmpty { top },
            songs = newResult.songs.ifEmpty { songs },
            artists = newResult.artists.ifEmpty { artists },
            albums = newResult.albums.ifEmpty { albums },
        )
    }

    fun isEmpty() = suggestions.isEmpty() &&
            top.isEmpty() &&
            songs.isEmpty() &&
            artists.isEmpty() &&
            albums.isEmpty()
}
