package com.bradanix.garrorix

import com.bradanix.core_kmm.barlink.data.config.VersionAction
import com.bradanix.core_kmm.barlink.util.ApiKey
import com.bradanix.core_kmm.barlink.util.ConfigManager
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job A1: Android starts the app from its launcher; config, feature flags and the version check reach the stand-in;
 * the user goes through the onboarding and then finds the stand-in's venues. With -Dstart.print=true it prints what
 * each screen shows (the README's start command).
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val screen = Screen()

    @After
    fun restoreVersion() {
        StubBackend.admin("version", """{"latest": "0"}""")
    }

    @Test
    fun theAppStartsWithTheOnboardingAndThenFindsTheStandInsVenues() {
        StubBackend.admin("version", """{"latest": "99.0"}""")
        val activity = screen.launch()

        screen.waitFor(activity.getString(R.string.onboarding_title1))
        show("Onboarding, page 1")
        // Feature flags and service keys come from the stand-in (the app's defaults have every flag off)
        screen.waitUntil("the stand-in's feature flags") { ConfigManager.featureFlags.value.queue }
        assertEquals("stub-GOOGLE_SERVICE-key", runBlocking { ConfigManager.getApiKey(ApiKey.GOOGLE) })

        screen.click("Next")
        screen.allowAskedPermissions(activity)     // location, asked by page 1's button
        screen.waitFor(activity.getString(R.string.onboarding_title2))
        show("Onboarding, page 2")
        screen.click("Next")
        screen.allowAskedPermissions(activity)     // notifications, asked by page 2's button
        screen.waitFor(activity.getString(R.string.onboarding_title3))
        show("Onboarding, page 3")
        screen.click("Next")

        // The venue search; the version check (of the manifest's version) told of a newer version
        screen.waitFor(activity.getString(R.string.locationSearchNavBarSubtitle))
        screen.waitUntil("the version check") { ConfigManager.versionAction.value == VersionAction.SUGGEST }
        assertEquals("4.15.2.8965", stubState()["records"]!!.jsonArray.last { it.jsonObject["kind"]!!.jsonPrimitive.content == "versionCheck" }
            .jsonObject["version"]!!.jsonPrimitive.content)
        show("Venue search")
        // Robolectric has no fused location provider, so the venues are found by their town's name
        screen.type(activity.getString(R.string.doSearch), "Springfield")
        screen.waitFor("Blue Note Tavern")
        screen.waitFor("Red Lion Pub")
        show("Venue search: Springfield")
    }

    private fun show(title: String) {
        if (System.getProperty("start.print") == "true")
            println("== $title ==\n" + screen.texts.distinct().joinToString("\n") { "  $it" })
    }
}
