package com.bradanix.core_kmm.barlink.data.music

import com.bradanix.core_kmm.shared.util.IdAware

/**
 * The id is the server's list type and media type ("songs", "albums" …).
 */
enum class MusicType(override val id: String) : IdAware<String> {
    Artist("artists"),
    Album("albums"),
    Song("songs"),
    FeaturedPlaylist("playlist"),
    Video("videos"),
    VenuePlaylist("venuePlaylist"),
    Other(""),
}
