/*
 * Binds notification preferences to switch rows and reports each toggle to the listener as a copy
 * of the preference with the new opt-in value.
 */
package garrorix.features.account.adapters

import garrorix.features.account.databinding.ListItemSwitchBinding
import garrorix.libraries.repositories.data.json.NotificationPreferenceJson
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.AdapterListener

import android.view.LayoutInflater
import android.view.ViewGroup

class AccountSettingsAdapter(listener: AdapterListener<NotificationPreferenceJson>)
    : ItemAdapter<NotificationPreferenceJson, AccountSettingsAdapter.SwitchHolder>(listener) {

    override fun createHolder(parent: ViewGroup, viewType: Int) =
        SwitchHolder(ListItemSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindHolder(holder: SwitchHolder, item: NotificationPreferenceJson, position: Int) {
        // Clears any row click listener, so only the switch reports changes.
        holder.itemView.setOnClickListener(null)

        holder.binding.apply {
            tvLabel.text = item.name
            // Detached before isChecked is set, so restoring a recycled row's state does not fire
            // a change for this item.
            switchView.setOnCheckedChangeListener(null)
            switchView.isChecked = item.optIn
            switchView.setOnCheckedChangeListener { _, b -> _listener.onItemSelected(item.copy(optIn = b))}
        }
    }

    class SwitchHolder(binding : ListItemSwitchBinding) : ItemAdapter.Holder<ListItemSwitchBinding>(binding)
}
