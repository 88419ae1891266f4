/*
 * Represents the player's playlist collection as a single parcelable source that does not page and
 * keeps server order by default.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType

import android.os.Parcel
import android.os.Parcelable

object PlayerPlaylists : PlaylistsSource {
    override val hasPaging = false
    override val selectionCode = SelectionCode.PLAYLIST
    override val defaultSortType = SortType.FROM_SERVER

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        // Writes the int 1, which createFromParcel reads and discards before returning the
        // singleton; no other state goes into the parcel.
        out.writeInt(1)
    }

    @JvmField val CREATOR: Parcelable.Creator<PlayerPlaylists> = Creator()

    class Creator : Parcelable.Creator<PlayerPlaylists> {
        override fun createFromParcel(parcel: Parcel) : PlayerPlaylists {
            parcel.readInt()
            return PlayerPlaylists
        }
        override fun newArray(size: Int) = arrayOfNulls<PlayerPlaylists>(size)
    }
}
