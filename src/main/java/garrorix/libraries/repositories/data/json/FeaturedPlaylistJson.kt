/*
 * Holds one featured playlist entry for kotlinx serialization; absent fields fall back to empty
 * strings or Constant.NULL_NUMBER, and type is derived from id through getTypeForId unless
 * supplied.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.interfaces.IdAware
import kotlinx.serialization.Serializable

@kotlinx.serialization.Serializable
data class FeaturedPlaylistJson(
    override val id: Int = Constant.NULL_NUMBER,
    val title: String = "",
    val description: String = "",
    val author: String = "",
    val itemsCount: Int = Constant.NULL_NUMBER,
    val imageUrl: String = "",
    val imageCaption: String = "",
    val sequence: Int = Constant.NULL_NUMBER,
    val type: ItemType = getTypeForId(id)
) : WebJson, IdAware<Int> {

    @Serializable
    enum class ItemType {
        ALBUM, SONG
    }

    companion object {
        const val ONE_CREDIT_PLAYS_ID = 0

        /**
         * Only id 0 maps to ALBUM; any other id, such as 5, maps to SONG.
         */
        fun getTypeForId(id: Int): ItemType {
            return if (id == ONE_CREDIT_PLAYS_ID) {
                ItemType.ALBUM
            } else {
                ItemType.SONG
            }
        }
    }
}
