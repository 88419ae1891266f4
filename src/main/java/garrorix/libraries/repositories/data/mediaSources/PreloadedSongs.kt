/*
 * Keeps a ready list of songs together with the selection code that produced it, and parcels them
 * as count, songs, then code name. Unlike the album and artist sources, its default sort is
 * network popularity and the selection code has no default.
 */
package garrorix.libraries.repositories.data.mediaSources

import kotlinx.parcelize.parcelableCreator
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.SongJson

import android.os.Parcel
import android.os.Parcelable

class PreloadedSongs(override val items: List<SongJson>, override val selectionCode: SelectionCode) :
    MediaSource.Preloaded<SongJson>(items, selectionCode),
    SongsSource {
    override val defaultSortType: SortType = SortType.NETWORK_POPULARITY

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(selectionCode.name)
    }

    class Creator : Parcelable.Creator<PreloadedSongs> {
            override fun createFromParcel(parcel: Parcel): PreloadedSongs {
                val size = parcel.readInt()
                val list = arrayListOf<SongJson>()
                // parcelableCreator looks up the CREATOR generated for SongJson, so each song is
                // read back in the format its writeToParcel wrote.
                repeat(size){list.add(parcelableCreator<SongJson>().createFromParcel(parcel))}
                // valueOf throws if the stored name matches no SelectionCode constant.
                return PreloadedSongs(list, SelectionCode.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<PreloadedSongs?> {
                return arrayOfNulls(size)
            }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreloadedSongs> = Creator()
    }
}
