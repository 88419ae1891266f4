/*
 * Represents the player's favorited songs as a single parcelable song source that pages its
 * results and defaults to date-added order.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType

import android.os.Parcel
import android.os.Parcelable

object PlayerFavoriteSongs : SongsSource {
    override val defaultSortType = SortType.DATE_ADDED
    override val hasPaging = true
    override val selectionCode = SelectionCode.FAVORITED

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        // Writes the int 1; createFromParcel consumes it to keep later reads aligned and returns
        // this same singleton instead of a copy.
        out.writeInt(1)
    }

    @JvmField val CREATOR: Parcelable.Creator<PlayerFavoriteSongs> = Creator()

    class Creator : Parcelable.Creator<PlayerFavoriteSongs> {
        override fun createFromParcel(parcel: Parcel) : PlayerFavoriteSongs {
            parcel.readInt()
            return PlayerFavoriteSongs
        }
        override fun newArray(size: Int) = arrayOfNulls<PlayerFavoriteSongs?>(size)
    }
}
