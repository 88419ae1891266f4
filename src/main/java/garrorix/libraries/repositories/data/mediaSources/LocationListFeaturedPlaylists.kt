/*
 * Presents a featured-playlist list described by a ListMetadataJson as a parcelable MediaSource
 * without paging, whose default order is the one the server returns.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.FeaturedPlaylistJson
import garrorix.libraries.repositories.data.json.ListMetadataJson

import android.os.Parcel
import android.os.Parcelable

class LocationListFeaturedPlaylists(data: ListMetadataJson) : MediaSource.LocationList<FeaturedPlaylistJson>(data, MediaType.FeaturedPlaylist), FeaturedPlaylistsSource
{
    override val defaultSortType = SortType.FROM_SERVER

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        data.writeToParcel(out, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LocationListFeaturedPlaylists> = Creator()
    }

    class Creator : Parcelable.Creator<LocationListFeaturedPlaylists> {
        /**
         * Reads the same single ListMetadataJson that writeToParcel wrote; the media type is not
         * in the parcel because the class always supplies MediaType.FeaturedPlaylist.
         */
        override fun createFromParcel(parcel: Parcel) = LocationListFeaturedPlaylists(ListMetadataJson.CREATOR.createFromParcel(parcel))
        override fun newArray(size: Int) = arrayOfNulls<LocationListFeaturedPlaylists>(size)
    }
}
