/*
 * Builds request parameters through extension functions on Request.Builder, each returning the
 * same builder so calls can be chained. Every value passes through putParam, which encodes it to
 * JSON and stores it in params under a fixed or derived key. A null input is either skipped or
 * handed to paramsAreMissing, together with the caller's required flag. The paging helpers write
 * page and resultsPerPage first and then add sort keys chosen from the SortType.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.SortType
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.model.LatLng
import com.bradanix.core_kmm.shared.service.Request
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.logException

import kotlinx.serialization.json.encodeToJsonElement

/**
 * Returns true for null and for every code except the INVALID_AUTHENTICATION and INVALID_PLAYER_ID
 * ids, so other failure codes also count as success here.
 */
fun isSuccessMinusInvalid(code: Int?) = code != ServerResultCode.INVALID_AUTHENTICATION.id &&
        code != ServerResultCode.INVALID_PLAYER_ID.id

// Encodes the value as JSON and stores it under the given key; failures are logged and skipped.
private inline fun <reified T> Request.Builder.putParam(key: String, value: T) {
    runCatching { myJson.encodeToJsonElement(value) }
        .logException("add param to request key: $key, value: $value")
        .getOrNull()
        ?.let { params[key] = it }
}

fun Request.Builder.addAuth(
    playerAuth: PlayerAuth?,
    required: Boolean = true,
    onlyId: Boolean = false
): Request.Builder {
    // A null auth adds nothing and defers to paramsAreMissing with the caller's required flag.
    if (playerAuth == null) return paramsAreMissing(required)
    // With onlyId set, only playerId is sent; a null token or id is skipped on its own without
    // failing the request.
    if (!onlyId) {
        playerAuth.authToken?.let { putParam("authentication", it) }
    }
    playerAuth.id?.let { putParam("playerId", it) }
    return this
}

fun Request.Builder.addCurrency(
    currency: Currency?,
    useDefault: Boolean = true
): Request.Builder {
    // An explicit currency wins; the app default is used only when useDefault is set, and an
    // unresolved currency is always treated as required.
    val resolved = currency ?: AppConfig.defaultCurrency.takeIf { useDefault }
    if (resolved == null) return paramsAreMissing(true)
    resolved.id?.let { putParam("currency", it) }
    return this
}

fun Request.Builder.addLocationIdParams(
    locationId: Int?,
    required: Boolean = true,
    keyName: String = "location"
): Request.Builder {
    if (locationId == null) return paramsAreMissing(required)
    // The key is keyName plus "Id", so the default gives "locationId".
    putParam("${keyName}Id", locationId)
    return this
}

fun Request.Builder.addDeviceParams(
    device: Device?,
    required: Boolean = true,
    keyName: String = "destinationDevice",
    typeSuffix: String = ""
): Request.Builder {
    if (device == null) return paramsAreMissing(required)
    val idKey = "${keyName}Id"
    device.deviceId?.let { putParam(idKey, it) }
    // With the defaults this gives "destinationDeviceType"; a suffix is appended after "Type".
    val typeKey = "${keyName}Type$typeSuffix"
    device.deviceType.id?.let { putParam(typeKey, it) }
    return this
}

fun Request.Builder.addDeviceUuidParams(uuid: String?, key: String = "deviceUUID"): Request.Builder {
    uuid?.let { putParam(key, it) }
    return this
}

fun Request.Builder.addPageParams(
    page: Int = 1,
    resultsPerPage: Int = 40
): Request.Builder {
    // Called with no arguments, this sends resultsPerPage 40 and page 1.
    putParam("resultsPerPage", resultsPerPage)
    putParam("page", page)
    return this
}

fun Request.Builder.addLocale(localeHandler: BaseLocaleHandler, withTag: Boolean = false): Request.Builder {
    // withTag selects appLanguage.tag, otherwise preferredLanguage; a null tag adds no locale.
    val tag = if (withTag) localeHandler.appLanguage.tag else localeHandler.preferredLanguage
    tag?.let { putParam("locale", it) }
    return this
}

fun Request.Builder.addPagingParams(pagingArg: PagingArg) =
    addPageParams(pagingArg)
    .apply {
        // FROM_SERVER sends no sort keys; other types send the order enum's text lowercased.
        if (pagingArg.sortType != SortType.FROM_SERVER) {
            putParam("sortOrder", pagingArg.sortType.order.toString().lowercase())
            pagingArg.sortType.serverParam?.let { putParam("sortBy", it) }
        }
    }

private fun Request.Builder.addPageParams(pagingArg: PagingArg): Request.Builder {
    putParam("page", pagingArg.page)
    putParam("resultsPerPage", pagingArg.resultsPerPage)
    return this
}

fun Request.Builder.addMusicPagingParams(musicType: MusicType, pagingArg: PagingArg) =
    addPageParams(pagingArg)
    .apply {
        putParam("mediaType", musicType.id)
        // Unlike addPagingParams, sortOrder here comes from order.serverParam and is omitted when
        // that is null.
        pagingArg.sortType.order.serverParam?.let { putParam("sortOrder", it) }
        // Both title sorts collapse to "title"; any other type falls back to its own serverParam.
        val sortBy = when (pagingArg.sortType) {
            SortType.SONG_TITLE, SortType.ALBUM_TITLE -> "title"
            SortType.NETWORK_POPULARITY -> "popularity"
            else -> pagingArg.sortType.serverParam
        }
        // The value is prefixed with the mediaType id minus its last character, so an id of
        // "songs" with "title" would send "song.title".
        sortBy?.let { putParam("sortBy", "${musicType.id.dropLast(1)}.$it") }
    }

fun Request.Builder.addLatLngParams(latLng: LatLng?): Request.Builder {
    // A null location adds no geocode key.
    latLng?.let { putParam("geocode", it) }
    return this
}
