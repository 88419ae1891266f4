/*
 * Serializable playlist model for the Music interface: the id is read from the "playlistId" key,
 * and album art is read from "albumImages" and then de-duplicated by image URL.
 */
package com.bradanix.core_kmm.barlink.data.music

import com.bradanix.core_kmm.CoreRes
import dev.icerock.moko.resources.desc.image.ImageDesc
import dev.icerock.moko.resources.desc.image.asImageDesc
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Playlist(
    @SerialName("playlistId")
    override val id: Int,
    override val title: String = "",
    val songs: List<Song> = emptyList(),
    @SerialName("albumImages") private val rawAlbumImages: List<Album> = emptyList(),
    val defaultImage: ImageDesc = CoreRes.images.empty_playlist.asImageDesc(),
    val songCount: Int = 0,
) : Music {

    /**
     * Both are fixed as empty strings for every playlist rather than taken as constructor
     * parameters.
     */
    override val subtitle: String = ""
    override val imageUrl: String = ""

    // Albums with duplicate image URLs removed, keeping the first occurrence
    @Transient
    val albumImages = rawAlbumImages.distinctBy { it.imageUrl }

    companion object {
        /**
         * These two special ids are negative and differ from each other.
         */
        const val MyFavorites_Id: Int = -1
        const val Create_Id: Int = -2
    }
}
