/*
 * Small extension helpers for lists, nullable numbers and booleans, strings, lazy delegates, and
 * flow or channel setup. The list helpers return new lists, except popWithDuplicates, which
 * mutates the receiver.
 */
@file:JvmName("UtilKKt")

package garrorix.libraries.repositories.util

import garrorix.libraries.repositories.data.Constant
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Removes the head and every consecutive equal element after it; [a, a, b, a] returns a and leaves
 * [b, a]. A null head returns null and removes nothing.
 */
fun <T> MutableList<T>.popWithDuplicates(): T? {
    val returnValue = firstOrNull()
    if (returnValue != null) {
        while (returnValue == firstOrNull()) {
            removeAt(0)
        }
    }
    return returnValue
}

fun <T> List<T>.plusWith(elem: T, index: Int): List<T> {
    val returnValue = ArrayList<T>()
    returnValue.addAll(this)
    // The index must lie in 0..size; [a, b].plusWith(x, 1) gives [a, x, b].
    returnValue.add(index, elem)
    return returnValue
}

fun <T> List<T>.replaceFirst(elem: T, filter: (T) -> Boolean): List<T> =
    toMutableList()
        .also { list ->
            val index = list.indexOfFirst(filter)
            if (index >= 0) {
                list.removeAt(index)
                list.add(index, elem)
            } else {
                // No element matches the filter, so the new element is appended at the end
                // instead.
                list.add(elem)
            }
        }

@Suppress("UNCHECKED_CAST")
inline fun <reified T> Any?.tryCast(): T = this as T

// -2147483647 marks a number that was never set
fun Number?.isDefault(): Boolean = if (this == null) true else (this as? Int ?: toInt()) == Constant.NULL_NUMBER
/**
 * A null number counts as default, so this returns false for null.
 */
fun Number?.isNotDefault(): Boolean = !isDefault()

fun Int?.intOrDefault(default: Int = 0): Int = this ?: default
fun Int?.zeroOrNull(): Boolean = this == null || this == 0

fun Boolean?.isTrue(): Boolean = this == true
fun Boolean?.isFalse(): Boolean = this == false
/**
 * True for both false and null.
 */
fun Boolean?.falseOrNull(): Boolean = this != true

/**
 * Removes every whitespace character, not just the ends: "a b\tc" becomes "abc".
 */
fun String.stripWhiteSpace(): String = replace("\\s".toRegex(), "")
fun String.addIf(shouldAdd: Boolean, addString: String): String = if (shouldAdd) this + addString else this

/**
 * No synchronization, so this is only for values accessed from one thread.
 */
fun <T> lazyUnsafe(initializer: () -> T) = lazy(LazyThreadSafetyMode.NONE, initializer)
/**
 * Concurrent first accesses may each run the initializer, but only one result is kept.
 */
fun <T> lazyPub(initializer: () -> T) = lazy(LazyThreadSafetyMode.PUBLICATION, initializer)

fun <T> stateLikeSharedFlow(initial: T? = null) = MutableSharedFlow<T>(
    replay = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
).apply { initial?.let { tryEmit(it) } }

/**
 * Conflated, so an unreceived value is replaced by the next one.
 */
fun <T> uiChannel() = Channel<T>(Channel.CONFLATED)
fun Channel<Unit>.trySend() {
    trySend(Unit)
}
