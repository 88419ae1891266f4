/*
 * Helpers for reading and writing Intent and Bundle extras, comparing bundles, checking background
 * restriction, capitalizing words, checking song purchases, trimming version strings and
 * converting date strings. NavData travels under one fixed extra key that getNavData and
 * setNavData share. The two date functions rely on the shared formatters in DateFormatType; only
 * convertServerTimeToLocal works on clones of them.
 */
@file:JvmName("BaseUtil")

package garrorix.libraries.repositories.util

import garrorix.libraries.repositories.data.DateFormatType
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.json.PurchaseJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.TransactionJson
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.serialization.encodeToString

// This doesn't seem like a good name...
@JvmOverloads
fun Intent?.getNavData(clear: Boolean = false): NavData? {
    // A null receiver or a missing extra gives null.
    val navData = this?.getParcelableExtra<NavData>("NavData")
    // Gives the nested data the class loader that loaded NavData, so app classes stored inside it
    // can be resolved when they are read later.
    navData?.data?.classLoader = navData?.javaClass?.classLoader
    // Removing happens after the read, so this call still returns the value while later reads of
    // the same intent get null.
    if (clear) this?.removeExtra("NavData")
    return navData
}
// This doesn't seem like a good name...
fun Intent?.setNavData(data: NavData?): Intent? = this?.apply {
    // Writes under the same key getNavData reads; a null receiver stores nothing and returns null.
    putExtra("NavData", data)
}

/**
 * Optional example of retrieving an Enum from a bundle.
 * @param T Enum Type
 * @param key the name of the parameter.
 * @param defaultValue Optional default value.
 * @return T? Type value represented from key.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Bundle?.getEnum(key: String, defaultValue: T? = null): T? {
    // The cast to T is unchecked because of erasure, so a stored value of another type fails only
    // where the caller uses it. A null bundle or a missing key gives defaultValue.
    return this?.getSerializable(key)?.let { it as T } ?: defaultValue
}

/**
 * Returns the same bundle so calls can be chained.
 */
inline fun <reified T> Bundle.put(key: String, value: T) = apply {
    // Order matters: String, Boolean, Int and Long are also Serializable, so they must match
    // first. A type that is both Serializable and Parcelable is stored with putSerializable.
    when (value) {
        is Boolean -> putBoolean(key, value)
        is Int -> putInt(key,value)
        is String -> putString(key,value)
        is Long -> putLong(key,value)
        is Serializable -> putSerializable(key,value)
        is Parcelable -> putParcelable(key,value)
        else -> {
            // Any other non-null value is stored as a JSON string from myJson. A null value writes
            // nothing and leaves any earlier value under the key.
            if (value != null) putString(key, myJson.encodeToString(value))
        }
    }
}

/**
 * Two null bundles compare as false, and so does one null bundle.
 */
fun equals(one: Bundle?, two: Bundle?): Boolean {
    return when {
        one == null -> false
        two == null -> false
        one.size() != two.size() -> false
        // With equal sizes, one holding all of two's keys means the key sets are identical.
        !one.keySet().containsAll(two.keySet()) -> false
        else -> {
            one.keySet().associateBy({ it }, { one.get(it) }).all {
                val otherMatch = two.get(it.key)
                when (val myMatch = it.value) {
                    is Bundle -> when (val otherBundle = otherMatch as? Bundle) {
                        null -> {
                            false
                        }
                        else -> {
                            equals(myMatch, otherBundle)
                        }
                    }
                    else -> myMatch == otherMatch
                }
            }
        }
    }
}

/**
 * Below API 28 the answer is reported as UNKNOWN instead of false.
 */
fun getIsBackgroundRestrictedDebugText(context : Context) =
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
        "isBackgroundRestricted: UNKNOWN"
    else "isBackgroundRestricted: " + isBackgroundRestricted(context)

fun isBackgroundRestricted(context : Context) : Boolean {
    // Below API 28 the result is false, the same as not restricted.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return am.isBackgroundRestricted()
}

