package garrorix.features.messaging

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.bradanix.garrorix.StubBackend
import com.google.firebase.messaging.RemoteMessage
import garrorix.features.ModularScreen.buttonDialogTexts
import garrorix.features.ModularScreen.descendants
import garrorix.features.ModularScreen.idle
import garrorix.features.ModularScreen.shown
import garrorix.features.ModularScreen.signIn
import garrorix.features.ModularScreen.signUp
import garrorix.features.ModularScreen.start
import garrorix.features.ModularScreen.startProcess
import garrorix.features.ModularScreen.waitFor
import garrorix.features.choose_venue.R
import garrorix.features.choose_venue.activities.ChooseVenueActivity
import garrorix.libraries.messaging.notification.BarlinkFirebaseMessagingService
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.VersionAction
import garrorix.libraries.repositories.util.Applic
import garrorix.libraries.repositories.util.setNavData
import garrorix.libraries.ui_components.viewmodels.UserViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app-start checks of the first modular screen (a new install goes to onboarding; a version below the
 * stand-in's minimum must update), then a push message with a dynamic message: posted as a notification (status
 * DISPLAYED), dismissed (CLEARED), and tapped, which opens the venue screen and shows the message the stand-in serves;
 * later starts of a signed-in player show the policy pages of the policies changed since the player was told, once.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartAndMessagesJobTest {
    @Test
    fun appStartChecksPushAndDynamicMessage() {
        val app = RuntimeEnvironment.getApplication()
        StubBackend.admin("version", """{"minimum": "99.0"}""")

        // the first start after installing: onboarding opens, and the version check asks for an update
        val first = start<ChooseVenueActivity>("com.bradanix.garrorix.choose_venue.OPEN")
        assertEquals("com.bradanix.garrorix.on_boarding.OPEN", shadowOf(first).nextStartedActivity?.action)
        val version = ViewModelProvider(first)[UserViewModel::class.java].versionAction
        waitFor({ "the version check: ${version.value}" }) { version.value.takeIf { it == VersionAction.FORCE } }
        val again = start<ChooseVenueActivity>("com.bradanix.garrorix.choose_venue.OPEN")
        waitFor({ "the update dialog: ${again.buttonDialogTexts()}" }) {
            again.buttonDialogTexts().takeIf { again.getString(R.string.dialogCheckVersionTitle) in it }
        }
        StubBackend.admin("version", """{"minimum": "0"}""")

        // a signed-in player (the notification's status is reported for the player)
        signUp("push${System.nanoTime()}@example.com", "Secret123")

        // the push arrives while the app runs
        val service = Robolectric.buildService(BarlinkFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("notificationId", "42")
            putString("titleText", "Happy hour")
            putString("displayText", "Two songs for one credit")
            putString("displayMessage", """{"template": "menu/displayMessages/getDisplayMessage?messageId=happy-hour"}""")
        }))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val notification = notifications.getNotification(42)!!
        assertEquals("Happy hour", shadowOf(notification).contentTitle)
        waitFor({ "status DISPLAYED" }) { StubBackend.admin("state").takeIf { "\"notificationStatus\": \"DISPLAYED\"" in it } }

        // dismissed: the receiver reports it
        notification.deleteIntent.send()
        waitFor({ "status CLEARED" }) { StubBackend.admin("state").takeIf { "\"notificationStatus\": \"CLEARED\"" in it } }

        // tapped: Android opens the screen its intent names, which shows the dynamic message
        val tapped = shadowOf(notification.contentIntent).savedIntent
        val screen = start<ChooseVenueActivity>(tapped.action!!) { putExtras(tapped.extras!!) }
        waitFor({ "the dynamic message's page: ${screen.supportFragmentManager.fragments}" }) {
            (screen.supportFragmentManager.findFragmentByTag("GoToWebView") as? DialogFragment)?.dialog?.window?.decorView?.descendants()
                ?.filterIsInstance<WebView>()?.firstOrNull { shadowOf(it).lastLoadedUrl.orEmpty().endsWith("messages/happy-hour.html") }
        }
        waitFor({ "status ACCEPTED" }) { StubBackend.admin("state").takeIf { "\"notificationStatus\": \"ACCEPTED\"" in it } }

        // later starts (each a new process, whose first screen runs the start checks) by a signed-in player: the policy
        // pages the stand-in tells of show for the demo player, told older policies (seed), once, and never for an account
        // with nothing new (the push player's)
        fun policyPageAtStart(): String? {
            Applic.handleCreated = true
            val later = start<ChooseVenueActivity>("com.bradanix.garrorix.choose_venue.OPEN")
            idle(2000)
            return (later.supportFragmentManager.findFragmentByTag("GoToWebView") as? DialogFragment)?.dialog?.window?.decorView
                ?.descendants()?.filterIsInstance<WebView>()?.firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl }
        }
        assertEquals(null, policyPageAtStart())
        val demo = signIn("demo@example.com", "Demo1234")
        waitFor({ "the demo player: ${demo.value}" }) { demo.value.takeIf { it.email == "demo@example.com" } }
        assertTrue(policyPageAtStart()!!.contains("/_stub/policy/privacyAndTermsOfService/"))
        assertEquals(null, policyPageAtStart())
    }

    @Test
    fun tappingTheOlderOfTwoPushesOpensItsOwnMessage() {
        val app = RuntimeEnvironment.getApplication()
        StubBackend.admin("version", """{"minimum": "0"}""")
        start<ChooseVenueActivity>("com.bradanix.garrorix.choose_venue.OPEN")
        signUp("pushes${System.nanoTime()}@example.com", "Secret123")

        // two pushes arrive and both stay shown
        val service = Robolectric.buildService(BarlinkFirebaseMessagingService::class.java).create().get()
        for ((id, message) in listOf("51" to "happy-hour", "52" to "trivia-night")) {
            service.onMessageReceived(RemoteMessage(Bundle().apply {
                putString("notificationId", id)
                putString("titleText", "Message $id")
                putString("displayText", "Text $id")
                putString("displayMessage", """{"template": "menu/displayMessages/getDisplayMessage?messageId=$message"}""")
            }))
        }
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        // the user taps the older one: its own message shows
        val tapped = shadowOf(notifications.getNotification(51)!!.contentIntent).savedIntent
        val screen = start<ChooseVenueActivity>(tapped.action!!) { putExtras(tapped.extras!!) }
        val shown = waitFor({ "the dynamic message's page: ${screen.supportFragmentManager.fragments}" }) {
            (screen.supportFragmentManager.findFragmentByTag("GoToWebView") as? DialogFragment)?.dialog?.window?.decorView?.descendants()
                ?.filterIsInstance<WebView>()?.firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl }
        }
        assertTrue(shown, shown.endsWith("messages/happy-hour.html"))
    }

    @Test
    fun dynamicMessageOpenWhileTheScreenTurnsOnAndroid7To8() {
        StubBackend.admin("version", """{"minimum": "0"}""")
        startProcess()
        // the screen as a push message's tap opens it (its intent carries the message's template), showing the message
        val tapped = Intent("com.bradanix.garrorix.choose_venue.OPEN").setPackage(RuntimeEnvironment.getApplication().packageName)
            .setNavData(NavData(NavData.Action.GoToWebView,
                Bundle().apply { putString("url", "menu/displayMessages/getDisplayMessage?messageId=happy-hour") }))!!
        val screen = Robolectric.buildActivity(ChooseVenueActivity::class.java, tapped).setup()
        waitFor({ "the dynamic message" }) {
            (screen.get().supportFragmentManager.findFragmentByTag("GoToWebView") as? DialogFragment)?.dialog
        }

        // turned as Android 7 to 8.1 turn it (the state saved before the screen stops): the new screen shows the venues
        val state = Bundle()
        screen.pause().saveInstanceState(state).stop().destroy()
        val turned = Robolectric.buildActivity(ChooseVenueActivity::class.java, tapped).setup(state).get()
        idle(500)
        turned.shown<EditText>(R.id.et_search_venue_name)
    }
}
