package com.bradanix.garrorix

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.test.platform.app.InstrumentationRegistry
import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.Feedback
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.iris.trivia.TriviaEngine
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.BarLinkEnvironment
import com.bradanix.core_kmm.barlink.util.ConfigManager
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.garrorix.util.notifications.FirebaseMessagingServiceImpl
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Refer a friend, support chat, help pages, the rate prompt, deep links and the secret screen: the app started from its
 * launcher as Android starts it (MainActivity, through the onboarding to the venue search), a new account of the test's
 * own, and then each job through the screens, against the stand-in. One job a class: the app keeps its session in
 * objects that outlive a test's app.
 */
@RunWith(RobolectricTestRunner::class)
abstract class MoreJobs {
    protected val screen = Screen()
    protected lateinit var activity: ComponentActivity

    /** Starts the app to the venue search with a new account [name]; its stand-in player id. */
    protected fun start(name: String): Int {
        activity = screen.launchSignedIn(LoginCred.AMI("$name${System.currentTimeMillis() % 1_000_000_000}@example.com", "Secret123"))
        return CoreNavigator.user.value!!.playerId
    }

    protected fun records(kind: String): List<JsonObject> =
        stubState()["records"]!!.jsonArray.map { it.jsonObject }.filter { it["kind"]!!.jsonPrimitive.content == kind }

    protected fun JsonObject.param(name: String) = this["params"]!!.jsonObject[name]?.jsonPrimitive?.content

    private fun <T : View> View.find(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
            ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).find(type) } } ?: emptyList())

    /**
     * The URL given to the pages' web view (Robolectric loads nothing), null while none shows. Robolectric draws no
     * frames, so Compose's layout pass (where the Scaffold composes its content) is run here as a drawn frame runs it.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    protected val loadedUrl: String?
        get() = activity.window.decorView.let { decor ->
            decor.find(View::class.java).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
            decor.find(WebView::class.java).firstOrNull()?.let { shadowOf(it).lastLoadedUrl }
        }

    /** The system's back, as the back gesture gives it. */
    protected fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        screen.idle(100)
    }
}

class MoreJobsReferFriendTest : MoreJobs() {
    @Test
    fun referAFriendShowsTheAmountAndQrCodeAndSharesTheReferralLink() {
        val id = start("refer")
        screen.click("Account page")
        screen.click("Refer a Friend")
        screen.waitFor(activity.getString(R.string.refer_earn_description, "$3.00"))
        screen.waitFor(activity.getString(R.string.referral_qr_code))      // the stand-in's barcode/QRcode image
        // Share (once the link, loaded last and shown nowhere, is in the drawn screen): the link with the stand-in's code
        screen.waitUntil("the referral link") { AccountHandler.referralHandler.referralUrl.value.isNotEmpty() }
        screen.idle(100)
        screen.click(activity.getString(R.string.refer_button_title))
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val code = stubPlayer(id)["referralCode"]!!.jsonPrimitive.content
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("${AppConfig.redirectUrl}?referralCode=$code\n"))
    }
}

class MoreJobsSupportChatTest : MoreJobs() {
    @Test
    fun theSupportChatbotAnswersAndTheChatIsStoredWithItsFeedback() {
        val id = start("chat")
        screen.waitUntil("the chat support flag") { ConfigManager.featureFlags.value.chatbot }
        screen.click("Account page")
        screen.click("Get Support")
        screen.type("Type a message", "How do I add credit?")
        screen.waitFor("Open Add Funds")
        screen.waitUntil("the chat stored") { stubPlayer(id)["chatsLeft"]!!.jsonPrimitive.int == 4 }
        assertEquals("How do I add credit?", records("supportChat").last().param("query"))

        screen.click(Feedback.Good.name)
        screen.waitUntil("the feedback stored") { records("supportChat").any { it.param("feedback") == "${Feedback.Good.id}" } }

        // Only spaces, sent: nothing is asked (the stand-in would answer and store any query within moments)
        screen.type("Type a message", "   ")
        assertTrue(runCatching { screen.waitUntil("a blank query", 5_000) { records("supportChat").any { it.param("query").isNullOrBlank() } } }.isFailure)
    }
}

class MoreJobsHelpPagesTest : MoreJobs() {
    @Test
    fun helpTermsAndPrivacyOpenTheirPagesInTheWebView() {
        start("pages")
        screen.click("Account page")
        for ((title, url) in listOf("Help" to AppConfig.help, "Terms of Service" to AppConfig.terms, "Privacy Policy" to AppConfig.privacyPolicy)) {
            screen.click(title)
            screen.waitUntil("$title at $url") { loadedUrl == url }
            back()
            screen.waitUntil("back on the account screen") { loadedUrl == null }
        }
    }
}

/**
 * The rate prompt shows at the end of every third trivia game (TriviaEngine's GameFinished; the test moves the
 * app's trivia clock to it three times, as the trivia test plays the clock); "No" asks for feedback, "Yes" for a rating
 * in the store.
 */
