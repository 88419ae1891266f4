package com.bradanix.garrorix

import com.adyen.checkout.card.CardComponentState
import com.adyen.checkout.card.CardPaymentMethod
import com.adyen.checkout.components.core.Address
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.StoredPaymentMethod
import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.LocationSource
import com.bradanix.core_kmm.barlink.data.user.AccountSource
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.repository.LoginRepo
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.onClickAccount
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.barlink.viewmodel.AccountScreen
import com.bradanix.core_kmm.barlink.viewmodel.AdyenPaymentManager
import com.bradanix.core_kmm.barlink.viewmodel.CheckedInHandler
import com.bradanix.core_kmm.barlink.viewmodel.FundsHandler
import com.bradanix.core_kmm.barlink.viewmodel.FundsScreen
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchHandler
import com.bradanix.core_kmm.barlink.viewmodel.Tab
import com.bradanix.core_kmm.shared.util.Success
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.garrorix.checked_in.funds.compose.toKPaymentMethod
import com.bradanix.garrorix.util.data.AdyenDropInHandler
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stubs.adyen.AdyenStandIn

/**
 * Jobs A16–A18 on the Funds tab (FundsTab / AddFundsScreen with the Adyen drop-in widget) and the account's
 * auto-reload screen, through FundsHandler, AdyenPaymentManager and their buttons, against the stand-in, whose
 * accounts here pay through Adyen (its /_stub/provider). The Adyen drop-in is a billing stand-in (stubs/android):
 * the test plays the shopper (AdyenStandIn), and the card charge pays only while the test's own call sets it to pay.
 * (The Braintree drop-in of LegacyPaymentManager is the real library, whose client token and card entry need
 * Braintree's gateway, so its payments can't complete here.)
 */
@RunWith(RobolectricTestRunner::class)
abstract class FundsJobs : Waiting {
    protected val screen = Screen()
    protected val mgr get() = FundsHandler.paymentMgr
    private val stamp = System.currentTimeMillis() % 1_000_000_000
    protected var playerId = 0

    @Before
    fun start() {
        StubBackend.admin("provider", """{"provider": "ADYEN"}""")
        screen.launch()
    }

    @After
    fun stop() {
        StubBackend.admin("payments", """{"pay": false}""")
        StubBackend.admin("provider", """{"provider": "BRAINTREE"}""")
        AdyenStandIn.nextSubmit = null
        AdyenStandIn.nextRemove = null
        CoreNavigator.alert.value?.close()
    }

    override val details get() = "funds ${FundsHandler.screen.value}, tab ${CheckedInHandler.selectedTab.value}, " +
        "alert ${CoreNavigator.alert.value?.let { "${it.title}: ${it.message}" }}, on screen ${screen.texts.take(40)}"

    protected fun alert(title: String): CustomAlert {
        waitUntil("the alert \"$title\"") { CoreNavigator.alert.value?.title == title }
        return CoreNavigator.alert.value!!
    }

    /** The stand-in's record of this test's account. */
    protected fun stubPlayer(): JsonObject =
        Json.parseToJsonElement(StubBackend.admin("state")).jsonObject["players"]!!.jsonObject["$playerId"]!!.jsonObject

    /** A card the shopper types into the drop-in. */
    protected fun card(brand: String) = CardComponentState(PaymentComponentData(CardPaymentMethod(brand = brand), Address("12345")))

    /** A validated account (signed up through Google), checked in at the Blue Note Tavern, on its Funds tab. */
    protected fun onTheFundsTab() = runBlocking<Unit> {
        val email = "funds$stamp@example.com"
        val loginRepo = GlobalContext.get().get<LoginRepo>()
        val link = loginRepo.verifySSO(LoginCred.SSO(AccountSource.Google, email, email))
        assertTrue("verify: $link", link is Success)
        assertTrue(loginRepo.registerSSO((link as Success).data) is Success)
        waitUntil("the validated user") { FundsHandler.user.value?.run { accountValidated && this.email == email } == true }
        playerId = FundsHandler.user.value!!.playerId

        LocationSearchHandler.onSearch("Blue Note")
        waitUntil("the venue found") { LocationSearchHandler.search.value.any { it.id == 1001 } }
        LocationSearchHandler.onClickLocation(LocationSearchHandler.search.value.first { it.id == 1001 }, LocationSource.NEARBY)
        waitUntil("checked in with the Funds tab") { FeatureManager.location?.id == 1001 && Tab.Funds in CheckedInHandler.availableTabs.value }
        CheckedInHandler.selectTab(Tab.Funds, fromUser = true)
        waitUntil("the Funds tab with its levels and the shopper's methods") {
            CheckedInHandler.selectedTab.value == Tab.Funds && mgr is AdyenPaymentManager && mgr.fundingLevelList.value.isNotEmpty() &&
                mgr.autoReloadData.value != null && AdyenDropInHandler.paymentMethodResponse.value != null
        }
        screen.waitUntil("the Funds tab's button") { FundsHandler.mainButton.title in screen.texts }
    }