/**capitalizes the first word + any words separated by spaces**/
fun capitalize(str: String) : String {
    return when {
        TextUtils.isEmpty(str) -> {
            str
        }
        else -> {
            // Only letters get uppercased, but the flag survives non-letters: "a 1b" becomes "A
            // 1B". Letters that are already capitals or come later in a word are left as they are.
            var result = ""
            var shouldCapitalize = true
            str.forEach {
                when {
                    shouldCapitalize && it.isLetter() -> {
                        result += it.uppercaseChar()
                        shouldCapitalize = false
                    }
                    else -> {
                        if (it.isWhitespace()) shouldCapitalize = true
                        result += it
                    }
                }
            }
            result
        }
    }
}

/**
 * True when no PurchaseJson for this song is pending. Other transaction types and an empty list
 * never block it.
 */
fun checkTransactionsSongPlayed(song: SongJson, transactions: List<TransactionJson>) =
    transactions.none { transaction ->
        when (transaction) {
            is PurchaseJson -> when (transaction.song.id == song.id) {
                true -> transaction.itemStatus.isPurchasePending()
                false -> false
            }
            else -> false
        }
    }

/**
 * "1.2.3" gives "1.2", a string without a dot comes back unchanged, and null stays null.
 */
fun getMajorMinorVersion(version: String?) : String? = version?.substringBeforeLast(".")

/**
 * Limits resolution to components of this app's own package.
 */
fun Intent.makeInternal(context : Context) : Intent = setPackage(context.packageName)
fun Intent.putExtras(keyvals: List<Pair<String, Any?>>) {
    // Pairs are applied in order, so an unsupported type throws after earlier pairs are already
    // stored. Null values are skipped.
    keyvals.forEach { (key, value) ->
        when (value) {
            is Boolean -> putExtra(key, value)
            is Int -> putExtra(key, value)
            is String -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is Serializable -> putExtra(key, value)
            is Parcelable -> putExtra(key, value)
            null -> {
            }
            else -> throw IllegalArgumentException("invalid type for putExtras ${value::class.java}")
        }
    }

}

/**converts time from server to local time**/
fun convertServerTimeToLocal(time: String) : String {
    // Any parse failure returns the input unchanged. Calendars are set on copies of the shared
    // formatters, so conversions on other threads do not swap them.
    return runCatching {
        val serverTimeFormat = DateFormatType.FromServer.format.clone() as SimpleDateFormat
        val localTimeFormat = DateFormatType.ToServer.format.clone() as SimpleDateFormat

        // The text is read as a time in the server zone, which gives an absolute instant.
        val calendar = GregorianCalendar(TimeZone.getTimeZone(BaseLocaleHandler.serverTimeZone.id))
        serverTimeFormat.calendar = calendar
        calendar.time = serverTimeFormat.parse(time)!!

        val localTimeZone = GregorianCalendar(TimeZone.getDefault())
        serverTimeFormat.calendar = localTimeZone
        localTimeFormat.calendar = localTimeZone
        // Formatting the instant in the device zone and parsing it back keeps only the precision
        // of the ToServer pattern.
        localTimeZone.time = localTimeFormat.parse(localTimeFormat.format(calendar.time))!!

        // The output uses the input's pattern in the device zone. With the server on UTC and the
        // device on UTC+2, 10:00 becomes 12:00.
        serverTimeFormat.format(localTimeZone.time)
    }.getOrDefault(time)
}


/**calculates days between date and today**/
fun getDaysUntil(date: String): String {
    // Unlike the conversion above, a bad date throws here instead of being returned.
    val parsedDate = DateFormatType.ToServer.format.parse(date)
    val today = Calendar.getInstance()
        .apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

    val nextDate = Calendar.getInstance()
    nextDate.time = parsedDate
    nextDate.set(Calendar.HOUR_OF_DAY, 0)
    nextDate.set(Calendar.MINUTE, 0)
    nextDate.set(Calendar.SECOND, 0)
    nextDate.set(Calendar.MILLISECOND, 0)

    // Adding the zone and DST offsets stops a daylight-saving shift from making the gap 23 hours.
    // DAYS.convert would truncate 23 hours to 0 days.
    val diff = (nextDate.timeInMillis + nextDate.get(Calendar.ZONE_OFFSET) + nextDate.get(Calendar.DST_OFFSET)) -
        (today.timeInMillis + today.get(Calendar.ZONE_OFFSET) + today.get(Calendar.DST_OFFSET))
    // Past dates give negative counts.
    return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toString()
}
