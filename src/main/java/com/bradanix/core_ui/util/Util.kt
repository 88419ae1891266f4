/*
 * Standalone helpers for list edits that return new lists, nullable number and Boolean checks,
 * lazy, flow and channel builders, packing values into Bundle and Intent, deep Bundle comparison,
 * and version and device strings. No state is shared between them. Bundle equality recurses into
 * itself, and isNotDefault relies on isDefault.
 */
package com.bradanix.core_ui.util

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import com.bradanix.core_ui.repository.Loading
import com.bradanix.core_ui.repository.Resource
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Returns the first element and removes it along with every equal element directly after it, so
 * [a, a, b, a] gives a and leaves [b, a]. An empty list, or one starting with null, returns null
 * and is left unchanged.
 */
fun <T> MutableList<T>.popWithDuplicates() = firstOrNull()?.let { value ->
    while (value == this.firstOrNull()) {
        this.removeAt(0)
    }
    return@let value
}

/**
 * Copies the receiver and inserts into the copy, so the original is untouched; index must be
 * within 0..size or ArrayList.add throws.
 */
fun <T> List<T>.plusWith(elem: T, index: Int) = run {
    val list = arrayListOf<T>().also {
        it.addAll(this)
    }
    list.add(index, elem)
    list as List<T>
}

/**
 * Keeps the replaced element's position: [1, 2, 3] with a filter matching 2 and elem 9 gives [1,
 * 9, 3]; with no match, 9 is appended.
 */
fun <T> List<T>.replaceFirst(elem: T, filter: (T) -> Boolean): List<T> {
    val list = toMutableList()
    val index = list.indexOfFirst(filter)

    if (index < 0) {
        list.add(elem)
    } else {
        list.removeAt(index)
        list.add(index, elem)
    }

    return list
}

inline fun <reified T> Any?.tryCast(): T? = this as? T

/**
 * Sentinel meaning "no value"; isDefault treats null and this number alike.
 */
const val nullNumber = Int.MIN_VALUE + 1

fun Number?.isDefault() = (this?.toInt() ?: nullNumber) == nullNumber
fun Number?.isNotDefault() = !isDefault()

fun Int?.intOrDefault(default: Int = 0) = this ?: default
fun Int?.zeroOrNull() = this == null || this == 0

fun Boolean?.isTrue() = this == true
fun Boolean?.isFalse() = this == false

/**
 * True for both null and false.
 */
fun Boolean?.falseOrNull() = this != true

fun String.stripWhiteSpace() = replace("\\s".toRegex(), "")

inline fun String.addIf(boolean: Boolean, add: String) = if (boolean) this + add else this

/*
 * If you need a custom get and set (e.g. []), this is useful:
 * class MyClass {
 *     private val item by lazyUnsafe { SomethingMiscellaneous<T>() }
 *
 *     ...
 */
fun <T> lazyUnsafe(initializer: () -> T) = lazy(mode = LazyThreadSafetyMode.NONE, initializer)

fun <T> lazyPub(initializer: () -> T) = lazy(mode = LazyThreadSafetyMode.PUBLICATION, initializer)

inline fun <reified T> stateLikeSharedFlow(initial: T? = null): MutableSharedFlow<T> {
    // Replay of one with DROP_OLDEST means tryEmit never fails and new collectors get the latest
    // value, much like a StateFlow that may start empty and does not skip equal values.
    return MutableSharedFlow<T>(1, 0, BufferOverflow.DROP_OLDEST).apply {
        initial?.let { tryEmit(it) }
    }
}

inline fun <reified T> uiChannel(): Channel<T> {
    // Conflated: only the most recent value not yet received is kept.
    return Channel(Channel.CONFLATED)
}

fun Channel<Unit>.trySend() {
    trySend(Unit)
}

fun <T> Flow<T>.logEach(
    tag: String,
    isTest: Boolean = false,
    logEnabled : Boolean
): Flow<T> {
    return if (!logEnabled)
        // With logging off, the same flow is returned without an onEach stage.
        this
    else
        onEach { value ->
            val log = "it=$value"
            if (isTest) {
                println("$tag Flow.onEach $log")
            } else {
                Log.i("$tag Flow.onEach", log)
            }
        }
}

// Emits Loading first, then the refresher's result computed on the given context.
@Suppress("UNCHECKED_CAST")
suspend fun <T : Resource<*>> MutableSharedFlow<T>.loadRefresh(
    coroutineContext: CoroutineContext,
    refresher: suspend CoroutineScope.() -> T
) {
    // Collectors see Loading before the refresher starts; the unchecked cast assumes Loading fits
    // T.
    emit(Loading as T)
    val result = withContext(coroutineContext) { refresher() }
    emit(result)
}

@Suppress("UNCHECKED_CAST")
fun <T> Bundle?.getEnum(key: String, default: T? = null) =
    this?.getSerializable(key) as? T ?: default

fun <T> Bundle.put(key: String, value: T?, fallback: (T) -> String): Bundle {
    // Boolean, Int, String and Long are also Serializable, so they must be tested first to get
    // their typed put. Null stores nothing, and fallback only handles non-null values of other
    // types.
    if (value is Boolean)
        putBoolean(key, value)
    else if (value is Int)
        putInt(key, value)
    else if (value is String)
        putString(key, value)
    else if (value is Long)
        putLong(key, value)
    else if (value is Serializable)
        putSerializable(key, value)
    else if (value is Parcelable)
        putParcelable(key, value)
    else if (value != null)
        putString(key, fallback(value))

    return this
}

fun equals(one: Bundle?, two: Bundle?): Boolean {
    // Two nulls also give false. Equal sizes plus containsAll mean the key sets match.
    return if (one == null || two == null || one.size() != two.size())
        false
    else if (!one.keySet().containsAll(two.keySet()))
        false
    else {
        for (key in one.keySet()) {
            val svalue = one[key]
            val ovalue = two[key]
            if (svalue is Bundle && ovalue is Bundle) {
                if (!equals(svalue, ovalue))
                    return false
            } else if (svalue != ovalue) {
                return false
            }
        }
        true
    }
}

fun getMajorMinorVersion(version: String?): String? {
    // "1.2.3" gives "1.2"; a string without a dot comes back whole.
    return version?.substringBeforeLast(".")
}

fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL

    // Avoids doubling the maker name, e.g. maker Google with model Pixel 7 gives "Google Pixel 7".
    // The check is case-sensitive.
    return if (model.startsWith(manufacturer)) {
        model.replaceFirstChar { it.uppercaseChar() }
    } else {
        manufacturer.replaceFirstChar { it.uppercaseChar() } + " " + model
    }
}

/**
 * Limits delivery to components of this app's own package.
 */
fun Intent.makeInternal(context: Context): Intent = setPackage(context.packageName)

fun Intent.putExtras(keyvals: List<Pair<String, Any?>>) {
    keyvals.forEach {
        val (key, value) = it
        // Same type order as Bundle.put; null values are skipped, and other types throw.
        when (value) {
            is Boolean -> putExtra(key, value)
            is Int -> putExtra(key, value)
            is String -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is Serializable -> putExtra(key, value)
            is Parcelable -> putExtra(key, value)
            else -> if (value != null) throw IllegalArgumentException("invalid type for putExtras ${value::class.java}")
        }
    }
}

val Any.classID: String
    get() = javaClass.simpleName
