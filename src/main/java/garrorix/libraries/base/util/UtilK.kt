/*
 * Small Kotlin extension helpers for lists, reflection, Gson, nullable numbers and booleans, and
 * strings.
 */
package garrorix.libraries.base.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import garrorix.libraries.base.data.Constant
import kotlin.math.abs
import kotlin.reflect.full.declaredMemberFunctions
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

import org.json.JSONException
import org.json.JSONObject

/**
 * Returns the first element and removes it together with every equal element directly after it;
 * for [a, a, b, a] it returns a and leaves [b, a].
 */
fun <T> MutableList<T>.popWithDuplicates(): T? = firstOrNull()?.also { while (this.firstOrNull() == it) removeAt(0) }

//Calls a possibly private member function by name through reflection
inline fun <reified T : Any> T?.callPrivateFunc(name: String, vararg args: Any): Any? =
        T::class.declaredMemberFunctions.find { it.name == name }?.let { it.isAccessible = true; it.call(this, *args) }

//Reads a possibly private member property by name through reflection
inline fun <reified T : Any, R> T.getPrivateProperty(name: String): R? =
        T::class.memberProperties.find { it.name == name }?.apply { isAccessible = true }.let { property ->
            if (T::class.objectInstance != null) property?.getter?.call() as? R
            else property?.get(this) as? R
        }

/**
 * The anonymous TypeToken keeps the full generic type, so fromJson<List<String>>(json) yields a
 * typed list.
 */
inline fun <reified T> Gson.fromJson(json: String): T = this.fromJson(json, object : TypeToken<T>() {}.type)
/**
 * Because T is reified, the cast is checked at the call site and throws when the value is not a T.
 */
inline fun <reified T> Any?.tryCast(): T = this as T

fun Number?.isNull() = this == null || abs(this.toDouble() - Constant.NULL_NUMBER) < 100 //Values within 100 of -2147483647 count as null
fun Number?.isNotNull() = !isNull()

fun Boolean?.isTrue() = this == true
fun Boolean?.falseOrNull() = this != true

/**
 * Returns null instead of throwing when the string is not a JSON object.
 */
fun String.toJsonOrDefault() = try { JSONObject(this) } catch(e: JSONException) { null }

fun String.stripWhiteSpace() = this.replace("\\s".toRegex(), "")

fun <T> MutableList<T>.filterActRemove(predicate: (T) -> Boolean, action: (T) -> Unit): MutableList<T> { //Grouping predicate filtering with action that side-effect modifies
    // Removing through the iterator lets elements be dropped while walking the list; for [1, 2, 3]
    // with an even predicate, action runs on 2 and the list becomes [1, 3].
    val iterator = iterator()
    while (iterator.hasNext()) {
        val value = iterator.next()
        if (predicate(value)) {
            action(value)
            iterator.remove()
        }
    }
    return this
}

fun <T> List<T>.toArrayList() = ArrayList(this)
