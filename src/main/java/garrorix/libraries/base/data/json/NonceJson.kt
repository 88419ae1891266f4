/*
 * Holds one nonce string read from a JSON object and carries it across Parcel boundaries; parse
 * fills the field, and writeToParcel and CREATOR write and read just that one string.
 */
package garrorix.libraries.base.data.json

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonParseException
import org.json.JSONObject

class NonceJson(var nonce: String? = null) : WebJson<NonceJson>() {
    override fun parse(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            try {
                // A missing key resets nonce to null instead of keeping the earlier value, while a
                // null jsonObject leaves it unchanged.
                nonce = if (jsonObject.has("nonce")) jsonObject.getString("nonce") else null
            } catch (ex: JsonParseException) {
                ex.printStackTrace()
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nonce)
    }

    class Creator : Parcelable.Creator<NonceJson> {
        override fun createFromParcel(`in`: Parcel): NonceJson {
            // Reads back the single string written by writeToParcel, so the two must change
            // together.
            return NonceJson(`in`.readString())
        }

        override fun newArray(size: Int): Array<NonceJson?> {
            return arrayOfNulls<NonceJson>(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<NonceJson> = Creator()
    }
}
