/*
 * Android helpers: finding the activity behind a Context, sharing recent logcat output through a
 * chooser, and posting a test notification.
 */
package com.bradanix.garrorix.util.data

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import com.bradanix.garrorix.util.notifications.Notification
import java.io.File
import java.io.FileOutputStream

/**
 * Recurses through ContextWrapper layers until a ComponentActivity is found, and returns null once
 * a context is neither of the two.
 */
fun Context.getActivity(): Activity? {
    when (this) {
        is ComponentActivity -> return this
        is ContextWrapper -> return baseContext.getActivity()
    }
    return null
}

fun shareLogs(context: Context) {
    try {
        // -d dumps the log and exits, so readText finishes; -t 500 keeps only the most recent 500
        // lines.
        val process = Runtime.getRuntime().exec("logcat -t 500 -d")
        val log = process.inputStream.bufferedReader().use { it.readText() }
        val logFile = File(context.cacheDir, "logs.txt")
        FileOutputStream(logFile).use { fos ->
            fos.write(log.toByteArray())
        }
        // The authority must match a FileProvider registered under the package name plus
        // ".fileprovider". Otherwise getUriForFile throws, and the catch below only prints the
        // stack trace.
        val uri: Uri = FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            logFile
        )
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, uri)
            type = "text/plain"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(shareIntent, null))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun sendTestNotification(context: Context) {
    Notification(context = context,extras = mapOf(),"Test Notification","Example body text").run { sendNotification(generateContentIntent(),notificationId) }
}
