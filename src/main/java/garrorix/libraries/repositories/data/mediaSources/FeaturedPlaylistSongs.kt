/*
 * Parcelable song source for one featured playlist, ordered by network popularity and unpaged. It
 * passes the playlist id, selection code and MediaType.Song to the MediaSource.FeaturedPlaylist
 * base, and parcels just the id and the code's name.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.SongJson

import android.os.Parcel
import android.os.Parcelable

class FeaturedPlaylistSongs(
    override val playlistId: Int,
    override val selectionCode: SelectionCode
) : SongsSource, MediaSource.FeaturedPlaylist<SongJson>(
    playlistId,
    selectionCode,
    MediaType.Song
), Parcelable {
    override val defaultSortType: SortType = SortType.NETWORK_POPULARITY
    /**
     * Mutable but never parcelled, so a copy rebuilt by Creator starts false again.
     */
    override var hasPaging: Boolean = false

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(playlistId)
        parcel.writeString(selectionCode.name)
    }

    class Creator : Parcelable.Creator<FeaturedPlaylistSongs> {

        /**
         * Must read in writeToParcel's order, int then string; a null string fails on !! and an
         * unknown name fails in valueOf.
         */
        override fun createFromParcel(parcel : Parcel) = FeaturedPlaylistSongs(parcel.readInt(), SelectionCode.valueOf(parcel.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<FeaturedPlaylistSongs>(size)
    }

    companion object { @JvmField val CREATOR: Parcelable.Creator<FeaturedPlaylistSongs> = Creator() }
}
