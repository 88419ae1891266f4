/*
 * Holds one playlist as read from JSON and also passes it between Android components as a
 * hand-written Parcelable. writeToParcel and Creator.createFromParcel must use the same field
 * order: id, title, the song count then each song, the album count then each album, then
 * songCount. Each list is preceded by its length so the reader knows how many nested items to
 * read.
 */
package garrorix.libraries.repositories.data.json

import kotlinx.parcelize.parcelableCreator
import garrorix.libraries.repositories.interfaces.IdAware
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaylistJson(
    @SerialName("playlistId")
    override val id: Int = Int.MIN_VALUE + 1,
    val title: String = "",
    val songs: List<SongJson> = emptyList(),
    val albumImages: List<AlbumJson> = emptyList(),
    val songCount: Int = 0,
): WebJson, IdAware<Int>, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(title)
            // For example, two songs and one album are written as: id, title, 2, song, song, 1,
            // album, songCount.
            writeInt(songs.size)
            songs.forEach { song ->
                song.writeToParcel(dest, flags)
            }
            writeInt(albumImages.size)
            albumImages.forEach { albumImage ->
                albumImage.writeToParcel(dest, flags)
            }
            // songCount is stored on its own and is not taken from songs.size.
            writeInt(songCount)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaylistJson> = Creator()
    }

    class Creator : Parcelable.Creator<PlaylistJson> {
        override fun createFromParcel(parcel: Parcel): PlaylistJson {
            val id = parcel.readInt()
            // writeToParcel always writes title from a non-null String, so !! holds for parcels it
            // produced.
            val title = parcel.readString()!!
            val songs = parcel.readInt().let { size ->
                mutableListOf<SongJson>().also { list ->
                    repeat(size) {
                        list.add(parcelableCreator<SongJson>().createFromParcel(parcel))
                    }
                }
            }
            val albumImages = parcel.readInt().let { size ->
                mutableListOf<AlbumJson>().also { list ->
                    repeat(size) {
                        list.add(AlbumJson.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val songCount = parcel.readInt()
            return PlaylistJson(
                id,
                title,
                songs,
                albumImages,
                songCount,
            )
        }

        override fun newArray(size: Int): Array<PlaylistJson?> {
            return arrayOfNulls(size)
        }
    }
}
