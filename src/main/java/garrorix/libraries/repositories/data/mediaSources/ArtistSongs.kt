/*
 * Parcelable song source for one artist, ordered by network popularity and paged. The artist id,
 * selection code and MediaType.Song go to the MediaSource.Artist base; only the id and the code's
 * name are parcelled, and Creator reads them back.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.SongJson

import android.os.Parcel
import android.os.Parcelable

/**
 * The selection code defaults to SEARCH_ARTIST when omitted.
 */
class ArtistSongs(override val artistId: Int, override val selectionCode : SelectionCode = SelectionCode.SEARCH_ARTIST) : SongsSource, MediaSource.Artist<SongJson>(
    artistId,
    selectionCode,
    MediaType.Song
), Parcelable {
    override val defaultSortType: SortType = SortType.NETWORK_POPULARITY
    /**
     * Fixed true, unlike AlbumSongs and ArtistAlbums, which report no paging.
     */
    override val hasPaging: Boolean = true

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(artistId)
        parcel.writeString(selectionCode.name)
    }

    class Creator : Parcelable.Creator<ArtistSongs> {

        override fun createFromParcel(parcel : Parcel) = ArtistSongs(parcel.readInt(), SelectionCode.valueOf(parcel.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<ArtistSongs>(size)
    }

    companion object { @JvmField val CREATOR: Parcelable.Creator<ArtistSongs> = Creator() }
}
