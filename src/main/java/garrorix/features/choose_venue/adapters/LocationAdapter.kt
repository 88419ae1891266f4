/*
 * Binds location records to list rows showing name, address, distance, a bonus marker and a
 * favorite toggle. The base paging adapter supplies the items and calls createHolder and
 * bindHolder. Favorite taps go through the listener, whose Boolean result decides whether the
 * icons are redrawn. itemChanged pushes an updated record back into one row.
 */
package garrorix.features.choose_venue.adapters

import garrorix.features.choose_venue.R
import garrorix.features.choose_venue.databinding.ListItemLocationBinding
import garrorix.features.choose_venue.interfaces.LocationAdapterListener
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.getColor
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bradanix.core_ui.util.addIf
import com.bradanix.core_ui.util.isDefault

class LocationAdapter(
    resultsPerPage: Int,
    private val listener: LocationAdapterListener
) : ItemAdapter<LocationJson, LocationAdapter.LocationHolder>(listener, resultsPerPage) {

    class LocationHolder(override val binding: ListItemLocationBinding) :
        ItemAdapter.Holder<ListItemLocationBinding>(binding)

    override fun createHolder(parent: ViewGroup, viewType: Int) =
        LocationHolder(ListItemLocationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindHolder(holder: LocationHolder, item: LocationJson, position: Int) = with(holder.binding) {
        /**
         * The click handler is set again on every bind, so a recycled row always toggles the
         * record it currently shows. On true, item.isFavorite is read again, so the icons show
         * whatever state that call left on the record; on false nothing is redrawn.
         */
        llLocationDetailsFavorite.setOnClickListener {
            if (listener.toggleFavoriteStatus(item)) {
                ivLocationDetailsFavoriteYes.renderFavoritesIcon(ivLocationDetailsFavoriteNo, item.isFavorite)
            }
        }

        with(tvLocationListItemWidgetName) {
            text = item.name
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            // When canInteract is false, both name and address use the inactive venue color
            // instead of accent and primary text.
            setTextColor(fetchColorFromAttribute(context,
                if (item.canInteract) R.attr.themeColorAccent else R.attr.themeColorInactiveVenue
            ))
        }

        with(tvLocationListItemWidgetAddress) {
            text = "${item.address1} ${item.address2 ?: ""}\n" +
                    "${item.city}, ".addIf(item.state != null, item.state.orEmpty()) + " ${item.zipcode}"

            setTextColor(fetchColorFromAttribute(context,
                if (item.canInteract) R.attr.themeColorPrimaryText else R.attr.themeColorInactiveVenue
            ))
        }

        with(tvLocationListItemDistance) {
            // The distance row is hidden when the distance is the default value, though its text
            // is still formatted either way.
            visibility = if (item.distance.isDefault()) View.GONE else View.VISIBLE
            text = context.getString(R.string.locationDistance, item.distance)
            setTextColor(getColor(context, R.color.lightGray))
        }

        ivBonusIndicator.visibility = if (item.bonusBalance > 0) View.VISIBLE else View.GONE

        ivLocationDetailsFavoriteYes.renderFavoritesIcon(ivLocationDetailsFavoriteNo, item.isFavorite)
    }

    /**
     * Exactly one icon is visible: the receiver when favorite, ivNo otherwise.
     */
    private fun ImageView.renderFavoritesIcon(ivNo: ImageView, isFavorite: Boolean) {
        visibility = if (isFavorite) View.VISIBLE else View.GONE
        ivNo.visibility = if (isFavorite) View.GONE else View.VISIBLE
    }

    fun itemChanged(location: LocationJson) {
        // Matching is by id, so only the first row with that id is replaced and rebound; an
        // unknown id leaves the adapter untouched.
        val changedIndex = items.indexOfFirst { it.id == location.id }
        if (changedIndex != -1) {
            _items[changedIndex] = location
            notifyItemChanged(changedIndex)
        }
    }

}
