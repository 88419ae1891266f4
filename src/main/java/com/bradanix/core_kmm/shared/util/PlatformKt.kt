/*
 * Android implementations of shared platform helpers: device and screen facts, hashing, store and
 * dialer intents, wiping app data, and lookup of localized strings. Activity-bound helpers take
 * the activity from DeviceManager.permHandler and do nothing when none is held. String lookup and
 * the dialer rely on BaseDataStoreImpl.context having been set first.
 */
@file:JvmName("PlatformKt")

package com.bradanix.core_kmm.shared.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.PluralFormattedStringDesc
import dev.icerock.moko.resources.desc.PluralStringDesc
import dev.icerock.moko.resources.desc.ResourceFormattedStringDesc
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

val platform = Platform.Android
val messagingProvider: MessagingProvider
    get() = MessagingProvider.FCM

/**
 * Uses system-wide display metrics, so no context is needed; any failure yields 0 x 0, which
 * callers must tolerate.
 */
fun getScreenSize(): UISize {
    return try {
        val displayMetrics = Resources.getSystem().displayMetrics
        UISize(
            displayMetrics.widthPixels,
            displayMetrics.heightPixels,
        )
    } catch (e: Throwable) {
        UISize(width = 0, height = 0)
    }
}

@Throws(NoSuchAlgorithmException::class)
fun sha256(bytes: ByteArray): ByteArray {
    // getInstance throws NoSuchAlgorithmException if no provider offers SHA-256; the result is
    // always 32 bytes, even for empty input.
    val md = MessageDigest.getInstance("SHA-256")
    md.update(bytes)
    return md.digest()
}

fun getDeviceInfo(appName: String): DeviceInfoParam {
    return try {
        DeviceInfoParam(Build.VERSION.RELEASE, Build.MODEL, appName)
    } catch (e: Throwable) {
        // Reached when reading Build fails; the app name is still passed through.
        DeviceInfoParam("1.0", "test", appName)
    }
}

fun goToStore(isNSM: Boolean) {
    val activity: Activity? = DeviceManager.permHandler.get()?.activity
    if (activity != null) {
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")
        )
        activity.startActivity(intent)
    }
}

fun nukeData() {
    val activity: Activity? = DeviceManager.permHandler.get()?.activity
    // clearApplicationUserData wipes all app data and ends the process; a missing service makes
    // this a no-op.
    if (activity != null)
        (activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.clearApplicationUserData()
}

/**
 * Plain lookup when no args are given; otherwise args fill the string's format placeholders.
 */
fun StringResource.local(vararg args: Any): String = if (args.isEmpty())
    getString(BaseDataStoreImpl.context) else
    ResourceFormattedStringDesc(
        stringRes = this,
        args = args.toList()
    ).toString(BaseDataStoreImpl.context)

/**
 * quantity only picks the plural form, so a count shown in the text must also be passed in args.
 */
fun PluralsResource.local(quantity: Int, vararg args: Any): String = if (args.isEmpty())
    PluralStringDesc(
        pluralsRes = this,
        number = quantity
    ).toString(BaseDataStoreImpl.context) else
    PluralFormattedStringDesc(
        pluralsRes = this,
        args = args.toList(),
        number = quantity,
    ).toString(BaseDataStoreImpl.context)

/** The same, in the call form that most callers use: local(res, args). Own JVM names, as the extensions above compile to the same signatures. */
@JvmName("localOf")
fun local(res: StringResource, vararg args: Any): String = res.local(*args)

@JvmName("localOf")
fun local(res: PluralsResource, quantity: Int, vararg args: Any): String = res.local(quantity, *args)

fun openDialer(phoneNumber: String) {
    // Escapes characters such as '+' and spaces, e.g. "+1 555" becomes "%2B1%20555".
    val encodedNumber = Uri.encode(phoneNumber)
    val uri = Uri.parse("tel:$encodedNumber")
    val intent = Intent(Intent.ACTION_DIAL, uri)
    // Required when calling from non-activity context to open dialer
    if (BaseDataStoreImpl.context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    // Skips silently when no dialer app exists; ACTION_DIAL only prefills the number, so no call
    // permission is needed.
    if (intent.resolveActivity(BaseDataStoreImpl.context.packageManager) != null) {
        try {
            BaseDataStoreImpl.context.startActivity(intent)
        } catch (_: Exception) {
        }
    }
}
