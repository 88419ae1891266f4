/*
 * Parcelable video source for one artist, ordered by network popularity and paged, passing
 * MediaType.Video to the MediaSource.Artist base. It is parcelled as the artist id and then the
 * selection code's name, which Creator reads back in the same order.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.VideoJson

import android.os.Parcel
import android.os.Parcelable

/**
 * Unlike the artist album and song sources, the selection code here has no default value.
 */
class ArtistVideos(override val artistId: Int, override val selectionCode : SelectionCode) : VideosSource, MediaSource.Artist<VideoJson>(
    artistId,
    selectionCode,
    MediaType.Video
), Parcelable {
    override val defaultSortType: SortType = SortType.NETWORK_POPULARITY
    override val hasPaging: Boolean = true

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(artistId)
        parcel.writeString(selectionCode.name)
    }

    class Creator : Parcelable.Creator<ArtistVideos> {

        /**
         * Both reads must follow writeToParcel's order; a null or unknown code name throws.
         */
        override fun createFromParcel(parcel : Parcel) = ArtistVideos(parcel.readInt(), SelectionCode.valueOf(parcel.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<ArtistVideos>(size)
    }

    companion object { @JvmField val CREATOR: Parcelable.Creator<ArtistVideos> = Creator() }
}
