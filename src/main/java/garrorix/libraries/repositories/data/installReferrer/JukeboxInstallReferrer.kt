/*
 * Holds a jukebox promo referrer and converts it between three forms: a loosely typed map decoded
 * through kotlinx serialization, an org.json object, and an Android Parcel. writeToParcel and
 * createFromParcel must use the same field order. promoType is fixed to Jukebox and is written to
 * neither the JSON object nor the parcel.
 */
package garrorix.libraries.repositories.data.installReferrer

import garrorix.libraries.repositories.data.PromoType
import garrorix.libraries.repositories.data.json.WebJson
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.repositories.util.toJsonElement

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.Serializable

import org.json.JSONObject

@Serializable
data class JukeboxInstallReferrer(
    val promoId: String,
    val locationId: String,
    val qrTimestamp: String,
    override var promoCode: String,
    val credits: Int? = null,
    val songIds: String
) : BaseInstallReferrer(), WebJson, Parcelable {

    // Serialized, but left out of equals, hashCode, toString and copy
    override val promoType: PromoType = PromoType.Jukebox

    override fun toJsonObject(): JSONObject = JSONObject().apply {
        put("qrTimestamp", qrTimestamp)
        put("locationId", locationId)
        put("promoCode", promoCode)
        put("songIds", songIds)
        put("promoId", promoId)
        // putOpt skips the key when credits is null, so the object has no "credits" entry rather
        // than a JSON null.
        putOpt("credits", credits)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(promoId)
        writeString(locationId)
        writeString(qrTimestamp)
        writeString(promoCode)
        // A flag comes before the optional value: 0 means null, and 1 is followed by the amount,
        // so 5 credits are written as 1 then 5.
        if (credits == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(credits)
        }
        writeString(songIds)
    }

    companion object {
        /**
         * Any failure while converting or decoding, such as a missing required key, returns null
         * instead of throwing.
         */
        fun from(map: Map<String, Any?>): JukeboxInstallReferrer? = runCatching {
            myJson.decodeFromJsonElement(serializer(), map.toJsonElement())
        }.getOrNull()

        @JvmField
        val CREATOR: Parcelable.Creator<JukeboxInstallReferrer> = object : Parcelable.Creator<JukeboxInstallReferrer> {

            // Reads fields in the order writeToParcel wrote them, and reads the credits flag
            // before its value.
            override fun createFromParcel(parcel: Parcel): JukeboxInstallReferrer = parcel.run {
                JukeboxInstallReferrer(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    if (readInt() == 0) null else readInt(),
                    readString()!!
                )
            }

            override fun newArray(size: Int): Array<JukeboxInstallReferrer?> = arrayOfNulls(size)
        }
    }

}
