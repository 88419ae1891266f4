/*
 * Holds a preloaded list of artists as a media source that defaults to the artist search
 * selection, and writes it to a Parcel as a count, each artist, then the selection code name.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.ArtistJson

import android.os.Parcel
import android.os.Parcelable

class PreLoadedArtists(override val items: List<ArtistJson>, override val selectionCode: SelectionCode = SelectionCode.SEARCH_ARTIST) :
    MediaSource.Preloaded<ArtistJson>(items, selectionCode),
    ArtistsSource {
    override val defaultSortType: SortType = SortType.FROM_SERVER

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this layout needs the same change in Creator.createFromParcel, which reads the
     * fields back by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(selectionCode.name)
    }

    class Creator : Parcelable.Creator<PreLoadedArtists> {
            override fun createFromParcel(parcel: Parcel): PreLoadedArtists {
                val size = parcel.readInt()
                val list = arrayListOf<ArtistJson>()
                // Reads exactly size artists, so an empty list was written as a zero count,
                // nothing is read here, and the next string is the selection name.
                repeat(size){list.add(ArtistJson.CREATOR.createFromParcel(parcel))}
                return PreLoadedArtists(list, SelectionCode.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<PreLoadedArtists?> {
                return arrayOfNulls(size)
            }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreLoadedArtists> = Creator()
    }
}
