/*
 * Presents an artist list described by a ListMetadataJson as a parcelable MediaSource without
 * paging, whose default sort is network popularity and whose selection code comes from the
 * metadata.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.repositories.data.json.ListMetadataJson

import android.os.Parcel
import android.os.Parcelable

class LocationListArtists(data: ListMetadataJson) :
	MediaSource.LocationList<ArtistJson>
	(data, MediaType.Artist),
    ArtistsSource
{
    override val defaultSortType = SortType.NETWORK_POPULARITY

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        data.writeToParcel(out, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LocationListArtists> = Creator()
    }

    class Creator : Parcelable.Creator<LocationListArtists> {
        override fun createFromParcel(parcel: Parcel) = LocationListArtists(ListMetadataJson.CREATOR.createFromParcel(parcel))
        override fun newArray(size: Int) = arrayOfNulls<LocationListArtists>(size)
    }
}
