package com.bradanix.garrorix

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.test.platform.app.InstrumentationRegistry
import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.Feedback
import com.bradanix.core_kmm.barlink.data.SupportAuthor
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.BarLinkEnvironment
import com.bradanix.core_kmm.barlink.util.ConfigManager
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.DynamicModuleScreen
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.barlink.viewmodel.AccountScreen
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchHandler
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchScreen
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.garrorix.util.notifications.FirebaseMessagingServiceImpl
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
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
 * Jobs A27–A32: the app started from its launcher as Android starts it (MainActivity, through the onboarding to the
 * venue search), a new account of the test's own, and then each job through the screens' own buttons, handlers and
 * actions, against the stand-in. One job a class: the app keeps its session in objects that outlive a test's app.
 */
@RunWith(RobolectricTestRunner::class)
abstract class MoreJobs {
    protected val screen = Screen()
    protected lateinit var activity: Activity
    private val stamp = System.currentTimeMillis() % 1_000_000_000

    /** Starts the app, goes through the onboarding, allowing what it asks, to the venue search, and signs up [name]. */
    protected fun start(name: String): Int {
        activity = screen.launch()
        repeat(3) {
            screen.click("Next")
            val asked = shadowOf(activity).lastRequestedPermission
            if (asked != null) {
                shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
            }
            screen.idle(100)
        }
        screen.waitFor(activity.getString(R.string.locationSearchNavBarSubtitle))
        return signUp(name)
    }

    /** A new account, created and signed in as the login sheet does it; its stand-in player id. */
    protected fun signUp(name: String): Int = runBlocking {
        val cred = LoginCred.AMI("$name$stamp@example.com", "Secret123")
        signUpAndSignIn(cred)
        screen.waitUntil("the user ${cred.loginId}") { CoreNavigator.user.value?.email == cred.loginId }
        CoreNavigator.user.value!!.playerId
    }

    /** The account button of the top bar. */
    protected fun openAccount() {
        CoreNavigator.currNavBar.value!!.onClickAccount!!()
        screen.waitUntil("the account screen") { AccountHandler.screen.value == AccountScreen.Main }
    }

    protected fun stubState() = Json.parseToJsonElement(StubBackend.admin("state")).jsonObject
    protected fun stubPlayer(id: Int) = stubState()["players"]!!.jsonObject["$id"]!!.jsonObject
    protected fun records(kind: String): List<JsonObject> =
        stubState()["records"]!!.jsonArray.map { it.jsonObject }.filter { it["kind"]!!.jsonPrimitive.content == kind }

    /** The alert titled [title], once it shows. */
    protected fun alert(title: String): CustomAlert {
        screen.waitUntil("the alert \"$title\"") { CoreNavigator.alert.value?.title == title }
        return CoreNavigator.alert.value!!
    }
}

class MoreJobsA27Test : MoreJobs() {
    @Test
    fun a27_referAFriendShowsTheCodeItsQrImageAndTheAmount() {
        val id = start("refer")
        openAccount()
        AccountHandler.personalList.value.first { it.title == CoreRes.strings.refer.local() }.action()
        // The QR image, decoded from the stand-in's barcode/QRcode answer
        screen.waitFor(activity.getString(R.string.referral_qr_code))
        screen.waitFor(activity.getString(R.string.refer_earn_description, "$3.00"))
        val code = stubPlayer(id)["referralCode"]!!.jsonPrimitive.content
        assertEquals("${AppConfig.redirectUrl}?referralCode=$code", AccountHandler.referralHandler.referralUrl.value)
    }
}

class MoreJobsA28Test : MoreJobs() {
    @Test
    fun a28_theSupportChatbotAnswersAndTheChatIsStoredWithItsFeedback() {
        val id = start("chat")
        screen.waitUntil("the chat support flag") { ConfigManager.featureFlags.value.chatbot }
        openAccount()
        AccountHandler.generalList.first { it.title == CoreRes.strings.get_support.local() }.action()
        screen.waitUntil("the chatbot screen") { AccountHandler.screen.value == AccountScreen.SupportChatbot }
        val chatbot = AccountHandler.chatbotHandler
        chatbot.onQuerySubmitted("How do I add credit?")
        screen.waitUntil("the answer") { chatbot.supportMessages.value.size == 3 && !chatbot.supportTyping.value }
        val answer = chatbot.supportMessages.value.last()
        assertEquals(SupportAuthor.CHATBOT, answer.author)
        assertTrue(answer.message, answer.message.startsWith("Open Add Funds"))
        screen.waitFor("Open Add Funds")
        screen.waitUntil("the chat stored") { stubPlayer(id)["chatsLeft"]!!.jsonPrimitive.int == 4 }

        chatbot.onUserFeedback(Feedback.Good)
        screen.waitUntil("the feedback stored") {
            records("supportChat").any { it["params"]!!.jsonObject["feedback"]?.jsonPrimitive?.content == "${Feedback.Good.id}" }
        }
        assertEquals("How do I add credit?", records("supportChat").last()["params"]!!.jsonObject["query"]!!.jsonPrimitive.content)
    }
}

