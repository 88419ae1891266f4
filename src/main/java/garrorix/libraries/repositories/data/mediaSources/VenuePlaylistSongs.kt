/*
 * Names a venue playlist's songs by playlist id instead of holding them, so only the id and the
 * selection code name are parcelled and restored, in that order.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType

import android.os.Parcel
import android.os.Parcelable

class VenuePlaylistSongs(val playlistId : Int, override val selectionCode: SelectionCode) : SongsSource {
    /**
     * Reports no paging for this source, since only the playlist id is kept here and not the
     * songs.
     */
    override val hasPaging: Boolean
        get() = false
    override val defaultSortType: SortType = SortType.FROM_SERVER

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(playlistId)
        parcel.writeString(selectionCode.name)
    }

    class Creator : Parcelable.Creator<VenuePlaylistSongs> {
        override fun createFromParcel(parcel: Parcel): VenuePlaylistSongs {
            // Reads the id before the name, in the order writeToParcel wrote them.
            return VenuePlaylistSongs(parcel.readInt(), SelectionCode.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<VenuePlaylistSongs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VenuePlaylistSongs> = Creator()
    }
}
