/*
 * Renders each PaymentAmount as a list row with a title, an optional subtitle and a radio button,
 * reusing the binding of a recycled row when one is passed in. Tapping a row only hands its item
 * to onSelected; nothing here changes isSelected, so the caller must update the items and refresh
 * the list for the radio state and title style to follow.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.ListItemAddfundsAmountBinding
import garrorix.libraries.payment.data.PaymentAmount
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.TextViewCompat

/**
 * Adapter for fund payment amount selection.
 */
class FundAmountAdapter(context: Context, items: List<PaymentAmount>,
                        private val onSelected: (selectedItem: PaymentAmount) -> Unit)
    : ArrayAdapter<PaymentAmount>(context, 0, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup
    ): View {
        val binding =
            if(convertView == null){
                ListItemAddfundsAmountBinding.inflate(LayoutInflater.from(parent.context))
            } else {
                ListItemAddfundsAmountBinding.bind(convertView)
            }

        val item = getItem(position)
        item?.let { thisItem ->
            binding.llBaseItem.setOnClickListener { onSelected(thisItem) }

            // Each branch sets both the title text and the subtitle visibility, since a recycled
            // row may still show another item's values.
            if(!thisItem.showBonus && !thisItem.showCredits){
                /* Don't need to display the bonus or credits, just print the amount. */
                binding.afTitle.text = context.getString(
                    R.string.addFundsDollars, thisItem.displayAmount)

                /* No need for this. */
                binding.afSubTitle.visibility = View.GONE
            } else {
                // Example: showBonus true with numBonusCredits 0 hides the subtitle, but the title
                // still shows the amount and numCredits.
                if(thisItem.showBonus && thisItem.numBonusCredits > 0){
                    binding.afSubTitle.text = context.getString(
                        R.string.addFundsBonusCreditsDesc, thisItem.numBonusCredits)
                    binding.afSubTitle.visibility = View.VISIBLE
                } else {
                    binding.afSubTitle.visibility = View.GONE
                }

                binding.afTitle.text = context.getString(R.string.addFundsDollarCredits,
                    thisItem.displayAmount, thisItem.numCredits)
            }

            // The style is chosen on every bind so that a recycled row does not keep the selected
            // look.
            TextViewCompat.setTextAppearance(binding.afTitle,
                if(thisItem.isSelected) R.style.TextSecondAccentLargeMedium
                else R.style.TextPrimary16spMedium)

            // The radio mirrors isSelected, and its tint is applied again on every bind.
            binding.afRb.isChecked = thisItem.isSelected
            CompoundButtonCompat.setButtonTintList(binding.afRb,
                ContextCompat.getColorStateList(context, R.color.single_choice_state_list))
        }
        return binding.root
    }
}
