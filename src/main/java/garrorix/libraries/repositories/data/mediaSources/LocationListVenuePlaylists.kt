/*
 * Presents a venue-playlist list described by a ListMetadataJson as a parcelable MediaSource
 * without paging and with server order as its default sort.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.VenuePlaylistJson

import android.os.Parcel
import android.os.Parcelable

/**
 * Implementing VenuePlaylistSource lets it be passed wherever that narrower source type is
 * expected, and the type argument ties its items to VenuePlaylistJson.
 */
class LocationListVenuePlaylists(data: ListMetadataJson) : MediaSource.LocationList<VenuePlaylistJson>(data, MediaType.VenuePlaylist), VenuePlaylistSource
{
    override val defaultSortType = SortType.FROM_SERVER

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        data.writeToParcel(out, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LocationListVenuePlaylists> = Creator()
    }

    class Creator : Parcelable.Creator<LocationListVenuePlaylists> {
        override fun createFromParcel(parcel: Parcel) = LocationListVenuePlaylists(ListMetadataJson.CREATOR.createFromParcel(parcel))
        override fun newArray(size: Int) = arrayOfNulls<LocationListVenuePlaylists>(size)
    }
}
