/*
 * Wraps an already fetched list of albums as a media source and parcels it as the item count, each
 * album in turn, then the selection code name, reading them back in that order through Creator.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.AlbumJson

import android.os.Parcel
import android.os.Parcelable

class PreLoadedAlbums(override val items: List<AlbumJson>, override val selectionCode: SelectionCode = SelectionCode.LOCAL_ALBUMS) :
    MediaSource.Preloaded<AlbumJson>(items, selectionCode),
    AlbumsSource {
    override val defaultSortType: SortType = SortType.FROM_SERVER

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match createFromParcel, because the count must come first so the
     * reader knows how many albums to read before the selection name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(selectionCode.name)
    }

    class Creator : Parcelable.Creator<PreLoadedAlbums> {
            override fun createFromParcel(parcel: Parcel): PreLoadedAlbums {
                val size = parcel.readInt()
                val list = arrayListOf<AlbumJson>()
                repeat(size){list.add(AlbumJson.CREATOR.createFromParcel(parcel))}
                // The stored name must match a SelectionCode constant, because valueOf throws
                // otherwise, and a null string fails at the !! check.
                return PreLoadedAlbums(list, SelectionCode.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<PreLoadedAlbums?> {
                return arrayOfNulls(size)
            }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreLoadedAlbums> = Creator()
    }
}
