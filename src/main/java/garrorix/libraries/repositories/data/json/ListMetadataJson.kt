/*
 * Holds one list's metadata, decoded from JSON by kotlinx.serialization, where any missing key
 * takes its constructor default. It also implements Parcelable so Android components can pass it
 * along. writeToParcel and CREATOR must handle the eight fields in the same order. Enums are
 * parceled by their Kotlin names, so the JSON serial names have no effect on parceling.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SelectionCodeSerializer
import com.bradanix.core_kmm.barlink.data.Ad

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListMetadataJson(
    val identifier: String = "",
    val displayTitle: String = "",
    val listType: ListType = ListType.SONG,
    val displayType: DisplayType = DisplayType.HORIZONTAL,
    @Serializable(with = SelectionCodeSerializer::class)
    val selectionCode: SelectionCode = SelectionCode.UNKNOWN,
    @SerialName("ranked")
    val isRanked: Boolean = false,
    val imageUrl: String = "",
    val imageCropType: CropType = CropType.SQUARE,
) : WebJson, Parcelable {

    /**
     * Derived from the identifier prefix on each access and never serialized. For example,
     * "ad_network_2" gives Network, "ad_local_x" gives Local, and "recent_plays" gives null.
     */
    val adType : Ad.AdTypes? get() = when {
        identifier.startsWith(ID_AD_NETWORK) -> Ad.AdTypes.Network
        identifier.startsWith(ID_AD_LOCAL)   -> Ad.AdTypes.Local
        else                                 -> null
    }

    @Serializable
    enum class ListType {
        @SerialName("artists")          ARTIST,
        @SerialName("albums")           ALBUM,
        @SerialName("songs")            SONG,
        @SerialName("playlist")         FEATURED_PLAYLIST,
        @SerialName("videos")           VIDEOS,
        @SerialName("venuePlaylist")    VENUE_PLAYLIST,
        /**
         * The JSON value "" decodes to OTHER.
         */
        @SerialName("")                 OTHER,
    }

    @Serializable
    enum class DisplayType {
        @SerialName("horizontal")   HORIZONTAL,
        @SerialName("vertical")     VERTICAL,
    }

    @Serializable
    enum class CropType {
        @SerialName("square")   SQUARE,
        @SerialName("circle")   CIRCLE
    }

    companion object {
        const val ID_RECENT_PLAYS = "recent_plays"
        const val ID_AD_NETWORK = "ad_network"
        const val ID_AD_LOCAL = "ad_local"

        @JvmField
        val CREATOR: Parcelable.Creator<ListMetadataJson> = object: Parcelable.Creator<ListMetadataJson> {
            // Reads fields in the exact order writeToParcel writes them. A null string makes !!
            // throw, and an unrecognized enum name makes valueOf throw IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel) = ListMetadataJson(
                parcel.readString()!!,
                parcel.readString()!!,
                ListType.valueOf(parcel.readString()!!),
                DisplayType.valueOf(parcel.readString()!!),
                SelectionCode.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readString()!!,
                CropType.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int) = arrayOfNulls<ListMetadataJson>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Enums are written via .name, which is the Kotlin identifier such as FEATURED_PLAYLIST rather
     * than "playlist", so that valueOf can read them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(displayTitle)
        parcel.writeString(listType.name)
        parcel.writeString(displayType.name)
        parcel.writeString(selectionCode.name)
        // Parcel has no boolean field here, so the flag is stored as 1 or 0, and any nonzero value
        // reads back as true.
        parcel.writeInt(if (isRanked) 1 else 0)
        parcel.writeString(imageUrl)
        parcel.writeString(imageCropType.name)
    }

}
