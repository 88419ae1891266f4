/*
 * Defines the music search messages: an outgoing Search request and an incoming RawSearchResponse
 * of phrase counts and typed result items. The sealed interface is encoded through
 * MusicMessageSerializer, while the nested classes use generated serializers. A result item
 * becomes a Song, Album or Artist through toMusic, picked by its type field.
 */
package com.bradanix.core_kmm.barlink.iris.search

import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.Artist
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.service.MusicMessageSerializer
import com.bradanix.core_kmm.shared.util.createUUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = MusicMessageSerializer::class)
sealed interface MusicMessage {
    @Serializable
    data class Search(
        val query: String,
        val locationId: Int,
        @SerialName("suggestions")
        val suggestionParams: SearchParams.Phrase,
        @SerialName("predictive")
        val musicParams: SearchParams.Music
    ) : MusicMessage {
        /**
         * Declared in the class body, so type and id stay out of the constructor, equals, hashCode
         * and copy.
         */
        @SerialName("message.type")
        val type: String = MusicMessageType.PredictiveSearch.id

        /**
         * Each instance calls createUUID, so two equal Search values, or a copy, carry different
         * ids.
         */
        @SerialName("message.id")
        val id: String = createUUID()
    }

    @Serializable
    data class RawSearchResponse(
        val message: SearchResponse
    ) : MusicMessage {

        /**
         * The wire names cross over: "phrases" fills suggestions, and "suggestions" fills results.
         */
        @Serializable
        data class SearchResponse(
            val query: String,
            @SerialName("phrases")
            val suggestions: Map<String, Int>,
            @SerialName("suggestions")
            val results: List<MusicSearchItem>
        )

        enum class SearchMusicType {
            song,
            album,
            artist
        }

        /**
         * Fields missing from the payload fall back to empty text, 0 or false; typesenseId, type,
         * id, title and popularity have no default and must be present.
         */
        @Serializable
        data class MusicSearchItem(
            val typesenseId: String,
            val type: SearchMusicType,
            val id : Int,
            val title: String,
            val artist: String = "",
            val artistId: Int = 0,
            val albumId: Int = 0,
            val genres: List<Int> = emptyList(),
            val imageUrl: String = "",
            val popularity: Int,
            val explicit: Boolean = false,
            val blocked: Boolean = false,
            val local: Boolean = false,
        ) {
            /**
             * typesenseId, genres and popularity are dropped for every type.
             */
            fun toMusic(): Music = when (type) {
                SearchMusicType.song -> Song(
                    songId = id,
                    title = title,
                    artistName = artist,
                    artistId = artistId,
                    albumId = albumId,
                    imageUrl = imageUrl,
                    blocked = blocked,
                    explicit = explicit,
                    local = local,
                )
                // Album drops albumId and local; title becomes albumName.
                SearchMusicType.album -> Album(
                    id = id,
                    albumName = title,
                    artistId = artistId,
                    artistName = artist,
                    imageUrl = imageUrl,
                    explicit = explicit,
                    blocked = blocked
                )
                // The title becomes the artist name.
                SearchMusicType.artist -> Artist(
                    id = id,
                    artistName = title,
                    imageUrl = imageUrl,
                    blocked = blocked
                )
            }
        }
    }
}
