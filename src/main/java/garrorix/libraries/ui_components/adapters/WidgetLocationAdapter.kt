/*
 * Shows locations in a widget list: each row displays the name and first address line. Rows for
 * locations that cannot be interacted with are tinted with the theme's inactive color. Recycled
 * rows are restored to the text colors captured when their holder was created.
 */
package garrorix.libraries.ui_components.adapters

import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.databinding.ListItemLocationWidgetBinding
import garrorix.libraries.ui_components.interfaces.AdapterListener
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import android.view.LayoutInflater
import android.view.ViewGroup

/*
Information:
RecyclerView adapter for the `location_widget`.
 */
class WidgetLocationAdapter(listener: AdapterListener<LocationJson>) : ItemAdapter<LocationJson, WidgetLocationAdapter.LocationHolder>(listener) {

    override fun createHolder(parent: ViewGroup, viewType: Int): LocationHolder =
        LocationHolder(
            ListItemLocationWidgetBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * Both branches set colors because holders are reused; without the else branch, an inactive
     * tint would persist on rows later bound to active locations.
     */
    override fun bindHolder(holder: LocationHolder, item: LocationJson, position: Int) {
        holder.binding.apply {
            locationName.text = item.name
            locationAddress.text = item.address1

            if(!item.canInteract) {
                val inactiveColor = fetchColorFromAttribute(root.context, R.attr.themeColorInactiveVenue)
                locationName.setTextColor(inactiveColor)
                locationAddress.setTextColor(inactiveColor)
            } else {
                locationName.setTextColor(holder.defaultNameColors)
                locationAddress.setTextColor(holder.defaultAddressColors)
            }
        }
    }

    /**
     * Captures the layout's original text colors at inflation, before any bind can change them, so
     * bindHolder can restore them.
     */
    class LocationHolder(override val binding: ListItemLocationWidgetBinding) : Holder<ListItemLocationWidgetBinding>(binding) {
        val defaultNameColors = binding.locationName.textColors
        val defaultAddressColors = binding.locationAddress.textColors
    }
}
