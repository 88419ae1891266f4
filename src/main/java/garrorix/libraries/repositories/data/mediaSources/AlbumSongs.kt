/*
 * Parcelable song source for one album, sorted by track order and unpaged, which crosses a Parcel
 * as the album id followed by the selection code's enum name.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType

import android.os.Parcel
import android.os.Parcelable

class AlbumSongs(val albumId : Int, override val selectionCode : SelectionCode): SongsSource, Parcelable {

    override val defaultSortType: SortType = SortType.TRACK_ORDER
    /**
     * Mutable but not written to the Parcel, so a copy rebuilt by Creator starts false again.
     */
    override var hasPaging: Boolean = false

    override fun describeContents() = 0

    /**
     * Write order must match the reads in Creator.createFromParcel: the int first, then the
     * string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(albumId)
        parcel.writeString(selectionCode.name)
    }

    class Creator : Parcelable.Creator<AlbumSongs> {

        /**
         * A null string fails on !!, and a name matching no SelectionCode constant makes valueOf
         * throw.
         */
        override fun createFromParcel(parcel : Parcel) = AlbumSongs(parcel.readInt(), SelectionCode.valueOf(parcel.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<AlbumSongs>(size)
    }

    companion object { @JvmField val CREATOR: Parcelable.Creator<AlbumSongs> = Creator() }
}
