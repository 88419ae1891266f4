package com.bradanix.garrorix

import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import androidx.preference.PreferenceManager
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * MyApp with its rootUrl setting pointing at the stand-in backend before it starts, as a tester sets it on a device
 * (robolectric.properties names it). Koin is global to the test JVM, so the previous test's container is stopped.
 * Firebase Sessions binds its lifecycle service as the app starts (declared in that library's manifest, not merged
 * here); Robolectric would connect it with a null binder, whose use crashes the SDK's thread, so it gets a messenger.
 */
open class StubbedApp : MyApp() {
    override fun onCreate() {
        stopKoin()
        shadowOf(this).setComponentNameAndServiceForBindService(
            ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"), Messenger(Handler(Looper.getMainLooper())).binder)
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("rootUrl", StubBackend.url).commit()
        super.onCreate()
    }
}
