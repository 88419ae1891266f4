/*
 * Shows funding options as single-choice rows and tracks which one is selected. The selection is
 * kept in a backing field, and each row compares itself against it when bound. Changing the
 * selection looks the value up by amount, stores the list's own element, and redraws only the old
 * and new rows. If nothing has been chosen yet, reading the selection falls back to the first item
 * and caches it.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.ListItemAddfundsAmountBinding
import garrorix.libraries.repositories.data.json.FundingLevelJson
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.AdapterListener
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.getAmountDisplay

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.CompoundButtonCompat

/**
 * Adapter used to list different levels of funding
 */
class FundingLevelAdapter(listener: AdapterListener<FundingLevelJson>) : ItemAdapter<FundingLevelJson, FundingLevelAdapter.FundAmountHolder>(listener) {

    /**
     * Null until the selection is first set or first read; the public property below fills it in.
     */
    private var _currentFundingLevel: FundingLevelJson? = null
    /**
     * Getter: returns the stored choice, or else takes the first entry of _items and stores it so
     * later reads and binds agree.
     */
    var currentFundingLevel: FundingLevelJson
        get() = _currentFundingLevel ?: _items.first().also {
            _currentFundingLevel = it
        }
        set(value) {
            // Reads the backing field rather than the getter, so setting a value does not first
            // fall back to item one. Rows are matched on amount, not on object equality.
            val previousIndex = items.indexOfFirst { it.amount == _currentFundingLevel?.amount }
            val newIndex = items.indexOfFirst { it.amount == value.amount }

            // An amount that is not in the list is ignored and leaves the current choice
            // unchanged.
            if (newIndex < 0) {
                return
            }
            // Stores the list's own element rather than the passed value, so the == checks in
            // bindHolder match it. Example: amounts 5, 10, 20 with 5 selected; setting 20 gives
            // previousIndex 0 and newIndex 2, and only rows 0 and 2 are redrawn.
            _currentFundingLevel = items[newIndex]
            if (previousIndex >= 0) {
                notifyItemChanged(previousIndex)
            }
            notifyItemChanged(newIndex)
        }

    override fun createHolder(parent: ViewGroup, viewType: Int): FundAmountHolder {
        return FundAmountHolder(ListItemAddfundsAmountBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun bindHolder(holder: FundAmountHolder, item: FundingLevelJson, position: Int) {
        holder.binding.apply {
            // The title combines the formatted currency amount with the credit count.
            afTitle.text = root.context.getString(R.string.addFundsDollarCredits, getAmountDisplay(item.currency, item.amount), item.credits)
            afSubTitle.text = root.context.getString(R.string.addFundsBonusCreditsDesc, item.bonusCredits)
            // The bonus line is hidden unless bonusCredits is above zero.
            afSubTitle.isVisible = item.bonusCredits > 0
            // The selected row gets the accent colour and a checked radio button. Other rows get
            // primary text and are unchecked, so reused rows never keep an old highlight.
            afTitle.setTextColor(fetchColorFromAttribute(root.context, if (item == currentFundingLevel) R.attr.themeColorSecondaryAccent else R.attr.themeColorPrimaryText))
            afRb.isChecked = item == currentFundingLevel
            CompoundButtonCompat.setButtonTintList(afRb, ContextCompat.getColorStateList(root.context, R.color.single_choice_state_list))
        }
    }

    class FundAmountHolder internal constructor(override val binding: ListItemAddfundsAmountBinding) : ItemAdapter.Holder<ListItemAddfundsAmountBinding>(binding)
}
