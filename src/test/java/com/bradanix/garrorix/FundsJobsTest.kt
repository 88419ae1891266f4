package com.bradanix.garrorix

import android.app.Activity
import android.widget.EditText
import androidx.activity.ComponentActivity
import com.adyen.checkout.card.CardComponentState
import com.adyen.checkout.card.CardPaymentMethod
import com.adyen.checkout.components.core.Address
import com.adyen.checkout.components.core.PaymentComponentData
import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.repository.LoginRepo
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.util.Success
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.garrorix.util.data.AdyenDropInHandler
import com.braintreepayments.api.DropInActivity
import com.google.android.material.textfield.TextInputLayout
import garrorix.features.ModularScreen
import dev.icerock.moko.resources.StringResource
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter.ofPattern
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import stubs.adyen.AdyenStandIn

/**
 * Funds jobs as a user does them: the app started from its launcher, through the onboarding, a validated account
 * (setup), the Red Lion Pub (its jukebox's credit $0.50) tapped in the venue search, then the Funds tab and the account's
 * auto-reload screen through their shown levels, buttons, rows and switches, against the stand-in, whose accounts here pay
 * through Adyen (through Braintree where a test's [provider] says so). The Adyen drop-in is a billing stand-in
 * (stubs/android) with no screen: the test plays the shopper in it (AdyenStandIn), and the charge pays only while the
 * test's own call sets the stand-in to pay.
 */
@RunWith(RobolectricTestRunner::class)
abstract class FundsJobs : Waiting {
    protected val screen = Screen()
    protected lateinit var activity: ComponentActivity
    private val stamp = System.currentTimeMillis() % 1_000_000_000
    protected var playerId = 0
    /** The card gateway of the stand-in's accounts in the test (its own default is BRAINTREE). */
    protected open val provider = "ADYEN"

    @Before
    fun provider() {
        StubBackend.admin("provider", """{"provider": "$provider"}""")
    }

    @After
    fun stop() {
        StubBackend.admin("payments", """{"pay": false}""")
        StubBackend.admin("provider", """{"provider": "BRAINTREE"}""")
        AdyenStandIn.nextSubmit = null
        AdyenStandIn.nextRemove = null
    }

    override val details get() = "alert ${CoreNavigator.alert.value?.let { "${it.title}: ${it.message}" }}, ${screen.details}"

    protected fun text(res: StringResource, vararg args: Any) = local(res, *args)

    protected val wallet get() = stubPlayer(playerId)["wallet"]!!.jsonPrimitive.int
    protected val cards get() = stubPlayer(playerId)["paymentMethods"]!!.jsonArray.map { it.jsonObject }

    /** A new card the shopper types into the drop-in. */
    protected fun card(brand: String) = CardComponentState(PaymentComponentData(CardPaymentMethod(brand = brand), Address("12345")))

    /** Started through the onboarding; a validated account (signed up through Google); the Red Lion Pub's Funds tab. */
    protected fun onTheFundsTab() {
        activity = screen.launchPastOnboarding()
        val email = "funds$stamp@example.com"
        runBlocking {
            val loginRepo = GlobalContext.get().get<LoginRepo>()
            val link = loginRepo.verifySSO(LoginCred.SSO(AccountSource.Google, email, email))
            assertTrue("verify: $link", link is Success && loginRepo.registerSSO(link.data) is Success)
        }
        waitUntil("the validated user") { CoreNavigator.user.value?.run { accountValidated && this.email == email } == true }
        playerId = CoreNavigator.user.value!!.playerId

        screen.checkInAt(activity, "Red Lion Pub")
        screen.click(activity.getString(R.string.next))     // the first check-in's tutorials of the venue's trivia and arcade
        screen.click(activity.getString(R.string.ok))
        screen.click(text(CoreRes.strings.funds_tab))
        screen.waitFor("$20")
        // Adyen's drop-in opens only once the shopper's methods are loaded
        if (provider == "ADYEN") waitUntil("the shopper's payment methods") { AdyenDropInHandler.paymentMethodResponse.value != null }
    }

    /** Taps [price] and pays it with a new [brand] card in the drop-in that [button] opens; the receipt (with [receipt], if
     *  given) and its way back to the venue's music. */
    protected fun payWithNewCard(price: String, brand: String, button: String, receipt: String? = null) {
        screen.click(price)
        StubBackend.admin("payments", """{"pay": true}""")
        try {
            AdyenStandIn.nextSubmit = card(brand)
            screen.click(button)
            screen.waitFor(text(CoreRes.strings.transaction_successful))
            receipt?.let { screen.waitFor(it) }
        } finally {
            StubBackend.admin("payments", """{"pay": false}""")
        }
        screen.click(text(CoreRes.strings.return_to_music_selection))
        screen.waitFor("Top Songs")
    }

