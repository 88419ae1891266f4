/*
 * Turns string-keyed maps into Android Bundles, choosing the Bundle putter from each value's
 * runtime type. A type with no match throws IllegalStateException.
 */
@file:JvmName("FirebaseEventReporterKt")

package com.bradanix.garrorix.util.data

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun <T> Bundle.put(key: String, value: T) {
    // Branch order matters: String is checked before CharSequence, Bundle before Parcelable, and
    // the arrays before Serializable. Each value therefore gets its most specific putter.
    when (value) {
        is Boolean -> putBoolean(key, value)
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Short -> putShort(key, value)
        is Long -> putLong(key, value)
        is Byte -> putByte(key, value)
        is ByteArray -> putByteArray(key, value)
        is Char -> putChar(key, value)
        is CharArray -> putCharArray(key, value)
        is CharSequence -> putCharSequence(key, value)
        is Float -> putFloat(key, value)
        is Bundle -> putBundle(key, value)
        is Parcelable -> putParcelable(key, value)
        is Serializable -> putSerializable(key, value)
        else -> error("Type of property $key is not supported")
    }
}

/**
 * The map allows no nulls, so callers must filter null values first, as reportEvent does.
 */
fun Map<String, Any>.toBundle(): Bundle {
    val bundle = Bundle()
    forEach { (key, value) ->
        bundle.put(key, value)
    }
    return bundle
}
