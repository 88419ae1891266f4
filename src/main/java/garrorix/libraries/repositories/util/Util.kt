package garrorix.libraries.repositories.util

import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.DeviceJson
import garrorix.libraries.repositories.data.json.GeocodeJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.network.request.Request
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.network.util.getWebResult
import com.bradanix.core_ui.util.isNotDefault

import android.os.Build
import android.util.Base64

import java.util.TimeZone

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

import org.json.JSONObject

private const val SALT = "REPLACE_WITH_DEVICE_AUTH_SALT"
private const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"

val OS_VERSION = Build.VERSION.SDK_INT

// Server replies carry more keys than the data classes read.
val myJson = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true; explicitNulls = false }

fun JsonObject.optInt(key: String, default: Int = 0): Int = (this[key] as? JsonPrimitive)?.intOrNull ?: default

fun JsonObject.optString(key: String, default: String = ""): String = (this[key] as? JsonPrimitive)?.contentOrNull ?: default

fun String.toJsonOrDefault(): JsonObject? = try { myJson.parseToJsonElement(this) as? JsonObject } catch (e: Exception) { null }

fun Any?.toJsonElement(): JsonElement = when (this) {
    null -> JsonNull
    is JsonElement -> this
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is Map<*, *> -> JsonObject(entries.associate { it.key.toString() to it.value.toJsonElement() })
    is Iterable<*> -> JsonArray(map { it.toJsonElement() })
    is Array<*> -> JsonArray(map { it.toJsonElement() })
    else -> JsonPrimitive(toString())
}

fun JsonObject.isSuccessMinusInvalid() = getWebResult().let {
    it != WebResult.INVALID_AUTHENTICATION && it != WebResult.INVALID_PLAYER_ID
}

fun Request.putLocationIdParams(locationId: Int): Boolean {
    return if (locationId.isNotDefault()) {
        params = params.put("locationId", locationId)
        true
    } else {
        false
    }
}

fun Request.putLocationParams(location: LocationJson?, key: String = "location"): Boolean {
    return if (location?.isEmpty() == false) {
        params = params.put("${key}Id", location.id)
        true
    } else {
        false
    }
}

fun Request.putAuthParams(user: UserJson): Boolean {
    return if (user.isAuthenticated) {
        params = params
            .put("authentication", user.authentication)
            .put("playerId", user.id)
        true
    } else {
        false
    }
}

fun Request.putGeoParams(geocode: GeocodeJson?): Boolean {
    return if (geocode?.isEmpty() == false) {
        params = params.put("geocode", JSONObject()
            .put("lat", geocode.lat)
            .put("lng", geocode.lng)
        )
        true
    } else {
        false
    }
}

fun Request.putGeoParamsIndividually(geocode: GeocodeJson?): Boolean {
    return if (geocode?.isEmpty() == false) {
        params = params
            .put("lat", geocode.lat)
            .put("lng", geocode.lng)
        true
    } else {
        false
    }
}

fun Request.putDeviceUuidParams(
    uuid: String?,
    key: String = "deviceUUID"
): Boolean {
    return if (!uuid.isNullOrEmpty()) {
        params = params.put(key, uuid)
        true
    } else {
        false
    }
}

fun Request.putDeviceInfoParams(deviceUUID: String, locale: Locale) {
    params = params.put("deviceInfo", JSONObject()
        .put("os", "Android")
        .put("mobileApp", "BarLink")
        .put("mobileAppVersion", Constant.FULL_VERSION_NAME)
        .put("language", locale.toString())
        .putOpt("osVersion", Build.VERSION.RELEASE)
        .putOpt("model", Build.MODEL)
        .putOpt("serialNumber", Build.SERIAL)
        .putOpt("uuid", deviceUUID)
    )
}

fun Request.putDeviceParams(
    device: DeviceJson?,
    key: String = "device",
    typeSuffix: String = ""
): Boolean {
    return if (device?.isEmpty() == false) {
        params = params
            .put("${key}Id", device.id)
            .put("${key}Type$typeSuffix", DeviceJson.DeviceType.JUKEBOX.id)
        true
    } else {
        false
    }
}

fun Request.putDeviceSourceParams() {
    params = params.put("sourceDeviceType", 6)
}

fun Request.putPagingParams(pagingArg: PagingArg) {
    putPageParams(pagingArg)
    if (pagingArg.sortType != SortType.FROM_SERVER) {
        val order = pagingArg.sortType.order.toString().lowercase()
        params = params
            .put("sortOrder", order)
            .put("sortBy", pagingArg.sortType.serverParam)
    }
}

private fun Request.putPageParams(pagingArg: PagingArg) {
    params = params
        .put("page", pagingArg.page)
        .put("resultsPerPage", pagingArg.resultsPerPage)
}

fun Request.putMediaPagingParams(mediaType: MediaType<*>, pagingArg: PagingArg) {
    val sortBy: String = when (pagingArg.sortType) {
        SortType.SONG_TITLE, SortType.ALBUM_TITLE -> "title"
        SortType.NETWORK_POPULARITY -> "popularity"
        else -> pagingArg.sortType.serverParam
    }
    putPageParams(pagingArg)
    params = params
        .put("mediaType", mediaType.serverParam)
        .put("sortBy", "${mediaType.serverParam.dropLast(1)}.$sortBy")
        .put("sortOrder", pagingArg.sortType.order.serverParam)
}

fun createAuthToken(uuid: String, timeSent: Calendar = Calendar.getInstance()): String {
    return if (uuid.isNotEmpty()) {
        val uuidBytes = uuid.toByteArray()
        val saltBytes = SALT.toByteArray()
        val timeSentStr = SimpleDateFormat(DATE_TIME_FORMAT).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(timeSent.timeInMillis)
        val timeSentIndex = timeSent[Calendar.SECOND] % (timeSentStr.length - 1)
        val timeSentBytes = timeSentStr.toByteArray()
        val timeSentBeginBytes = timeSentStr.substring(0, timeSentIndex).toByteArray()
        val timeSentEndBytes = timeSentStr.substring(timeSentIndex).toByteArray()
        val token = ByteArray(
            timeSentBeginBytes.size + uuidBytes.size + saltBytes.size + timeSentEndBytes.size
        )
        System.arraycopy(timeSentBeginBytes, 0, token, 0, timeSentBeginBytes.size)
        System.arraycopy(uuidBytes, 0, token, timeSentBeginBytes.size, uuidBytes.size)
        System.arraycopy(
            saltBytes, 0, token,
            timeSentBeginBytes.size + uuidBytes.size,
            saltBytes.size
        )
        System.arraycopy(
            timeSentEndBytes, 0, token,
            timeSentBeginBytes.size + uuidBytes.size + saltBytes.size,
            timeSentEndBytes.size
        )
        val messageDigest = MessageDigest.getInstance("SHA-256").apply { update(token) }
        val digest = messageDigest.digest()
        val authToken = ByteArray(digest.size + timeSentBytes.size)
        System.arraycopy(digest, 0, authToken, 0, digest.size)
        System.arraycopy(timeSentBytes, 0, authToken, digest.size, timeSentBytes.size)
        Base64.encodeToString(authToken, Base64.NO_WRAP)
    } else {
        uuid
    }
}
