/*
 * Presents an album list described by a ListMetadataJson as a parcelable MediaSource with no
 * paging; the selection code is read from that metadata and the media type is fixed by the class.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.AlbumJson
import garrorix.libraries.repositories.data.json.ListMetadataJson

import android.os.Parcel
import android.os.Parcelable

class LocationListAlbums(data: ListMetadataJson) :
	MediaSource.LocationList<AlbumJson>
    (data, MediaType.Album),
    AlbumsSource
{
    override val defaultSortType = SortType.NETWORK_POPULARITY

    override fun describeContents() = 0

    // Only the metadata is written, so the Creator rebuilds the object by reading one
    // ListMetadataJson back.
    override fun writeToParcel(out: Parcel, flags: Int)
    {
        data.writeToParcel(out, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LocationListAlbums> = Creator()
    }

    class Creator : Parcelable.Creator<LocationListAlbums> {
        override fun createFromParcel(parcel: Parcel) = LocationListAlbums(ListMetadataJson.CREATOR.createFromParcel(parcel))
        override fun newArray(size: Int) = arrayOfNulls<LocationListAlbums>(size)
    }
}
