package garrorix.features.payment_provider

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bradanix.garrorix.StubBackend
import garrorix.features.ModularScreen.buttonDialogTexts
import garrorix.features.ModularScreen.checkIn
import garrorix.features.ModularScreen.clickRow
import garrorix.features.ModularScreen.confirmDialog
import garrorix.features.ModularScreen.idle
import garrorix.features.ModularScreen.rowTexts
import garrorix.features.ModularScreen.shown
import garrorix.features.ModularScreen.signUp
import garrorix.features.ModularScreen.start
import garrorix.features.ModularScreen.waitFor
import garrorix.features.payment_provider.activities.PaymentProviderActivity
import garrorix.features.payment_provider.viewmodels.PaymentOptionsViewModel
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.util.setNavData
import garrorix.libraries.ui_components.components.AMITextFieldLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job B5: a signed-up player checked in at a venue opens the payment methods screen by its intent action, adds a card
 * (the Braintree stand-in tokenizes it, the stand-in's card vault keeps it), sees it in the list, and removes it in
 * edit mode.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodsJobTest {
    private val action = "com.bradanix.garrorix.payment_provider.OPEN"

    @Test
    fun addListAndRemoveACard() {
        signUp("cards${System.nanoTime()}@example.com", "Secret123")
        // checked in at the Blue Note Tavern (the card provider is the venue's)
        checkIn(1001)
        idle(500)

        // the list, then "+": the card form, saved from the toolbar
        var activity = start<PaymentProviderActivity>(action)
        activity.shown<View>(R.id.fab_add_payment).performClick()
        idle(200)
        mapOf(R.id.text_input_card_name to "Pat Doe", R.id.text_input_card_number to "4111111111111111",
            R.id.text_input_card_exp to "12/30", R.id.text_input_card_cvc to "123", R.id.text_input_card_zip to "60601")
            .forEach { (id, text) -> activity.shown<AMITextFieldLayout>(id).editText.setText(text) }
        activity.shown<View>(R.id.button_save).performClick()
        waitFor({ "the card to be saved: dialogs ${activity.buttonDialogTexts()}" }) { activity.isFinishing.takeIf { it } }
        assertTrue(StubBackend.admin("state").contains("\"last4\": \"1111\""))

        // the list shows it
        activity = start<PaymentProviderActivity>(action)
        waitFor({ "the card in the list: ${activity.rowTexts()}" }) { activity.rowTexts().takeIf { "Visa••••1111" in it } }

        // edit mode: the card's row, then "continue" removes it
        activity = start<PaymentProviderActivity>(action) {
            setNavData(NavData(NavData.Action.GoToPaymentProvider, Bundle().apply { putBoolean("paymentOptionsEditMode", true) }))
        }
        activity.clickRow("Visa••••1111")
        activity.confirmDialog()
        val options = ViewModelProvider(activity)[PaymentOptionsViewModel::class.java].paymentOptions
        waitFor({ "the card's removal: ${options.value}" }) { options.value.takeIf { it.none { option -> option.isCard } } }
        assertEquals(emptyList<String>(), activity.rowTexts().filter { "1111" in it })
        assertTrue(!StubBackend.admin("state").contains("\"last4\": \"1111\""))
    }
}