    /** The Funds tab again, with its default card. */
    protected fun fundsTab() {
        screen.click(text(CoreRes.strings.funds_tab))
        screen.waitFor(text(CoreRes.strings.default_payment_method))
    }

    /** The account screen's row [row], opened from the top bar's account button. */
    protected fun openAccount(row: StringResource) {
        screen.click(activity.getString(R.string.account_page))
        screen.click(text(row))
    }
}

class FundsJobsAddFundsTest : FundsJobs() {
    @Test
    fun addFundsWithACardRefusedUnpaidThenCredited() {
        onTheFundsTab()
        val start = wallet

        // The billing stand-in answers unpaid: the card is declined, and nothing is credited
        screen.click("$10")
        AdyenStandIn.nextSubmit = card("visa")
        screen.click(text(CoreRes.strings.select_payment_method))
        screen.waitFor(ServerResultCode.CARD_AUTH_DECLINED.message)
        screen.click(text(CoreRes.strings.ok))
        assertEquals(start, wallet)

        // $20 offered in the jukebox's credits ($0.50 each) with its bonus; paid with an Amex: the receipt's credits, the
        // wallet credited, and the card kept, named by its brand, as the default for the next "Add Funds"
        screen.waitFor("40 credits")
        screen.waitFor("+16 BONUS")
        payWithNewCard("$20", "amex", text(CoreRes.strings.select_payment_method),
            text(CoreRes.strings.receipt_message, 40, "American Express", "Red Lion Pub"))
        assertEquals(start + 2000, wallet)
        fundsTab()
        screen.waitFor(cards.single()["last4"]!!.jsonPrimitive.content)
        screen.waitFor("American Express")
        screen.waitFor(text(CoreRes.strings.add_funds))
        // the funds the Funds tab loaded: back on Music, the header shows those credits and the level's bonus at the venue
        screen.click(text(CoreRes.strings.music_tab))
        screen.waitFor(text(CoreRes.strings.credit_subtitle, 40, 16))
    }
}

/**
 * Adding funds at the stand-in's default provider, Braintree: "Select Payment Method" starts Braintree's own drop-in
 * screen for its result, as Android does (the test builds the started activity and hands its result back), and the
 * shopper types a card into its fields.
 */
class FundsJobsAddFundsBraintreeTest : FundsJobs() {
    override val provider = "BRAINTREE"

    @Test
    fun addFundsWithACardTypedIntoBraintreesDropIn() {
        onTheFundsTab()
        val start = wallet
        screen.click("$10")
        screen.click(text(CoreRes.strings.select_payment_method))
        var started: ShadowActivity.IntentForResult? = null
        waitUntil("the drop-in started") { shadowOf(activity).nextStartedActivityForResult?.also { started = it } != null }
        assertEquals(DropInActivity::class.java.name, activity.packageManager.resolveActivity(started!!.intent, 0)?.activityInfo?.name)

        val dropIn = Robolectric.buildActivity(DropInActivity::class.java, started!!.intent).setup().get()
        with(ModularScreen) {
            dropIn.shownTexts()     // lays out its list of ways to pay
            dropIn.clickText("Credit or Debit Card")
            dropIn.typeInto("Card Number", "4111111111111111")
            dropIn.clickText("Next")
            dropIn.typeInto("Expiration Date", "1230")
            dropIn.typeInto("CVV", "123")
            dropIn.typeInto("Postal Code", "12345")
            dropIn.clickText("Add card")
        }
        waitUntil("the drop-in's result") { dropIn.isFinishing }
        shadowOf(activity).receiveResult(started!!.intent, shadowOf(dropIn).resultCode, shadowOf(dropIn).resultIntent)

        // The Funds tab shows the card; "Add Funds" charges it while the billing stand-in pays: the receipt
        screen.waitFor("Visa")
        screen.waitFor("1111")
        StubBackend.admin("payments", """{"pay": true}""")
        screen.click(text(CoreRes.strings.add_funds))
        screen.waitFor(text(CoreRes.strings.receipt_message, 20, "Visa", "Red Lion Pub"))
        assertEquals(start + 1000, wallet)
        // Back on the venue's music, the header tells the grown balance: the level's credits ($0.50 each) and its bonus
        screen.click(text(CoreRes.strings.return_to_music_selection))
        screen.waitFor(text(CoreRes.strings.credit_subtitle, 20, 6))
    }

