package com.bradanix.garrorix

import android.Manifest
import androidx.preference.PreferenceManager
import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.config.VersionAction
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.util.ApiKey
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.ConfigManager
import com.bradanix.core_kmm.shared.util.local
import java.net.URL
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * Android starts the app from its launcher; config, feature flags and the version check reach the stand-in;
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

/**
 * A returning start: the demo player, signed in on a device that ran this version before (the onboarding
 * seen), starts the app from its launcher. The stand-in's seed has told the player older policies than the current
 * ones, so the notice of the updated user agreement shows with its buttons, and Agree opens the account; the
 * stand-in's next answer for the player tells nothing new.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartReturningTest {
    /** The app on a device that ran this version before: the version stored then (the onboarding seen), location allowed. */
    class ReturningApp : StubbedApp() {
        override fun onCreate() {
            shadowOf(this).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            val version = packageManager.getPackageInfo(packageName, 0).run { "$versionName.$longVersionCode" }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("lastVersion", version).commit()
            super.onCreate()
        }
    }

    private val screen = Screen()

    @Test
    @Config(application = ReturningApp::class)
    fun aReturningPlayerIsToldOfTheUpdatedAgreementAndAgreeOpensTheAccount() {
        ShadowChoreographer.setPaused(true)     // frames at their vsync, as in launchSignedIn: a loading indicator never ends
        runBlocking { signUpAndSignIn(LoginCred.AMI("demo@example.com", "Demo1234"), signUp = false) }
        screen.launch()

        screen.waitFor(local(CoreRes.strings.policy_agreement_message, AppConfig.appCompanyShort))
        screen.waitFor(local(CoreRes.strings.policy_cancel_button))
        screen.click(local(CoreRes.strings.policy_agreement_button))
        screen.waitFor(local(CoreRes.strings.manage_account))
        val token = stubPlayer(100)["token"]!!.jsonPrimitive.content
        assertEquals("{}", URL("${StubBackend.url}policy?playerId=100&authentication=$token").readText())
    }
}