abstract class RatePrompt : MoreJobs() {
    protected fun endThreeGames() {
        screen.checkInAt(activity, "Blue Note Tavern")
        screen.joinTrivia()
        val ended = atTheStandInsFirstQuestion { engine ->
            repeat(3) {         // each time from a question shown, so that the app sees each game's end
                engine.sync(TriviaEngine.WAIT_NEXT_GAME_TIME, true)
                TriviaHandler.screen.first { it is TriviaScreen.QuestionScreen }
                engine.sync(GAME_FINISHED, true)
                TriviaHandler.screen.first { it == TriviaScreen.GameFinishedScreen }
            }
        }
        screen.waitUntil("the three games' ends", 60_000) { ended.isCompleted }
        runBlocking { ended.await() }
        screen.waitFor(activity.getString(R.string.rate_message, AppConfig.appName))
    }

    private companion object {
        /** GameFinished on the engine's timeline: 35 s, then 12 questions of 29.5 s, the waits between them and the break. */
        const val GAME_FINISHED = 892.0
    }
}

class MoreJobsRatePromptNoTest : RatePrompt() {
    @Test
    fun noAtTheRatePromptStoresTheUsersFeedback() {
        val id = start("feedback")
        screen.waitUntil("the feedback flag") { ConfigManager.featureFlags.value.feedback }
        endThreeGames()
        screen.click("No")
        screen.type(activity.getString(R.string.max_characters), "More songs, please", submit = false)
        screen.click(activity.getString(R.string.account_promo_code_submit_button))
        screen.waitUntil("the feedback stored") { records("feedback").any { it.param("feedback") == "More songs, please" } }
        assertEquals("$id", records("feedback").last().param("playerId"))
    }
}

class MoreJobsRatePromptYesTest : RatePrompt() {
    @Test
    fun yesAtTheRatePromptOpensTheStoreAndAsksNoMore() {
        start("rate")
        endThreeGames()
        screen.click("Yes")
        screen.waitFor(activity.getString(R.string.thats_great_message))
        screen.click("Yes")
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity?.data?.toString())
        assertTrue(Store.base.getBoolean("neverAgainRate", false))
    }
}

class MoreJobsDeepLinkTest : MoreJobs() {
    /** Android hands an intent to the running MainActivity (on top, single top): onNewIntent. */
    private fun deliver(intent: Intent) {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent)
        screen.idle(100)
    }

    @Test
    fun aDeepLinkAndAPushMessageOpenTheirScreens() {
        val id = start("push")
        // The messaging service gets its token: registered with the stand-in for the signed-in player
        val service = Robolectric.buildService(FirebaseMessagingServiceImpl::class.java).create().get()
        service.onNewToken("token-$id")
        screen.waitUntil("the token registered") { records("user/registerForNotifications").any { it.param("token") == "token-$id" } }

        // A deep link opens the privacy page
        deliver(Intent(Intent.ACTION_VIEW, Uri.parse("app://GoToPrivacyPolicy"), activity, MainActivity::class.java))
        screen.waitUntil("the privacy page") { loadedUrl == AppConfig.privacyPolicy }
        back()

        // A push message: shown as a notification, its status reported; tapping it opens the transactions
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("notificationId", "77")
            putString("titleText", "Your credits")
            putString("displayText", "See what you spent")
            putString("action", "app://GoToTransactions")
        }))
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(manager).getNotification(77)
        assertEquals("Your credits", shadowOf(shown).contentTitle)
        screen.waitUntil("the status reported") { records("user/updateDeviceNotificationStatus").any { it.param("notificationId") == "77" } }
        shown.contentIntent.send()
        deliver(shadowOf(activity.application).nextStartedActivity)
        screen.waitFor(CoreRes.strings.player_id.local("$id"))           // the transactions' header
    }
}

class MoreJobsSecretScreenTest : MoreJobs() {
    @Test
    fun theSecretScreenSetsTheWalletBalanceAndSwitchesTheServer() {
        val id = start("secret")
        screen.type(activity.getString(R.string.doSearch), "amisecret1")
        screen.waitFor("Current Environment: ${BarLinkEnvironment.Local.name}")
        screen.idle(2000)       // the form fills itself from the user in the background, as a user sees before editing

        // Set Funds 25, saved: the stand-in's wallet, and the search again
        screen.typeBeside("Set Funds", "25")
        screen.click("SALVAR")
        screen.waitUntil("the stand-in's wallet") { stubPlayer(id)["wallet"]!!.jsonPrimitive.int == 2500 }
        screen.waitFor(activity.getString(R.string.locationSearchNavBarSubtitle))

        // Another server: kept in the rootUrl setting, the app asks to be restarted (its OK ends the process)
        screen.type("amisecret1", "amisecret1")         // the search field's done again
        screen.click("Current Environment: ${BarLinkEnvironment.Local.name}")
        screen.click(BarLinkEnvironment.serverOptions[1].name)
        screen.click("SALVAR")
        screen.waitFor("Server Changed")
        assertEquals(BarLinkEnvironment.serverOptions[1].url, Store.url)
    }
}
