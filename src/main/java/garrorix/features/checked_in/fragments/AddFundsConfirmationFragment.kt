/*
 * Confirms a completed add-funds action. newInstance fills plain properties before display, and
 * onCreateView builds header and body text from the auto-reload flag, funding level and payment
 * option. The return button's label and target tab both follow GameHandler.returnToArcade, which
 * is cleared once used. The fragment dismisses itself through the parent activity, cast to
 * DismissibleFragmentListener, when paused, when returning, or when no funding level was set.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.databinding.FragmentAddFundsConfirmationBinding
import garrorix.libraries.repositories.data.PaymentOption
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.FundingLevelJson
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.ui_components.extensions.checkDismissibleParent
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener
import garrorix.libraries.ui_components.util.getAmountDisplay
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bradanix.core_kmm.barlink.viewmodel.GameHandler
import com.bradanix.core_ui.util.isTrue

class AddFundsConfirmationFragment : AblFragment() {

    companion object {
        /**
         * Values go into properties, not an arguments Bundle, so a fragment the system recreates
         * with the empty constructor starts with fundingLevel uninitialized and falls into the
         * guard in onCreateView.
         */
        fun newInstance(
            fundingLevel: FundingLevelJson,
            paymentOption: PaymentOption?,
            newBalance: String,
            autoReloadEnabled: Boolean
        ): AddFundsConfirmationFragment {
            val fragment = AddFundsConfirmationFragment()

            fragment.paymentOption = paymentOption
            fragment.fundingLevel = fundingLevel
            fragment.newBalanceText = newBalance
            fragment.autoReloadEnabled = autoReloadEnabled

            return fragment
        }
    }

    var autoReloadEnabled: Boolean = false
    lateinit var fundingLevel: FundingLevelJson
    var paymentOption: PaymentOption? = null
    var newBalanceText: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.checkDismissibleParent()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // fundingLevel is lateinit; without this check, reading it below would throw, so the
        // screen closes itself and returns no view.
        if (!::fundingLevel.isInitialized) {
            closeSelf()
            return null
        }

        val binding = FragmentAddFundsConfirmationBinding.inflate(inflater)
        mRootView = binding.root

        val amountDisplay = getAmountDisplay(fundingLevel.currency, fundingLevel.amount)

        if (autoReloadEnabled) {
            binding.tvAddFundsConfirmationHeader.text = getString(R.string.addFundsThankYouAutoReload)
            // With auto-reload on, the body omits the payment method and also formats a fixed 500
            // in the funding level's currency.
            binding.tvAddFundsConfirmationBody.text = getString(R.string.addFundsThankYouBodyAutoReload, amountDisplay, getAmountDisplay(fundingLevel.currency, 500))
        } else {
            binding.tvAddFundsConfirmationHeader.text = getString(R.string.addFundsThankYou)

            // isTrue treats a null payment option as not a card; that path then shows its receipt
            // string, or an empty string when the option is null.
            val paymentMethod = if (paymentOption?.isCard().isTrue()) {
                getString(R.string.addFundsThankYouCard, paymentOption?.getReceiptDisplayString(requireContext()))
            } else {
                paymentOption?.getReceiptDisplayString(requireContext()).orEmpty()
            }

            binding.tvAddFundsConfirmationBody.text = getString(R.string.addFundsThankYouBody, amountDisplay, paymentMethod, AppConfig.appCompanyShort)
        }

        val returnButton: Button = binding.buttonAddFundsReturn
        returnButton.text = getString(
            if (GameHandler.returnToArcade) R.string.walletManagementAlertReturnToGame
            else R.string.walletManagementAlertReturnToMusic
        )
        // The tab choice reads returnToArcade before it is reset to false, so that reset must stay
        // after selectTab; activities other than CheckedInActivity only get the dismiss.
        returnButton.setOnClickListener {
            closeSelf()
            (activity as? CheckedInActivity)?.apply {
                selectTab(
                    if (GameHandler.returnToArcade) TabType.ARCADE_TAB
                    else TabType.LOCATION_TAB
                )
            }
            GameHandler.returnToArcade = false
        }

        return binding.root
    }

    /**
     * Closing on pause means that leaving the screen for any reason removes the confirmation
     * instead of keeping it on the back stack.
     */
    override fun onPause() {
        closeSelf()
        super.onPause()
    }

    /**
     * Find the parent activity and dismiss this fragment.
     */
    private fun closeSelf() {
        (activity as DismissibleFragmentListener).dismiss(this)
    }

    /**
     * The action bar shows newBalanceText under the title, which stays empty unless newInstance
     * supplied a balance.
     */
    override fun refreshView(fromResume: Boolean) {

        super.refreshView(fromResume)
        displayActionBar(
            getString(R.string.toolbarNewBalance),
            displayDrawer = true,
            backButtonVisible = true,
            underTitleLabel = newBalanceText
        )
    }
}
