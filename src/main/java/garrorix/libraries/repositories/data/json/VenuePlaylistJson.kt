/*
 * Holds one playlist decoded by kotlinx.serialization, with every field defaulted so absent JSON
 * keys still decode, and parcelable for Android.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.interfaces.IdAware
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class VenuePlaylistJson(
    val result: Int = -Int.MAX_VALUE,
    @SerialName("playlistId")
    override val id: Int = -Int.MAX_VALUE,
    val title: String = "",
    val creator: String = "",
    val imageUrl: String = "",
    val songs: List<SongJson> = emptyList(),
) : WebJson, IdAware<Int>, Parcelable
