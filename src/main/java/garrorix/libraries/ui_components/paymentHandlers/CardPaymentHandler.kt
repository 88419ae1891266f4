/*
 * Offers card payments when a card provider is configured, turning card details into a nonce and
 * running 3-D Secure checks. getClient wraps the client from getBTClient in a CardClient, and
 * processCard waits on its tokenize callback through suspendCoroutine, returning the nonce string
 * or a payment-provider failure. vaultCard runs the same path. authorize3ds gives
 * processVendorAction a block that shows Three3dsFragment with a ThreeDSecureRequest built from
 * the funding level, the user's billing data and the card's stored nonce.
 */
package garrorix.libraries.ui_components.paymentHandlers

import garrorix.libraries.repositories.data.PaymentOption
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.json.CardJson
import garrorix.libraries.repositories.data.json.FundingLevelJson
import garrorix.libraries.repositories.data.json.PaymentProviders
import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.ui_components.util.getAmountDisplay

import androidx.fragment.app.FragmentActivity

import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.toResource
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.CardNonce
import com.braintreepayments.api.CardTokenizeCallback
import com.braintreepayments.api.ThreeDSecurePostalAddress
import com.braintreepayments.api.ThreeDSecureRequest

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CardPaymentHandler(private val providers: PaymentProviders) : PaymentHandler, Card3dsHandler {
    override val paymentType: PaymentType = PaymentType.CREDIT_CARD

    /**
     * Returns null when getBTClient gives no client, and processCard turns that into a failure.
     */
    private fun getClient(activity: FragmentActivity): CardClient? {
        return getBTClient(activity, providers)?.let {
            CardClient(it)
        }
    }

    override suspend fun getPaymentOption(activity: FragmentActivity): PaymentType? {
        // Cards are offered only when cardProvider is non-empty; otherwise this returns null.
        return paymentType.takeIf { providers.cardProvider.isNotEmpty() }

    }

    override suspend fun authorizeAltPayment(
        activity: FragmentActivity,
        user: UserJson,
        funding: FundingLevelJson,
        paymentOption: PaymentOption,
        transactionId: String
    ): Completed<String> {
        // Card flows go through processCard and authorize3ds, so calling this always throws.
        throw NotImplementedError("this method is not implemented for cards")
    }

    private fun tokenizeCard(client: CardClient, card: CardJson, callback: CardTokenizeCallback) {
        // Expiry fields are sent as strings; for example, expMonth 7 and expYear 2030 become "7"
        // and "2030".
        val request = Card().apply {
            cardholderName = card.name
            number = card.last4
            expirationMonth = card.expMonth.toString()
            expirationYear = card.expYear.toString()
            cvv = card.cvc
            postalCode = card.zipcode
        }
        client.tokenize(request, callback)
    }

    override suspend fun processCard(activity: FragmentActivity, card: CardJson): Completed<String> {
        val client = getClient(activity)
        // Resume is called exactly once, either from the tokenize callback or at once when there
        // is no client.
        return suspendCoroutine { cont ->
            client?.run {
                tokenizeCard(client, card, object : CardTokenizeCallback {
                    override fun onResult(result: CardNonce?, error: Exception?) {
                        // A nonce string becomes a success through toResource. A null result or a
                        // missing nonce string gives PAYMENT_PROVIDER_EXCEPTION, and the exception
                        // itself is not passed on.
                        cont.resume(
                                result?.string?.let {
                                    it.toResource()
                                } ?: BaseFailure(WebResult.PAYMENT_PROVIDER_EXCEPTION)
                        )
                    }
                })
            } ?: cont.resume(BaseFailure(WebResult.PAYMENT_PROVIDER_EXCEPTION))
        }
    }

    override suspend fun vaultCard(activity: FragmentActivity, card: CardJson): Completed<String> {
        // Vaulting does the same tokenization as processCard.
        return processCard(activity, card)
    }

    override suspend fun authorize3ds(
        activity: FragmentActivity,
        action: PaymentAction,
        user: UserJson,
        transactionId: String,
        funding: FundingLevelJson,
        card: CardJson
    ): Completed<String> {
        // processVendorAction supplies the client and the result callback, and the fragment
        // reports the 3DS outcome through that callback.
        return processVendorAction(activity, providers) { client, callback ->
            Three3dsFragment.newInstance(activity, client, ThreeDSecureRequest().apply {
                // For ENROLL_AUTO_RELOAD the amount is formatted from 0. Otherwise it is formatted
                // from funding.amount in funding.currency.
                amount = getAmountDisplay(funding.currency, if (action == PaymentAction.ENROLL_AUTO_RELOAD) 0 else funding.amount, false)
                email = user.email
                this.billingAddress = ThreeDSecurePostalAddress().apply {
                    postalCode = card.zipcode
                    locality = user.city
                    region = user.state
                    countryCodeAlpha2 = user.country
                }
                // The nonce comes from the card as stored, not from a new tokenization.
                nonce = card.nonce
                // A challenge is requested only when enrolling auto-reload.
                isChallengeRequested = action == PaymentAction.ENROLL_AUTO_RELOAD
                versionRequested = "2"
            }, callback)
        }
    }
}
