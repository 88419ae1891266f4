/*
 * Shared helpers for the multiplatform core: hot-flow builders, null and default handling for
 * numbers and booleans, small list and map transforms, enum lookup by id, logging wrappers that
 * never let a logger failure escape, and URL query encoding and decoding. The functions are
 * independent of one another. The only shared state is the top-level logger, which logException
 * and the Safe wrappers write to.
 */
package com.bradanix.core_kmm.shared.util

import com.diamondedge.logging.KmLog
import dev.icerock.moko.resources.ImageResource
import dev.icerock.moko.resources.desc.image.ImageDescResource
import kotlin.enums.enumEntries
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import com.diamondedge.logging.logging
import dev.icerock.moko.resources.desc.StringDesc
import dev.icerock.moko.resources.desc.desc
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

val logger = logging()

fun <T> MyMutableSharedFlow(replay: Int = 0, initial: T? = null): MutableSharedFlow<T> {
    // One extra buffer slot with DROP_OLDEST lets tryEmit always succeed without suspending.
    // Initial reaches later collectors only when replay is at least 1; with replay 0 and no
    // subscriber, that emission is simply discarded.
    return MutableSharedFlow<T>(replay = replay, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST).also {
        if (initial != null) it.tryEmit(initial)
    }
}

fun MutableSharedFlow<Unit>.tryEmit() {
    tryEmit(Unit)
}

fun <T, R> StateFlow<T>.stateMap(transform: (value: T) -> R): StateFlow<R> {
    return MappedStateFlow(this, transform)
}

fun <T> T.asList() = listOf(this)

// Null and the sentinel value -2147483647 both count as "default"
fun Number?.isDefault() = this == null || ((this as? Int) ?: toInt()) == -2147483647

val Int.Companion.NO_VALUE: Int get() = -1

/**
 * Double and Long have their own overloads below, so their default is a real 0.0 or 0L rather than
 * an Int cast to T.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Number> T?.orZero(default: T = 0 as T): T = this ?: default

fun Double?.orZero(default: Double = 0.0): Double = this ?: default

fun Long?.orZero(default: Long = 0L): Long = this ?: default

fun Number?.zeroOrNull() = this == null || this == 0

fun Int.isEven() = this % 2 == 0

fun String?.toIntOr(fallback: Int = 0) = this?.toIntOrNull() ?: fallback

fun Boolean?.isTrue() = this ?: false

fun Boolean?.isFalse() = this == false

/**
 * True for both null and false, so it is the negation of isTrue.
 */
fun Boolean?.falseOrNull() = !isTrue()

inline fun String.addIf(b: Boolean, add: () -> String) = if (b) this + add() else this

/**
 * Returns a new list and leaves the receiver untouched. For example, [1, 2, 3] with elem 9 and
 * filter isEven gives [1, 9, 3]. When nothing matches, elem is appended at the end, so [1, 3]
 * gives [1, 3, 9].
 */
fun <T> List<T>.replaceFirst(elem: T, filter: (T) -> Boolean): List<T> {
    val copy = toMutableList()
    val index = copy.indexOfFirst(filter)
    val resultIndex = when {
        index >= 0 -> {
            copy.removeAt(index)
            index
        }
        else -> copy.size
    }
    copy.add(resultIndex, elem)
    return copy
}

/**
 * The receiver only fixes T. Entries are scanned in declaration order, so for duplicate ids the
 * first declared entry wins.
 */
inline fun <X, reified T> Enum<T>.getFromIdOrNull(id: X): T? where T : Enum<T>, T : IdAware<X> =
    enumEntries<T>().firstOrNull { it.id == id }

// Throws NoSuchElementException when no entry has the given id
inline fun <X, reified T> Enum<T>.getFromId(id: X): T where T : Enum<T>, T : IdAware<X> =
    enumEntries<T>().first { it.id == id }

fun ImageResource.toDesc(): ImageDescResource {
    return ImageDescResource(this)
}

inline val Any.TAG get() = "KMM ${this::class.simpleName}"

/**
 * Returns the receiver unchanged so calls can chain. A failure is logged at error level with
 * logDetails appended.
 */
fun <T> Result<T>.logException(logDetails: String): Result<T> = also { it.exceptionOrNull()?.let { err ->
    runCatching { logger.e { "CAUGHT exception $err\n in trying to $logDetails" } }.logException("wSafe")
} }

/**
 * Checks the key as well, since K may itself be a nullable type. Entries with a null key or a null
 * value are dropped.
 */
fun <K, V> Map<K, V?>.filterNotNull(): Map<K, V> {
    return buildMap {
        this@filterNotNull.forEach { (key, value) ->
            if (key != null && value != null) {
                put(key, value)
            }
        }
    }
}

/**
 * Each Safe wrapper runs the logger call inside runCatching. An exception thrown by the logger or
 * by msg is reported through logException instead of reaching the caller.
 */
fun KmLog.vSafe(tag: String? = null, msg: () -> Any?) {
    runCatching { v(tag, msg) }.logException("vSafe")
}

fun KmLog.dSafe(tag: String? = null, msg: () -> Any?) {
    runCatching { d(tag, msg) }.logException("dSafe")
}

fun KmLog.iSafe(tag: String? = null, msg: () -> Any?) {
    runCatching { i(tag, msg) }.logException("iSafe")
}

fun KmLog.wSafe(err: Throwable? = null, tag: String? = null, msg: () -> Any?) {
    runCatching { w(err, tag, msg) }.logException("wSafe")
}

fun KmLog.eSafe(err: Throwable? = null, tag: String? = null, msg: () -> Any?) {
    runCatching { e(err, tag, msg) }.logException("wSafe")
}

fun createUUID(): String = UUID.randomUUID().toString()

val emptyStringDesc: StringDesc = "".desc()

/**
 * The query parameters of a URL (or of a bare "a=1&b=2" string), decoded. A parameter without "="
 * maps to "".
 */
fun String.parseUrlParams(): Map<String, String> =
    substringAfter('?').split('&').filter { it.isNotEmpty() }.associate { param ->
        URLDecoder.decode(param.substringBefore('='), "UTF-8") to
                URLDecoder.decode(param.substringAfter('=', ""), "UTF-8")
    }

/**
 * "?a=1&b=x" for GET requests; strings go without their JSON quotes. Null when there are no params.
 */
fun Map<String, JsonElement>.toQueryParams(): String? = takeIf { it.isNotEmpty() }
    ?.entries?.joinToString("&", prefix = "?") { (key, value) ->
        val text = (value as? JsonPrimitive)?.content ?: value.toString()
        // Non-primitive values such as arrays or objects are sent as their JSON text. For example,
        // {"a": "x y", "n": 5} becomes "?a=x+y&n=5", because URLEncoder writes spaces as "+".
        URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(text, "UTF-8")
    }
