// Stand-in for Firebase Remote Config (not served here): keeps the defaults the app sets and answers from them; a fetch brings no new values.
package com.google.firebase.remoteconfig

import android.app.ActivityThread
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import org.xmlpull.v1.XmlPullParser
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {
    private val defaults = ConcurrentHashMap<String, String>()

    /**
     * The settings are ignored here, so the minimum fetch interval is never applied; Firebase
     * stores them for later fetches.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val context: Context = ActivityThread.currentApplication()
        val parser = context.resources.getXml(resourceId)
        try {
            readDefaultsMap(parser)
        } finally {
            parser.close()
        }
        return Tasks.forResult(null)
    }

    /** Keeps the `<entry><key>…</key><value>…</value></entry>` items of a `<defaultsMap>`. */
    private fun readDefaultsMap(parser: XmlPullParser) {
        val entry = HashMap<String, String>()
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> tag?.let { entry[it] = entry[it].orEmpty() + parser.text }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry") {
                        entry["key"]?.let { defaults[it] = entry["value"] ?: "" }
                        entry.clear()
                    }
                    tag = null
                }
            }
        }
    }

    /**
     * Each key is merged into the defaults already kept, so keys from earlier calls stay; Firebase
     * replaces the whole set of defaults on each call.
     */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    /** No server here: completes with false (nothing new activated); getters keep answering from the defaults. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = defaults[key] ?: ""

    fun getLong(key: String): Long = defaults[key]?.trim()?.toLongOrNull() ?: 0L

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60L

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
