/*
 * Holds one album record, decoded by kotlinx.serialization from JSON with key "albumId" mapped to
 * id and defaults filling any missing keys, and passed between Android components as a Parcelable.
 * writeToParcel writes the ten fields in a fixed order, and the nested Creator, published through
 * CREATOR, reads them back in that same order, so both sides must change together.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.interfaces.IdAware
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AlbumJson(
    @SerialName("albumId")
    override val id: Int = Int.MIN_VALUE + 1,
    val albumName: String = "",
    val artistId: Int = Int.MIN_VALUE + 1,
    val artistName: String = "",
    val songCount: Int = Int.MIN_VALUE + 1,
    val imageUrl: String = "",
    val explicit: Boolean = false,
    val releaseYear: Int = Int.MIN_VALUE + 1,
    val playCount: Int = Int.MIN_VALUE + 1,
    val blocked: Boolean = false
) : WebJson, IdAware<Int>, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(albumName)
        parcel.writeInt(artistId)
        parcel.writeString(artistName)
        parcel.writeInt(songCount)
        parcel.writeString(imageUrl)
        // Booleans travel as ints, and the Creator treats any nonzero int as true.
        parcel.writeInt(if (explicit) 1 else 0)
        parcel.writeInt(releaseYear)
        parcel.writeInt(playCount)
        parcel.writeInt(if (blocked) 1 else 0)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Reads the fields back in the order writeToParcel wrote them
    class Creator : Parcelable.Creator<AlbumJson> {
        override fun createFromParcel(parcel: Parcel) = AlbumJson(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<AlbumJson?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumJson> = Creator()
    }
}
