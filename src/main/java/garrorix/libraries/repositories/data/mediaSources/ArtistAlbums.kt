/*
 * Parcelable album source for one artist, sorted by release year and unpaged. It hands the artist
 * id, selection code and MediaType.Album to the MediaSource.Artist base, and parcels only the id
 * and the code's name, from which Creator rebuilds it.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.AlbumJson

import android.os.Parcel
import android.os.Parcelable

/**
 * The selection code defaults to SEARCH_ARTIST when callers give only an artist id.
 */
class ArtistAlbums(override val artistId: Int, override val selectionCode : SelectionCode = SelectionCode.SEARCH_ARTIST) : AlbumsSource, MediaSource.Artist<AlbumJson>(
    artistId,
    selectionCode,
    MediaType.Album
), Parcelable {
    override val defaultSortType: SortType = SortType.RELEASE_YEAR
    /**
     * Mutable but not parcelled, so an unparcelled copy is false again.
     */
    override var hasPaging: Boolean = false

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(artistId)
        parcel.writeString(selectionCode.name)
    }

    class Creator : Parcelable.Creator<ArtistAlbums> {

        /**
         * Reads mirror writeToParcel's order; a null or unknown code name throws.
         */
        override fun createFromParcel(parcel : Parcel) = ArtistAlbums(parcel.readInt(), SelectionCode.valueOf(parcel.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<ArtistAlbums>(size)
    }

    companion object { @JvmField val CREATOR: Parcelable.Creator<ArtistAlbums> = Creator() }
}
