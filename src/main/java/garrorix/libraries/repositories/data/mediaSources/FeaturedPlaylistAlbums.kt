/*
 * Parcelable album source for one featured playlist, ordered by network popularity and unpaged.
 * The playlist id, selection code and MediaType.Album go to the MediaSource.FeaturedPlaylist base,
 * and the object crosses a Parcel as the id followed by the code's enum name.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.AlbumJson

import android.os.Parcel
import android.os.Parcelable

class FeaturedPlaylistAlbums(
    override val playlistId: Int,
    override val selectionCode: SelectionCode
) : AlbumsSource, MediaSource.FeaturedPlaylist<AlbumJson>(
    playlistId,
    selectionCode,
    MediaType.Album
), Parcelable {
    override val defaultSortType: SortType = SortType.NETWORK_POPULARITY
    /**
     * Mutable and starts false; it is not written to the Parcel, so a restored copy is false
     * again.
     */
    override var hasPaging: Boolean = false

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(playlistId)
        parcel.writeString(selectionCode.name)
    }

    class Creator : Parcelable.Creator<FeaturedPlaylistAlbums> {

        /**
         * Reads the id and then the code name, mirroring writeToParcel; a null string or unknown
         * name throws.
         */
        override fun createFromParcel(parcel : Parcel) = FeaturedPlaylistAlbums(parcel.readInt(), SelectionCode.valueOf(parcel.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<FeaturedPlaylistAlbums>(size)
    }

    companion object { @JvmField val CREATOR: Parcelable.Creator<FeaturedPlaylistAlbums> = Creator() }
}
