/*
 * Models an arcade install referrer made of an action and a promo code, with the promo code stored
 * under the JSON key gameID. It can be decoded from a parsed parameter map with kotlinx
 * serialization, written to and read back from an Android Parcel in a fixed order, and turned into
 * an org.json object that holds only the promo code.
 */
package garrorix.libraries.repositories.data.installReferrer

import garrorix.libraries.repositories.data.PromoType
import garrorix.libraries.repositories.data.json.WebJson
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.repositories.util.toJsonElement

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import org.json.JSONException
import org.json.JSONObject

@Serializable
data class ArcadeInstallReferrer(
    val action: String,
    @SerialName(value = "gameID")
    override var promoCode: String,
) : BaseInstallReferrer(), WebJson, Parcelable {
    override val promoType: PromoType = PromoType.ARCADE

    @Throws(JSONException::class)
    override fun toJsonObject(): JSONObject {
        return JSONObject()
            .apply {
                put("gameID", promoCode)
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(promoCode)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ArcadeInstallReferrer> {
            override fun createFromParcel(parcel: Parcel): ArcadeInstallReferrer {
                // The reads must follow the order of writeToParcel, action first and then promo
                // code; a null string makes the non-null assertion throw.
                return ArcadeInstallReferrer(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ArcadeInstallReferrer?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns null instead of throwing when the map lacks a required key or does not decode.
         */
        fun from(map: Map<String, Any>): ArcadeInstallReferrer? {
            return runCatching {
                myJson
                    .decodeFromJsonElement(serializer(), map.toJsonElement())
            }
                .getOrNull()
        }
    }
}