    /** Types [text] into the shown field whose hint is [hint], as a keyboard does. */
    private fun Activity.typeInto(hint: String, text: String) {
        val field = ModularScreen.waitFor({ "a field \"$hint\"" }) {
            with(ModularScreen) { window.decorView.descendants() }.filterIsInstance<EditText>().firstOrNull { field ->
                field.isShown && (generateSequence(field.parent) { it.parent }.filterIsInstance<TextInputLayout>().firstOrNull()?.hint ?: field.hint)?.toString() == hint
            }
        }
        field.requestFocus()
        shadowOf(this).setCurrentFocus(field)    // Robolectric's activity tells its focus only so
        field.setText(text)
        ModularScreen.idle(200)
    }
}

class FundsJobsPaymentMethodsTest : FundsJobs() {
    @Test
    fun paymentMethodsAreListedSetDefaultAndDeleted() {
        onTheFundsTab()
        payWithNewCard("$5", "visa", text(CoreRes.strings.select_payment_method))
        fundsTab()
        payWithNewCard("$5", "mc", text(CoreRes.strings.change_pay))
        val (first, second) = cards.map { it["id"]!!.jsonPrimitive.content to it["last4"]!!.jsonPrimitive.content }

        // The auto-reload screen's "Change" lists both cards; a tap on the first makes it the default
        openAccount(CoreRes.strings.auto_reload)
        screen.click(text(CoreRes.strings.change))
        screen.waitFor(second.second)
        screen.waitFor("Mastercard")
        screen.click(first.second)
        waitUntil("the first card the default") { cards.map { it["isDefault"]!!.jsonPrimitive.boolean } == listOf(true, false) }

        // Back on the Funds tab, "Change Payment" opens the drop-in, where the shopper removes the second card
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); screen.idle(500) }
        fundsTab()
        AdyenStandIn.nextRemove = AdyenDropInHandler.paymentMethodResponse.value!!.storedPaymentMethods!!.first { it.id == second.first }
        screen.click(text(CoreRes.strings.change_pay))
        waitUntil("the second card deleted") { cards.map { it["id"]!!.jsonPrimitive.content } == listOf(first.first) }
    }
}

class FundsJobsAutoReloadTest : FundsJobs() {
    @Test
    fun autoReloadIsTurnedOnWithALevelAndOff() {
        onTheFundsTab()
        payWithNewCard("$5", "visa", text(CoreRes.strings.select_payment_method))
        fun autoReload() = stubPlayer(playerId)["autoReload"]!!.jsonObject

        // A level tapped while auto-reload is off asks to turn it on with that level
        openAccount(CoreRes.strings.auto_reload)
        screen.waitFor(text(CoreRes.strings.reload_amount))
        screen.click("$5")
        val before = ZonedDateTime.now()
        screen.click(text(CoreRes.strings.enable))
        waitUntil("auto-reload on") { autoReload().let { it["enabled"]!!.jsonPrimitive.boolean && it["amount"]!!.jsonPrimitive.int == 500 } }

        // The Funds tab tells when it was set: the time of the change, in the device's zone
        val shown = listOf(before, ZonedDateTime.now()).map {
            text(CoreRes.strings.auto_reload_description, it.format(ofPattern("M-dd-yy")), it.format(ofPattern("h:mma", Locale.US)).lowercase())
        }
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); screen.idle(500) }
        fundsTab()
        waitUntil("the time of the change, one of $shown") { screen.texts.any { it in shown } }

        // The auto-reload screen's switch turns it off
        openAccount(CoreRes.strings.auto_reload)
        screen.toggle(text(CoreRes.strings.auto_reload))
        waitUntil("auto-reload off") { !autoReload()["enabled"]!!.jsonPrimitive.boolean }

        // The shopper backs out of "Change Payment", so no method is selected: turning auto-reload on asks for one
        // first, and OK opens the drop-in, where the shopper pays with a new card; then auto-reload is on
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); screen.idle(500) }
        fundsTab()
        screen.click(text(CoreRes.strings.change_pay))
        openAccount(CoreRes.strings.auto_reload)
        screen.toggle(text(CoreRes.strings.auto_reload))
        screen.waitFor(text(CoreRes.strings.paymentmethodempty))
        StubBackend.admin("payments", """{"pay": true}""")
        AdyenStandIn.nextSubmit = card("mc")
        screen.click(text(CoreRes.strings.ok))
        waitUntil("auto-reload on once a method is chosen") { autoReload()["enabled"]!!.jsonPrimitive.boolean }
    }
}
