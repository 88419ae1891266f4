/*
 * Represents the songs of one playlist as a paging song source in track order, parcelled by
 * writing the PlaylistJson alone.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.PlaylistJson

import android.os.Parcel
import android.os.Parcelable

class PlayerPlaylistSongs(val playlist: PlaylistJson) : SongsSource {
    override val defaultSortType = SortType.TRACK_ORDER
    override val hasPaging = true
    override val selectionCode = SelectionCode.PLAYLIST

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        playlist.writeToParcel(out, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PlayerPlaylistSongs> = Creator()
    }

    class Creator : Parcelable.Creator<PlayerPlaylistSongs> {
        override fun createFromParcel(parcel: Parcel) : PlayerPlaylistSongs {
            // Reads back the PlaylistJson written by writeToParcel and wraps it in a new source;
            // any field added to this class must be written and read here in the same order.
            val playlist = PlaylistJson.CREATOR.createFromParcel(parcel)
            return PlayerPlaylistSongs(playlist)
        }
        override fun newArray(size: Int) = arrayOfNulls<PlayerPlaylistSongs?>(size)
    }
}
