/*
 * Shows a fixed list of account menu entries as text rows, each with its setting text, a colour
 * and an optional divider. The entries are copied into the base adapter's mutable list at
 * construction. The diff callback treats a row's content as changed when its divider flag or its
 * resolved text differs.
 */
package garrorix.features.account.adapters

import garrorix.features.account.R
import garrorix.libraries.repositories.util.Applic
import garrorix.libraries.ui_components.adapters.DiffItemCallback
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.data.AccountItemType
import garrorix.libraries.ui_components.databinding.ListItemTextBinding
import garrorix.libraries.ui_components.interfaces.AdapterListener
import garrorix.libraries.ui_components.util.fetchColorFromAttribute

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class AccountAdapter(items: List<AccountItemType>, listener: AdapterListener<AccountItemType>)
    : ItemAdapter<AccountItemType, AccountAdapter.AccountItemHolder>(listener) {

    override fun getDiffItemCallback(): DiffItemCallback<AccountItemType> = object : DiffItemCallback<AccountItemType>() {
        // Uses the application context because no view is available here; two items with equal
        // text and divider flag count as unchanged.
        override fun areContentsTheSame(oldItem: AccountItemType, newItem: AccountItemType) =
            oldItem.showDivider == newItem.showDivider &&
                    oldItem.getSettingText(Applic.context) == newItem.getSettingText(Applic.context)
    }

    /**
     * Copies the given list, so later changes made by the adapter do not affect the caller's list.
     */
    init { _items = items.toMutableList() }

    override fun createHolder(parent: ViewGroup, viewType: Int) =
        AccountItemHolder(ListItemTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindHolder(holder: AccountItemHolder, item: AccountItemType, position: Int) {
        holder.binding.apply {
            tvText.text = item.getSettingText(tvText.context)
            // Sign-out and delete-account rows use the negative theme colour; every other row uses
            // the primary text colour.
            tvText.setTextColor(fetchColorFromAttribute(tvText.context,
                if (item == AccountItemType.SIGN_OUT || item == AccountItemType.DELETE_ACCOUNT)
                    R.attr.themeColorNegative else R.attr.themeColorPrimaryText))
            viewDivider.visibility = if (item.showDivider) View.VISIBLE else View.GONE
        }
    }

    class AccountItemHolder(override val binding: ListItemTextBinding)
        : ItemAdapter.Holder<ListItemTextBinding>(binding)
}
