/*
 * Lets the user redeem a promo code at the venue held by the view model, or sends them back to
 * venue selection when no venue is set. onCreateView builds the views, tints one word of the
 * wrong-location hint, picks the submit button's action based on whether a venue exists, and
 * starts collecting alerts. validateCode shows a progress dialog before handing the typed code to
 * the view model. The alert collector later hides that dialog and shows the result.
 */
package garrorix.features.account.fragments

import garrorix.features.account.R
import garrorix.features.account.databinding.FragmentPromoCodeBinding
import garrorix.features.account.viewmodels.PromoCodeViewModel
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.ui_components.activities.observe
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.getColor
import garrorix.libraries.ui_components.util.hideKeyboard

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PromoCodeFragment : Hilt_PromoCodeFragment() {

    private lateinit var binding: FragmentPromoCodeBinding
    private val promoVM: PromoCodeViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPromoCodeBinding.inflate(inflater)
        mRootView = binding.root

        /* UI stuff */
        binding.tvRedeemPromoWrongLocation.apply {
            val text = getString(R.string.redeemPromoWrongLocation)
            val spannable = SpannableString(text)
            val searchedWord = getString(R.string.redeemPromoWrongLocationHere)
            // Finds the first place the highlighted word appears, so the span tints only that word
            // while the whole TextView still takes the click.
            val startSelection = text.indexOf(searchedWord)

            val color = fetchColorFromAttribute(requireActivity(), R.attr.colorAccent)
            val foregroundColorSpan = ForegroundColorSpan(color)
            spannable.setSpan(foregroundColorSpan, startSelection, startSelection + searchedWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.text = spannable
            this.highlightColor = getColor(requireContext(), R.color.colorPrimary)
            this.setOnClickListener { goToChooseVenue() }
        }

        // The venue is read once, when the view is created, so a later change to currentLocation
        // does not update this screen until the view is rebuilt.
        val venue = promoVM.currentLocation.value

        /* UI stuff */
        binding.tvRedeemPromoLocationText.text = if (venue.isNotEmpty()) {
            binding.buttonRedeemPromoCodeSubmit.setOnClickListener { validateCode() } //Setup listener for action
            getString(R.string.redeemPromoVenueLocation, venue.name)
        } else {
            binding.buttonRedeemPromoCodeSubmit.text = getString(R.string.returnToVenueSelection)
            binding.buttonRedeemPromoCodeSubmit.setOnClickListener { goToChooseVenue() }
            binding.tfRedeemPromoCode.visibility = View.GONE
            getString(R.string.dialogTitleRedeemCodeNoLocationMsg)
        }

        // Each alert ends the progress dialog opened in validateCode and shows the outcome in a
        // button dialog.
        observe { //Observe results for response of code redemption
            promoVM.alert.collect {
                baseActivity!!.hideProgressDialog()
                baseActivity!!.showButtonDialog(it)
            }
        }

        return binding.root
    }

    /* Takes the user back to the choose-venue page */
    private fun goToChooseVenue() {
        baseActivity!!.navigator.navigate(requireActivity(), NavData(NavData.Action.GoToChooseVenue))
        // Finishing the hosting activity after navigating keeps this screen from staying behind
        // the venue chooser.
        requireActivity().finish()
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(binding.tfRedeemPromoCode.editText) //Hide keyboard when leaving this screen
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        displayActionBar(getString(R.string.accountRedeemPromoCode)) //Update Title
    }

    /**
     * Shows a progress dialog and asks the view model to validate the entered promo code
     */
    private fun validateCode() {
        baseActivity!!.showProgressDialog(getString(R.string.progressRedeemCode))
        // The code is read from the field when the button is tapped, not when the view is created.
        promoVM.validateCode(requireContext(), binding.tfRedeemPromoCode.text.toString())
    }

}
