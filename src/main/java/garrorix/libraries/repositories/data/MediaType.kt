/*
 * A sealed family of singleton descriptors pairs each kind of media with the kotlinx serializer
 * for its JSON model and, for some kinds, a server parameter name. The type argument T ties both
 * together, so a caller holding a MediaType<T> gets a KSerializer<T> that decodes into the
 * matching Json class. Artist, Album, Song and Video override serverParam, while the three
 * playlist kinds inherit the base getter.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.data.json.AlbumJson
import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.repositories.data.json.FeaturedPlaylistJson
import garrorix.libraries.repositories.data.json.PlaylistJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.VenuePlaylistJson
import garrorix.libraries.repositories.data.json.VideoJson

import kotlinx.serialization.KSerializer

/**
 * T is the JSON model this kind decodes to, and serializer() must return the serializer for
 * exactly that type.
 */
sealed class MediaType<T> {
    abstract fun serializer(): KSerializer<T>
    /**
     * Kinds that do not override this getter all share the base value.
     */
    open val serverParam: String
        get() = ""


    object Artist : MediaType<ArtistJson>() {
        override val serverParam: String
            get() = "artists"

        override fun serializer(): KSerializer<ArtistJson> = ArtistJson.serializer()
    }

    object Album : MediaType<AlbumJson>() {
        override val serverParam: String
            get() = "albums"

        override fun serializer(): KSerializer<AlbumJson> = AlbumJson.serializer()
    }

    object Song : MediaType<SongJson>() {
        override val serverParam: String
            get() = "songs"

        override fun serializer(): KSerializer<SongJson> = SongJson.serializer()
    }

    /**
     * Has no serverParam override, as with Playlist and FeaturedPlaylist below.
     */
    object VenuePlaylist : MediaType<VenuePlaylistJson>() {
        override fun serializer(): KSerializer<VenuePlaylistJson> = VenuePlaylistJson.serializer()
    }

    object Playlist : MediaType<PlaylistJson>() {
        override fun serializer(): KSerializer<PlaylistJson> = PlaylistJson.serializer()
    }

    object FeaturedPlaylist : MediaType<FeaturedPlaylistJson>() {
        override fun serializer(): KSerializer<FeaturedPlaylistJson> = FeaturedPlaylistJson.serializer()
    }

    object Video : MediaType<VideoJson>() {
        override val serverParam: String
            get() = "videos"

        override fun serializer(): KSerializer<VideoJson> = VideoJson.serializer()
    }
}