    /** Taps the funding level of [amount] on the tab's list. */
    protected fun chooseLevel(amount: Int) {
        mgr.onClickFundingLevel(mgr.fundingLevelList.value.indexOfFirst { it.amount == amount })
        waitUntil("the level of $amount chosen") { mgr.selectedFundingLevel?.amount == amount }
    }

    /** Pays [amount] with a new card typed into the drop-in that the button titled [button] opens; the charge pays. */
    protected fun payWithNewCard(amount: Int, brand: String, button: () -> String) {
        chooseLevel(amount)
        val before = mgr.currWallet.balance
        StubBackend.admin("payments", """{"pay": true}""")
        try {
            AdyenStandIn.nextSubmit = card(brand)
            screen.click(button())
            waitUntil("the receipt") { FundsHandler.screen.value is FundsScreen.ReceiptScreen }
            waitUntil("the wallet credited") { mgr.currWallet.balance == before + amount }
        } finally {
            StubBackend.admin("payments", """{"pay": false}""")
        }
        // "Return to music selection", then back to the Funds tab
        (FundsHandler.screen.value as FundsScreen.ReceiptScreen).data.buttons.last().action()
        waitUntil("back on the music tab") { CheckedInHandler.selectedTab.value == Tab.Music }
        CheckedInHandler.selectTab(Tab.Funds, fromUser = true)
        waitUntil("the Funds tab again") { CheckedInHandler.selectedTab.value == Tab.Funds && FundsHandler.screen.value is FundsScreen.AddFundsScreen }
        screen.waitUntil("the Funds tab's button") { FundsHandler.mainButton.title in screen.texts }
    }

    /** The shopper's stored methods, as the drop-in and the payment-method sheet list them. */
    protected val stored: List<StoredPaymentMethod>
        get() = AdyenDropInHandler.paymentMethodResponse.value?.storedPaymentMethods.orEmpty()
}

class FundsJobsA16Test : FundsJobs() {
    @Test
    fun a16_addFundsWithACardRefusedUnpaidThenCredited() {
        onTheFundsTab()
        val start = mgr.currWallet.balance
        assertEquals(local(CoreRes.strings.select_payment_method), FundsHandler.mainButton.title)

        // The billing stand-in answers unpaid: the card is declined, the code's own error shows, nothing credited
        chooseLevel(1000)
        AdyenStandIn.nextSubmit = card("visa")
        screen.click(FundsHandler.mainButton.title)
        val declined = alert(local(CoreRes.strings.error))
        assertEquals(ServerResultCode.CARD_AUTH_DECLINED.message, declined.message)
        declined.close()
        assertTrue(FundsHandler.screen.value is FundsScreen.AddFundsScreen)
        assertEquals(start, mgr.currWallet.balance)
        assertEquals(start, stubPlayer()["wallet"]!!.jsonPrimitive.int)

        // Paid: the receipt, and the wallet rises by what the backend credited
        payWithNewCard(1000, "visa") { FundsHandler.mainButton.title }
        assertEquals(start + 1000, stubPlayer()["wallet"]!!.jsonPrimitive.int)
        // The card is kept as the default: the next "Add funds" pays with it
        waitUntil("the stored card the default") { mgr.paymentSelected && FundsHandler.mainButton.title == local(CoreRes.strings.add_funds) }
    }
}

