@file:JvmName("BaseUtil")

package garrorix.libraries.base.util

import garrorix.libraries.base.data.NavData
import garrorix.libraries.base.data.PurchaseDataContainer
import garrorix.libraries.base.data.json.PurchaseJson
import garrorix.libraries.base.data.json.SongJson
import garrorix.libraries.base.data.json.TransactionJson
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Debug
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import java.util.Locale

/**
 * With clear = true the extra is removed after it is read, so a later call on the same Intent
 * returns null. A null Intent always gives null.
 */
@JvmOverloads
fun Intent?.getNavData(clear: Boolean = false): NavData? {
    return this?.run {
        getParcelableExtra<NavData>("NavData").also {
            if (clear) {
                removeExtra("NavData")
            }
        }
    }
}

/**
 * Writes under the same "NavData" key that getNavData reads. A null Intent is returned as null and
 * nothing is written.
 */
fun Intent?.setNavData(data: NavData?) = this?.apply {
    putExtra("NavData", data)
}

/**
 * A default locale whose language code contains "es" gets the Spanish page; every other locale
 * gets the default page.
 */
fun getTermsOfUseUrl() = if (Locale.getDefault().language.contains("es")) {
    "http://www.vendor-es.example/esp/termsofuse/"
} else {
    "https://vendor.example/appterms/"
}

fun getPrivacyPolicyUrl() = if (Locale.getDefault().language.contains("es")) {
    "http://www.vendor-es.example/esp/privacypolicy/"
} else {
    "https://vendor.example/appprivacypolicy/"
}

fun getIsBackgroundRestrictedDebugText(context: Context): String =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        "isBackgroundRestricted: ${isBackgroundRestricted(context)}"
    } else {
        "isBackgroundRestricted: UNKNOWN"
    }

/**
 * ActivityManager.isBackgroundRestricted exists only from API 28 (P), so older devices always
 * report false here.
 */
fun isBackgroundRestricted(context: Context): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.isBackgroundRestricted
    } else {
        false
    }

/**
 * Uppercases the first letter at the start and after each whitespace. Non-letters keep the pending
 * flag, and other letters are left as they are, e.g. "aBC  (def)" -> "ABC  (Def)".
 */
fun capitalize(str: String): String = if (TextUtils.isEmpty(str)) str else buildString {
    var capitalizeNext = true
    for (c in str.toCharArray()) {
        capitalizeNext = when {
            (capitalizeNext && Character.isLetter(c)) -> {
                append(Character.toUpperCase(c))
                false
            }
            Character.isWhitespace(c) -> {
                append(c)
                true
            }
            else -> {
                append(c)
                capitalizeNext
            }
        }
    }
}

fun getDeviceUuid() = Settings.Secure.getString(Applic.getContext().contentResolver, Settings.Secure.ANDROID_ID)

fun showDebugToast(msg: String?) {
    if (Debug.isDebuggerConnected()) {
        Toast.makeText(Applic.getContext(), msg, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Checks to see if the passed in song has a purchase transaction that is pending that matches it
 *
 * @param song The [SongJson] implementation to be checked
 * @return False if there is a pending purchase transaction for this song, True otherwise
 */
fun checkTransactionsSongPlayed(song: SongJson, transactions: ArrayList<TransactionJson>) = if (transactions.isEmpty()) {
    //If there are no transactions then the song can be played
    true
}
else {
    // The loop stops at the first pending purchase that matches the song's id.
    var unplayed = true
    var i = 0
    while (i < transactions.size && unplayed) {
        val transaction = transactions[i]
        //If the song has a purchase transaction which is 'Purchase Pending' the song cannot be played
        if (transaction is PurchaseJson && transaction.song.id == song.id && transaction.itemStatus.isPurchasePending) {
            unplayed = false
        }
        i++
    }
    unplayed
}

/**
 * Checks to see if the passed in song has a queued transaction
 *
 * @param song The [SongJson] implementation to be checked
 * @return True if there is a queued transaction matches this song, false otherwise
 */
fun isSongQueued(song: SongJson) = PurchaseDataContainer.getInstance().purchasedQueuedSongs.any { it.song?.songId == song.id }

/**
 * Gets a version number in the format x.x.x as a list of ints, ex: '1.2.3' -> listOf(1,2,3)
 *
 * @param version The version string to convert to a list of ints, null will result in an empty list being returned
 * @return The version list of Ints in the format x.x.x, ex: '1.2.3' -> listOf(1,2,3)
 */
fun getVersionAsIntList(version: String?): List<Int> {
    var versionList: List<Int> = emptyList()

    version?.let{
        // Splits on a literal dot, e.g. "1.2.3" -> [1, 2, 3]. A part that is not an integer makes
        // toInt throw NumberFormatException.
        versionList = it.split("\\.".toRegex()).map { it.toInt() }
    } ?: run{
        versionList = emptyList()
    }

    return versionList
}

/**
 * Gets the major and minor version numbers in the format x.x.x as a string, ex: '1.2.3' -> '1.2'
 *
 * @param version The version string to be formatted, null will result in null being returned
 * @return A string of the major and minor version, null if null is passed in
 */
fun getMajorMinorVersion(version: String?) = version?.substringBeforeLast(".")

/**
 * Gets the user visible device name, including the manufacturer and model.
 * @return The device name
 */
val deviceName:String
    get() {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL

    // Avoids repeating the manufacturer when the model already starts with it, e.g. "acme" + "acme
    // X1" -> "Acme X1". Otherwise only the manufacturer is capitalized.
    return if (model.startsWith(manufacturer)) {
        capitalize(model)
    }
    else {
        capitalize(manufacturer) + " " + model
    }
}

/**
 * Performs a deep clone of the input object. Objects that are neither Parcelable nor a List are cloned through a JSON round trip.
 *
 * @param value The source object to clone
 * @return A clone of the source object that appears identical but does not point to the same location in memory
 */
fun <T> clone(value: T): T {
    // Null passes straight through, whatever T is.
    return if (value == null) {
        null
    }
    else {
        // Parcelable is checked first, so it takes the parcel route even if it is also a List.
        // List elements are cloned one by one through this same function.
        when (value) {
            is Parcelable -> clone(value)
            is MutableList<*> -> value.map { clone(it) }.toMutableList()
            is List<*> -> value.map { clone(it) }.toList()
            else -> {
                val gson = GsonCustom.get()
                // Deserializes into the runtime class of value, so the copy keeps the concrete
                // type rather than T's erased bound.
                gson.fromJson(gson.toJson(value), value.javaClass)
            }
        }
    } as T
}

/**
 * Performs a deep clone of the input object, does not perform class to JSON parsing.
 * This function is for cloning the Parcelable objects.
 *
 * @param src The source object to clone
 * @return A clone of the source object that appears identical but does not point to the same location in memory
 */
private fun <T : Parcelable> clone(src: T): T {
    val parcel = Parcel.obtain()
    parcel.writeValue(src)
    // Rewinds to the start; without this the read would begin after the written data.
    parcel.setDataPosition(0)
    // Uses the source class's loader so the Parcelable creator for that class can be resolved.
    val clone = parcel.readValue(src.javaClass.classLoader) as T
    // Returns the Parcel to the pool; the clone was fully read before this.
    parcel.recycle()
    return clone
}

/**
 * Make an implicit Intent a non-exported Intent by restricting it to this app's package.
 *
 * @return The given intent filtered only to the package.
 */
fun Intent.makeInternal(context: Context) = apply {
    // Setting the package limits resolution to components in this app.
    `package` = context.packageName
}
