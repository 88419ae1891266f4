/*
 * Carries a navigation request as an Action plus string parameters, built from a URI (host picks
 * the action, query fills the map) and moved between components as a Parcel or Bundle.
 */
package garrorix.libraries.base.data

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class NavData @JvmOverloads constructor(val action: Action, val data: Map<String, String> = emptyMap()) : Parcelable {
    /**
     * createFromUrl and the Parcel round trip match values by exact, case-sensitive name, so
     * renaming one breaks URIs and parcels that use the old name.
     */
    enum class Action {
        Unknown,

        GoToHome,
        GoToLocation,
        GoToChooseVenue,
        GoToAlbum,
        GoToAccount,
        GoToNextPage,
        Skip,
        LocationPermission,
        CreateAccount,
        Login,
        LoginFacebook,
        LoginGoogle,
        GoToWebView,
        GoToFunds,
        GoToMyMusic,
        GoToTransactions,
        GoToOnboarding,
        GoToWebActivity,
        GoToPaymentProvider,
        GoToArtist,
        GoToPlaylist,
        GoToStart,
        GoToScanner,
        GoToWhatsNew,
        GoToChoosePlaylist
    }


    @JvmOverloads
    fun getInt(key: String, default: Int = 0): Int = data[key]?.toIntOrNull() ?: default
    @JvmOverloads
    fun getBool(key: String, default: Boolean = false): Boolean = data[key]?.toBoolean() ?: default

    fun toBundle(): Bundle {
        val bundle = Bundle()
        data.forEach {
            bundle.putString(it.key, it.value)
        }
        return bundle
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the action name, the entry count, then each key and value in turn; Creator reads them
     * back in this exact order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action.name)
        parcel.writeInt(data.size)
        data.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
    }

    class Creator : Parcelable.Creator<NavData> {
        override fun createFromParcel(parcel: Parcel): NavData {
            // valueOf throws IllegalArgumentException if the name matches no Action.
            val action = Action.valueOf(parcel.readString())
            val n = parcel.readInt()
            val data = mutableMapOf<String, String>()
            repeat(n) {
                data[parcel.readString()] = parcel.readString()
            }
            return NavData(action, data)
        }

        override fun newArray(size: Int): Array<NavData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavData> = Creator()

        fun createFromUrl(url: Uri): NavData {
            // A host matching no name falls back to Unknown instead of failing.
            val action = Action.values().firstOrNull { it.toString() == url.host } ?: Action.Unknown
            val data = url.queryParameterNames.map {
                // A parameter given without a value maps to an empty string.
                it to (url.getQueryParameter(it) ?: "")
            }.toMap()
            return NavData(action, data)
        }
    }
}
