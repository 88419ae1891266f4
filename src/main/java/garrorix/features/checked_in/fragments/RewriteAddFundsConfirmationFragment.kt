/*
 * Shows the thank-you screen after funds are added. The header and body text depend on whether
 * auto-reload is on, and when a payment method identifier exists, that identifier is greyed inside
 * the receipt line. newInstance sets all state as plain properties before the view exists.
 * paymentAmount and newBalanceText are lateinit and throw if they are read unset. Leaving the
 * screen, by the button or by pausing, resets the funds tab, and the closing flag stops onPause
 * from doing it a second time.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.databinding.FragmentRewriteAddFundsConfirmationBinding
import garrorix.libraries.base.data.TabType
import garrorix.libraries.base.util.Applic
import garrorix.libraries.payment.data.PaymentAmount
import garrorix.libraries.payment.data.PaymentOption
import garrorix.libraries.ui_components.fragments.AblFragment

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class RewriteAddFundsConfirmationFragment : AblFragment() {
    /**
     * closeSelf sets this flag, so onPause skips its reset once the button has already closed the
     * screen.
     */
    var closing = false
    lateinit var paymentAmount: PaymentAmount
    lateinit var newBalanceText: String
    /**
     * A null option makes the plain body use an empty receipt string.
     */
    var paymentOption: PaymentOption? = null
    var autoReloadEnabled = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentRewriteAddFundsConfirmationBinding.inflate(inflater)
        mRootView = binding.root

        if (autoReloadEnabled) {
            binding.tvAddFundsConfirmationHeader.text = getString(R.string.addFundsThankYouAutoReload)
            binding.tvAddFundsConfirmationBody.text = getString(R.string.addFundsThankYouBodyAutoReload, paymentAmount.displayAmount)
        } else {
            binding.tvAddFundsConfirmationHeader.text = getString(R.string.addFundsThankYou)
            // Only an option with an identifier gets the coloured span; every other case gets
            // unstyled text.
            if (paymentOption?.receiptPaymentMethodIdentifier != null) {
                binding.tvAddFundsConfirmationBody.text = getBodySpannble(paymentOption!!)
            }
            else {
                binding.tvAddFundsConfirmationBody.text = getString(R.string.addFundsThankYouBody, paymentAmount.displayAmount, paymentOption?.receiptDisplayString ?: "")
            }
        }

        // closeSelf runs before the tab switch, so closing is already true if the switch pauses
        // this fragment.
        binding.buttonAddFundsReturnToMusic.setOnClickListener {
            closeSelf()

            (activity as? CheckedInActivity)?.selectTab(TabType.LOCATION_TAB)
        }

        return mRootView
    }

    override fun onPause() {
        if (!closing) {
            closeSelf()
        }

        super.onPause()
    }

    private fun closeSelf() {
        closing = true

        (activity as? CheckedInActivity)?.resetTab(TabType.FUNDS_TAB)
    }

    override fun refreshView() {
        super.refreshView()

        // The action bar shows the new balance string that was passed to newInstance.
        displayActionBar(getString(R.string.toolbarNewBalance), true, true, newBalanceText)
    }

    private fun getBodySpannble(paymentOption: PaymentOption): SpannableStringBuilder {
        val span = SpannableStringBuilder()
        val text: CharSequence = getString(R.string.addFundsThankYouBody, paymentAmount.displayAmount, paymentOption.receiptDisplayString)
        val ss = SpannableString(text)
        val paymentMethodId: String = paymentOption.receiptPaymentMethodIdentifier
        // For example, with body text "Paid with Visa 1234" and identifier "1234", indexCurrency
        // is 15 and the span covers 15 to 19. The identifier must appear in the formatted text,
        // because indexOf returns -1 when it is missing.
        val indexCurrency = text.indexOf(paymentMethodId)
        ss.setSpan(
            ForegroundColorSpan(Applic.context.resources.getColor(R.color.lightGray, requireActivity().theme)),
            indexCurrency,
            indexCurrency + paymentMethodId.length,
            0
        )
        span.append(ss)
        return span
    }

    companion object {
        fun newInstance(
            paymentAmount: PaymentAmount,
            paymentOption: PaymentOption?,
            newBalance: String,
            autoReloadEnabled: Boolean
        ): RewriteAddFundsConfirmationFragment {
            // The properties are set with apply on a fresh instance, so they do not survive if the
            // system recreates the fragment without this factory.
            return RewriteAddFundsConfirmationFragment().apply {
                this.paymentOption = paymentOption
                this.paymentAmount = paymentAmount
                newBalanceText = newBalance
                this.autoReloadEnabled = autoReloadEnabled
            }
        }
    }
}
