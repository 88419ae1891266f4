/*
 * Sealed base for the referrer variants, which exposes a promo code, its category and an org.json
 * form. encodedString serializes with the concrete subtype's own serializer and gives an empty
 * string for any other subtype, while jukebox is a safe cast that is null for every non-jukebox
 * referrer.
 */
package garrorix.libraries.repositories.data.installReferrer

import garrorix.libraries.repositories.data.PromoType
import garrorix.libraries.repositories.util.myJson

import org.json.JSONException
import org.json.JSONObject

sealed class BaseInstallReferrer {
    abstract var promoCode: String

    // Selected promo category
    abstract val promoType: PromoType

    @Throws(JSONException::class)
    abstract fun toJsonObject(): JSONObject

    val jukebox: JukeboxInstallReferrer?
        get() = this as? JukeboxInstallReferrer

    val encodedString: String
        get() {
            return when (this) {
                is JukeboxInstallReferrer -> myJson.encodeToString(JukeboxInstallReferrer.serializer(), this)
                is ReferFriendsInstallReferrer -> myJson.encodeToString(ReferFriendsInstallReferrer.serializer(), this)
                is ArcadeInstallReferrer -> myJson.encodeToString(ArcadeInstallReferrer.serializer(), this)
                else -> ""
            }
        }
}
