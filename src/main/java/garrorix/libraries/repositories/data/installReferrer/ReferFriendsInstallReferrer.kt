/*
 * Models a referral install referrer that holds one promo code, which it can build from a map,
 * write as JSON, or pass through a Parcel. The map decoding and toJsonObject both use the key
 * "referralCode", so output from toJsonObject decodes back through from.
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
import org.json.JSONObject

@Serializable
data class ReferFriendsInstallReferrer(
    @SerialName("referralCode")
    override var promoCode: String
) : BaseInstallReferrer(), WebJson, Parcelable {
    override val promoType: PromoType = PromoType.Referral

    override fun toJsonObject(): JSONObject =
        JSONObject().apply {
            put("referralCode", promoCode)
        }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only promoCode goes into the parcel, so createFromParcel must read exactly one string
        // back.
        out.writeString(promoCode)
    }

    class Creator : Parcelable.Creator<ReferFriendsInstallReferrer> {
        override fun createFromParcel(parcel: Parcel): ReferFriendsInstallReferrer {
            // A null string read from the parcel throws here because of the non-null assertion.
            return ReferFriendsInstallReferrer(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ReferFriendsInstallReferrer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ReferFriendsInstallReferrer> = Creator()

        /**
         * Returns null instead of throwing when the map has no usable "referralCode".
         */
        fun from(map: Map<String, Any?>): ReferFriendsInstallReferrer? =
            runCatching {
                myJson.decodeFromJsonElement(serializer(), map.toJsonElement())
            }.getOrNull()
    }
}
