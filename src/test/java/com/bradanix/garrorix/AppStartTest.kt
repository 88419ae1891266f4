package com.bradanix.garrorix

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun explore() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        println("launch: $launch")
        val screen = Screen()
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            launch ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        repeat(40) {
            screen.idle(500)
            println("t=${it / 2.0}s " + screen.texts)
        }
        println(StubBackend.admin("state").take(2000))
    }
}
