/*
 * Presents a video list described by a ListMetadataJson as a parcelable MediaSource without
 * paging, defaulting to network popularity order.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.VideoJson

import android.os.Parcel
import android.os.Parcelable

class LocationListVideos(data: ListMetadataJson) :
	MediaSource.LocationList<VideoJson>
	(data, MediaType.Video),
    VideosSource
{
    override val defaultSortType = SortType.NETWORK_POPULARITY

    override fun describeContents() = 0

    // Writes just the metadata; Creator.createFromParcel reads one ListMetadataJson and wraps it
    // again, so a round trip yields a new LocationListVideos built on the decoded metadata.
    override fun writeToParcel(out: Parcel, flags: Int)
    {
        data.writeToParcel(out, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LocationListVideos> = Creator()
    }

    class Creator : Parcelable.Creator<LocationListVideos> {
        override fun createFromParcel(parcel: Parcel) = LocationListVideos(ListMetadataJson.CREATOR.createFromParcel(parcel))
        override fun newArray(size: Int) = arrayOfNulls<LocationListVideos>(size)
    }
}
