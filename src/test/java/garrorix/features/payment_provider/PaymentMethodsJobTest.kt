package garrorix.features.payment_provider

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import garrorix.features.ModularScreen.buttonDialogTexts
import garrorix.features.ModularScreen.checkIn
import garrorix.features.ModularScreen.confirmDialog
import garrorix.features.ModularScreen.row
import garrorix.features.ModularScreen.rowTexts
import garrorix.features.ModularScreen.shown
import garrorix.features.ModularScreen.signIn
import garrorix.features.ModularScreen.standInPlayer
import garrorix.features.ModularScreen.start
import garrorix.features.ModularScreen.waitFor
import garrorix.features.payment_provider.activities.PaymentProviderActivity
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.util.setNavData
import garrorix.libraries.ui_components.components.AMITextFieldLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The demo player (validated, without cards) checked in at a venue opens the payment methods screen by its
 * intent action and adds two cards, the first on the card form it gets straight away, the second with "+" in the list
 * (the Braintree stand-in tokenizes them, the stand-in's card vault keeps them), picks one of the two
 * in the list (the screen keeps it as the one to pay with), and removes the other in the screen's edit mode.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodsJobTest {
    private val action = "com.bradanix.garrorix.payment_provider.OPEN"

    @Test
    fun addPickAndRemoveCards() {
        val email = "demo@example.com"
        signIn(email, "Demo1234")
        // checked in at the Blue Note Tavern (the card provider is the venue's)
        checkIn(1001)

        // the card form, saved from the toolbar: first the one a player without cards gets, then the list's "+"
        for ((i, number) in listOf("4111111111111111", "5555555555554444").withIndex()) {
            val activity = start<PaymentProviderActivity>(action)
            if (i == 1) activity.shown<View>(R.id.fab_add_payment).performClick()
            mapOf(R.id.text_input_card_name to "Pat Doe", R.id.text_input_card_number to number,
                R.id.text_input_card_exp to "12/30", R.id.text_input_card_cvc to "123", R.id.text_input_card_zip to "60601")
                .forEach { (id, text) -> activity.shown<AMITextFieldLayout>(id).editText.setText(text) }
            activity.shown<View>(R.id.button_save).performClick()
            waitFor({ "the card to be saved: dialogs ${activity.buttonDialogTexts()}" }) { activity.isFinishing.takeIf { it } }
        }
        assertEquals(2, standInPlayer(email).getJSONArray("paymentMethods").length())

        // the list shows both; the Visa's button picks it and closes the screen; opened again, it is the one picked
        var activity = start<PaymentProviderActivity>(action)
        waitFor({ "the cards in the list: ${activity.rowTexts()}" }) { activity.rowTexts().takeIf { "Visa••••1111" in it && "MasterCard••••4444" in it } }
        activity.row("Visa••••1111").findViewById<View>(R.id.rb_select).performClick()
        waitFor({ "the pick to close the screen" }) { activity.isFinishing.takeIf { it } }
        activity = start<PaymentProviderActivity>(action)
        assertTrue(activity.row("Visa••••1111").findViewById<CompoundButton>(R.id.rb_select).isChecked)
        assertTrue(!activity.row("MasterCard••••4444").findViewById<CompoundButton>(R.id.rb_select).isChecked)

        // edit mode: the MasterCard's delete, then "continue" removes it
        activity = start<PaymentProviderActivity>(action) {
            setNavData(NavData(NavData.Action.GoToPaymentProvider, Bundle().apply { putBoolean("paymentOptionsEditMode", true) }))
        }
        activity.row("MasterCard••••4444").findViewById<View>(R.id.iv_delete).performClick()
        activity.confirmDialog()
        waitFor({ "the card's removal at the stand-in" }) { standInPlayer(email).getJSONArray("paymentMethods").takeIf { it.length() == 1 } }
        waitFor({ "the list without it: ${activity.rowTexts()}" }) { activity.rowTexts().takeIf { "MasterCard••••4444" !in it && "Visa••••1111" in it } }
    }
}
