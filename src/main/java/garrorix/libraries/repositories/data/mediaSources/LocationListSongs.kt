/*
 * Presents a song list described by a ListMetadataJson as a parcelable MediaSource without paging,
 * kept in server order by default; its selection code is taken from the metadata on each read.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.SongJson

import android.os.Parcel
import android.os.Parcelable

class LocationListSongs(data: ListMetadataJson) :
	MediaSource.LocationList<SongJson>
	(data, MediaType.Song),
    SongsSource
{
    override val defaultSortType = SortType.FROM_SERVER

    override fun describeContents() = 0

    // The parcel holds only the metadata, so any field added here must also be read in Creator, in
    // the same order.
    override fun writeToParcel(out: Parcel, flags: Int)
    {
        data.writeToParcel(out, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LocationListSongs> = Creator()
    }

    class Creator : Parcelable.Creator<LocationListSongs> {
        override fun createFromParcel(parcel: Parcel) = LocationListSongs(ListMetadataJson.CREATOR.createFromParcel(parcel))
        override fun newArray(size: Int) = arrayOfNulls<LocationListSongs>(size)
    }
}