class MoreJobsA29Test : MoreJobs() {
    private fun <T : View> View.find(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
            ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).find(type) } } ?: emptyList())

    /**
     * The URL given to the pages' web view (Robolectric loads nothing), null while none shows. Robolectric draws no
     * frames, so Compose's layout pass (where the Scaffold composes its content) is run here as a drawn frame runs it.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private val loadedUrl: String?
        get() = activity.window.decorView.let { decor ->
            decor.find(View::class.java).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
            decor.find(WebView::class.java).firstOrNull()?.let { shadowOf(it).lastLoadedUrl }
        }

    @Test
    fun a29_helpTermsAndPrivacyOpenTheirPagesInTheWebView() {
        start("pages")
        openAccount()
        for ((title, url) in listOf(CoreRes.strings.help.local(BaseAppConfig.appVersion) to AppConfig.help,
                CoreRes.strings.terms.local() to AppConfig.terms, CoreRes.strings.privacy.local() to AppConfig.privacyPolicy)) {
            AccountHandler.generalList.first { it.title == title }.action()
            screen.waitUntil("$title at $url") { loadedUrl == url }
            CoreNavigator.onBackClick()
            screen.waitUntil("back on the account screen") { AccountHandler.screen.value == AccountScreen.Main && loadedUrl == null }
        }
    }
}

class MoreJobsA30Test : MoreJobs() {
    @Test
    fun a30_feedbackIsStoredAndRatingOpensTheStore() {
        val id = start("feedback")
        screen.waitUntil("the feedback flag") { ConfigManager.featureFlags.value.feedback }
        // "Enjoying the app?" – No: the feedback box
        TriviaHandler.showFeedbackAlertButton.action()
        (alert(CoreRes.strings.improve.local()) as CustomAlert.TextInput).let {
            it.text.value = "More songs, please"
            it.posBtn.action()
        }
        screen.waitUntil("the feedback stored") { records("feedback").any { it["params"]!!.jsonObject["feedback"]?.jsonPrimitive?.content == "More songs, please" } }
        assertEquals(id, records("feedback").last()["params"]!!.jsonObject["playerId"]!!.jsonPrimitive.int)

        // Yes: rate the app in the store, and the app asks no more
        CoreNavigator.alert.value?.close()
        TriviaHandler.showRateAlertButton.action()
        alert(CoreRes.strings.thats_great_message.local()).posBtn.action()
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity?.data?.toString())
        assertTrue(Store.base.getBoolean("neverAgainRate", false))
    }
}

class MoreJobsA31Test : MoreJobs() {
    /** Android hands an intent to the running MainActivity (on top, single top): onNewIntent. */
    private fun deliver(intent: Intent) {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent)
        screen.idle(100)
    }

    @Test
    fun a31_aDeepLinkAndAPushMessageOpenTheirScreens() {
        val id = start("push")
        // The messaging service gets its token: registered with the stand-in for the signed-in player
        val service = Robolectric.buildService(FirebaseMessagingServiceImpl::class.java).create().get()
        service.onNewToken("token-$id")
        screen.waitUntil("the token registered") { records("user/registerForNotifications").any { it["params"]!!.jsonObject["token"]?.jsonPrimitive?.content == "token-$id" } }

        // A deep link opens the privacy page
        deliver(Intent(Intent.ACTION_VIEW, Uri.parse("app://GoToPrivacyPolicy"), activity, MainActivity::class.java))
        screen.waitUntil("the privacy page") { CoreNavigator.goToDynamicModule.value is DynamicModuleScreen.Account && AccountHandler.screen.value == AccountScreen.PrivacyPolicy }
        screen.waitUntil("the account closed by back") {
            CoreNavigator.goToDynamicModule.value?.let { CoreNavigator.onBackClick(); screen.idle(100) } == null
        }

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
        screen.waitUntil("the status reported") {
            records("user/updateDeviceNotificationStatus").any { it["params"]!!.jsonObject["notificationId"]?.jsonPrimitive?.content == "77" }
        }
        shown.contentIntent.send()
        deliver(shadowOf(activity.application).nextStartedActivity)
        screen.waitUntil("the transactions") { AccountHandler.screen.value is AccountScreen.Transactions }
    }
}

class MoreJobsA32Test : MoreJobs() {
    @Test
    fun a32_theSecretScreenSetsTheWalletBalanceAndSwitchesTheServer() {
        val id = start("secret")
        screen.type(activity.getString(R.string.doSearch), "amisecret1")
        screen.waitFor("Current Environment: ${BarLinkEnvironment.Local.name}")
        val mgr = (LocationSearchHandler.screen.value as LocationSearchScreen.Secret).mgr

        // Set Funds 25, saved: the stand-in's wallet and the app's user
        mgr.onModifySettings(mgr.modifiedSettings.value.copy(setWalletBalance = 25))
        mgr.onSave()
        screen.waitUntil("the stand-in's wallet") { stubPlayer(id)["wallet"]!!.jsonPrimitive.int == 2500 }
        screen.waitUntil("the user's wallet") { CoreNavigator.user.value!!.wallets.first().balance == 2500 }
        screen.waitUntil("the secret screen closed") { LocationSearchHandler.screen.value !is LocationSearchScreen.Secret }

        // Another server: kept in the rootUrl setting, the app asks to be restarted
        LocationSearchHandler.onSearch("amisecret1")           // the search field's "done"
        screen.waitUntil("the secret screen") { LocationSearchHandler.screen.value is LocationSearchScreen.Secret }
        val again = (LocationSearchHandler.screen.value as LocationSearchScreen.Secret).mgr
        screen.idle(4000)       // the forms fill themselves from the user in the background, as a user sees before editing
        again.onModifySettings(again.modifiedSettings.value.copy(currEnv = BarLinkEnvironment.serverOptions[1]))
        again.onSave()
        alert("Server Changed")
        assertEquals(BarLinkEnvironment.serverOptions[1].url, Store.url)
        assertEquals(BarLinkEnvironment.serverOptions[1], BarLinkEnvironment.envFromUrl(Store.url))
    }
}
