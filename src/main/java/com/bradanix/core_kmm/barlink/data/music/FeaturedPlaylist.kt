/*
 * Models a serializable playlist that implements Music, storing the JSON description field as
 * message. When no type is given, the default is computed from the decoded id through the
 * companion's lookup.
 */
package com.bradanix.core_kmm.barlink.data.music

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeaturedPlaylist(
    override val id: Int,
    override val title: String = "",
    @SerialName("description")
    val message: String = "",
    val author: String = "",
    val itemsCount: Int = 0,
    override val imageUrl: String = "",
    val imageCaption: String = "",
    val sequence: Int = 0,
    val type: ItemType = getTypeForId(id)
): Music {

    @Serializable
    enum class ItemType{
        ALBUM,
        SONG
    }

    companion object{
        /**
         * An id of 0 gives ALBUM when type is missing; for example, id 5 gives SONG.
         */
        const val ONE_CREDIT_PLAYS_ID = 0

        // The one-credit-plays playlist holds albums; every other playlist holds songs.
        fun getTypeForId(id: Int): ItemType{
            if(id == ONE_CREDIT_PLAYS_ID){
                return ItemType.ALBUM
            }
            return ItemType.SONG
        }
    }

    /**
     * This is not a constructor parameter, so it is empty when a playlist is constructed directly.
     */
    override val subtitle: String = ""
}
