/*
 * NavData describes a navigation request as an Action plus a Bundle of arguments, and is
 * Parcelable so one can be nested inside another's Bundle. createFromUrl and createFromString
 * build it from a deep link, taking the action from the host or an action query parameter;
 * createFromMap builds it from a string map. Equality compares the action and the bundle contents,
 * while hashCode uses only the action.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.util.equals
import garrorix.libraries.repositories.util.myJson

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import com.bradanix.core_ui.util.lazyUnsafe

import java.io.Serializable
import java.net.URLDecoder

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.builtins.serializer

@Parcelize
data class NavData(val action: NavData.Action, val data: Bundle = emptyData) : Parcelable {
    enum class Action {
        Unknown, GoToLocation, GoToChooseVenue, GoToAlbum, GoToAccount, GoToNextPage, Skip, LocationPermission,
        CreateAccount, Login, GoToWebView, GoToFunds, GoToMyMusic, GoToTransactions, GoToOnBoarding, GoToWebActivity,
        GoToPaymentProvider, GoToArtist, GoToFeaturedPlaylist, GoToChoosePlaylist, GoToPrivacyPolicy,
        GoToTermsOfService, GoToHelp, GoToStoreListing, GoToPromoCode, AddFunds, GoToReferFriend,
        GoToAutoReload, NotificationPermission, GoToArcade
    }

    /**
     * Returns null when no entry exists under KEY_NAV_DATA.
     */
    val subNav: NavData? get() = data.getParcelable(KEY_NAV_DATA) as NavData?

    fun getData(key: String): String? = data[key]?.toString()
    /**
     * Bundle contents are compared through the two-argument equals helper rather than through
     * Bundle's own equals.
     */
    override fun equals(other: Any?): Boolean =
        other is NavData && action == other.action && equals(data, other.data)

    /**
     * Stays consistent with equals, since equal objects always share the same action.
     */
    override fun hashCode(): Int = action.hashCode()

    companion object {
        const val KEY_ACTION = "action"
        // Every NavData built without data shares this one Bundle instance, so writes to it are
        // seen by all of them.
        private val emptyData by lazyUnsafe { Bundle() }

        fun createFromUrl(url: Uri): NavData {
            // The whole URL is decoded before parsing, so an encoded link is read as its plain
            // form.
            val uriStr = Uri.parse(URLDecoder.decode(url.toString(), "UTF-8"))

            val action = Action.entries.firstOrNull {
                it.toString().equals(uriStr.host?.trim().toString(), true) || it.toString()
                    .equals(uriStr.getQueryParameter(KEY_ACTION), true)
            } ?: Action.Unknown
            val dataBundle = Bundle().apply {
                uriStr.queryParameterNames.forEach { name ->
                    val value = uriStr.getQueryParameter(name) ?: return@forEach
                    // "12" is stored as Int 12, while "12a" or a number outside the Int range
                    // stays a String.
                    if (value.toIntOrNull() != null) putInt(name, value.toInt())
                    else putString(name, value)
                }
            }
            return NavData(action, dataBundle)
        }

        fun createFromString(s: String): NavData =
            createFromUrl(Uri.parse(s))

        fun createFromMap(map: Map<String, String>): NavData {
            // Unlike createFromUrl, this match is case-sensitive, so "gotoalbum" yields Unknown.
            val action =
                Action.entries.firstOrNull { it.toString() == map[KEY_ACTION] } ?: Action.Unknown
            val dataBundle = Bundle().apply {
                // The action entry is consumed above and is not copied into the bundle.
                map.filterKeys { it != KEY_ACTION }.forEach { (key, value) ->
                    // numeric values are stored as ints, anything else by its runtime type
                    val number: Any? = value.toIntOrNull()
                    val raw: Any = value
                    if (number != null) {
                        if (number is Boolean) putBoolean(key, number) else putInt(key, number as Int)
                    } else if (raw is Boolean) putBoolean(key, raw)
                    else if (raw is Int) putInt(key, raw)
                    else if (raw is String) putString(key, raw)
                    else if (raw is Long) putLong(key, raw)
                    else if (raw is Serializable) putSerializable(key, raw)
                    else if (raw is Parcelable) putParcelable(key, raw)
                    else putString(
                        key,
                        myJson.encodeToString(
                            String.serializer(),
                            value
                        )
                    )
                }
            }
            return NavData(action, dataBundle)
        }

    }
}
