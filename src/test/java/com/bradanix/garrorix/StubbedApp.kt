package com.bradanix.garrorix

import androidx.preference.PreferenceManager
import org.koin.core.context.stopKoin

/**
 * MyApp with its rootUrl setting pointing at the stand-in backend before it starts, as a tester sets it on a device
 * (robolectric.properties names it). Koin is global to the test JVM, so the previous test's container is stopped.
 */
class StubbedApp : MyApp() {
    override fun onCreate() {
        stopKoin()
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("rootUrl", StubBackend.url).commit()
        super.onCreate()
    }
}