class FundsJobsA17Test : FundsJobs() {
    @Test
    fun a17_paymentMethodsAreListedSetDefaultAndDeleted() {
        onTheFundsTab()
        payWithNewCard(500, "visa") { FundsHandler.mainButton.title }
        waitUntil("the first card stored") { stored.size == 1 && mgr.paymentSelected }
        // "Change payment": a second card through the drop-in
        payWithNewCard(500, "mc") { mgr.paymentMethodButton.title }
        waitUntil("both cards listed") { stored.size == 2 }
        val (first, second) = stored
        waitUntil("the new card the default") { mgr.paymentMethod.value?.id == second.id }

        // The account's auto-reload screen: its "Change" opens the sheet of stored methods
        onClickAccount()
        waitUntil("the account") { CoreNavigator.currHandler == AccountHandler }
        AccountHandler.personalList.value.first { it.title == local(CoreRes.strings.auto_reload) }.action()
        waitUntil("the auto-reload screen") { AccountHandler.screen.value is AccountScreen.AutoReload }
        mgr.paymentMethodButton.action()
        waitUntil("the payment-method sheet") { CoreNavigator.showBottomSheet.value == BottomSheet.PaymentMethodList }
        screen.waitUntil("both cards on the sheet") { screen.texts.containsAll(listOf(first.lastFour, second.lastFour)) }

        // A tap on the first card makes it the default (PaymentMethodSelectAction)
        BottomSheet.PaymentMethodList.selectPaymentMethod(first.toKPaymentMethod())
        waitUntil("the first card the default") {
            AdyenPaymentManager.paymentMethodResponse.value?.defaultPaymentMethodId == first.id && mgr.paymentMethod.value?.id == first.id
        }
        assertEquals(listOf(true, false), stubPlayer()["paymentMethods"]!!.jsonArray.map { it.jsonObject["isDefault"]!!.jsonPrimitive.boolean })

        // Back on the Funds tab, "Change payment" opens the drop-in, where the shopper removes the second card
        waitUntil("back on the Funds tab") {
            if (CoreNavigator.currHandler == AccountHandler) CoreNavigator.onBackClick()
            CoreNavigator.currHandler == FundsHandler
        }
        AdyenStandIn.nextRemove = second
        screen.click(mgr.paymentMethodButton.title)
        waitUntil("the second card deleted") { stored.map { it.id } == listOf(first.id) }
        assertEquals(listOf(first.id), stubPlayer()["paymentMethods"]!!.jsonArray.map { it.jsonObject["id"]!!.jsonPrimitive.content })
    }
}

class FundsJobsA18Test : FundsJobs() {
    @Test
    fun a18_autoReloadIsTurnedOnWithALevelAndOff() {
        onTheFundsTab()
        payWithNewCard(500, "visa") { FundsHandler.mainButton.title }
        waitUntil("the card stored as the default") { mgr.paymentSelected }

        onClickAccount()
        waitUntil("the account") { CoreNavigator.currHandler == AccountHandler }
        AccountHandler.personalList.value.first { it.title == local(CoreRes.strings.auto_reload) }.action()
        waitUntil("the auto-reload screen") { AccountHandler.screen.value is AccountScreen.AutoReload }
        val arScreen = AccountHandler.screen.value as AccountScreen.AutoReload
        assertEquals(false, arScreen.mgr.autoReloadData.value?.enabled)
        screen.waitFor(arScreen.mgr.autoReloadBalanceMsg)

        // A level tapped while auto-reload is off asks to turn it on with that level
        arScreen.mgr.onClickFundingLevel(arScreen.mgr.fundingLevelList.value.indexOfFirst { it.amount == 2000 })
        alert(local(CoreRes.strings.enable_auto_reload_title)).posBtn.action()
        waitUntil("auto-reload on") { arScreen.mgr.autoReloadData.value?.run { enabled && amount == 2000 } == true }
        stubPlayer()["autoReload"]!!.jsonObject.let {
            assertTrue(it["enabled"]!!.jsonPrimitive.boolean)
            assertEquals(2000, it["amount"]!!.jsonPrimitive.int)
        }

        // The switch turns it off
        arScreen.mgr.toggleAutoReload(false)
        waitUntil("auto-reload off") { arScreen.mgr.autoReloadData.value?.enabled == false }
        assertEquals(false, stubPlayer()["autoReload"]!!.jsonObject["enabled"]!!.jsonPrimitive.boolean)
    }
}
