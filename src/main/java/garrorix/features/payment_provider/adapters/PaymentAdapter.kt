package garrorix.features.payment_provider.adapters

import garrorix.features.payment_provider.databinding.ListItemFundsCreditcardBinding
import garrorix.libraries.repositories.data.PaymentOption
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.AdapterListener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Rows of payment options. In edit mode each row shows its delete icon and expiry; otherwise a
 * radio button marks the option whose id was last given to setSelectedId. With auto-reload on,
 * only cards can be picked.
 */
class PaymentAdapter(
    private val inEditMode: Boolean,
    private val isAutoReloadEnabled: Boolean,
    private val listener: PaymentAdapterListener
) : ItemAdapter<PaymentOption, PaymentAdapter.PaymentHolder>(listener) {

    interface PaymentAdapterListener : AdapterListener<PaymentOption> {
        fun onEditClicked(anySavedCards: Boolean)
    }

    private var selectedId: String? = null

    fun setSelectedId(id: String?) {
        selectedId = id
        notifyDataSetChanged()
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): PaymentHolder {
        return PaymentHolder(
            ListItemFundsCreditcardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun bindHolder(holder: PaymentHolder, item: PaymentOption, position: Int) {
        with(holder.binding) {
            tvTitle.text = if (item.isCard) item.card.displayNumber else item.getReceiptDisplayString(root.context)
            tvSubtitle.text = if (item.isCard) item.card.expirationDisplay else ""
            tvSubtitle.visibility = if (inEditMode && item.isCard) View.VISIBLE else View.GONE
            ivDelete.visibility = if (inEditMode) View.VISIBLE else View.GONE
            ivDelete.setOnClickListener { listener.onItemSelected(item) }

            val selectable = item.isCard || !isAutoReloadEnabled
            rbSelect.visibility = if (inEditMode) View.GONE else if (selectable) View.VISIBLE else View.INVISIBLE
            rbSelect.isChecked = item.id == selectedId
            rbSelect.setOnClickListener { listener.onItemSelected(item) }
            // A third-party option cannot be picked while auto-reload is on.
            if (!selectable) root.setOnClickListener(null)
        }
    }

    class PaymentHolder(override val binding: ListItemFundsCreditcardBinding) : ItemAdapter.Holder<ListItemFundsCreditcardBinding>(binding)
}
