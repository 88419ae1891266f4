/*
 * Base for the horizontal item rows. It inflates a shared image-plus-two-text layout into one
 * holder type and applies the list's crop style to the image. Subclasses override bindHolder to
 * fill in image and text, and they call super so the crop is applied.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.ListItemHorizontalImageBinding
import garrorix.features.checked_in.util.roundImageCorner
import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.AdapterListener
import garrorix.libraries.ui_components.util.getDimenInPix

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Base Adapter is used to list items in a row
 */
abstract class HorizontalItemAdapter<T>(val imageCropType: ListMetadataJson.CropType, listener: AdapterListener<T>) : ItemAdapter<T, HorizontalItemAdapter.HorizontalHolder>(listener) {

    override fun createHolder(parent: ViewGroup, viewType: Int): HorizontalHolder {
        return HorizontalHolder(ListItemHorizontalImageBinding.inflate(LayoutInflater.from(parent.context)))
    }

    /**
     * Handles only the crop; the image and both text fields are left for subclasses to set.
     */
    override fun bindHolder(holder: HorizontalHolder, item: T, position: Int) {
        holder.binding.apply {
            when (imageCropType) {
                ListMetadataJson.CropType.CIRCLE -> {
                    // A radius of half the image size turns the square image into a circle. For
                    // example, a 96 px image gets a 48 px corner radius.
                    aivHorizontalItem.roundImageCorner(getDimenInPix(R.dimen.horizontalItemImageSize) / 2f)
                }
                else -> {
                }
            }
        }
    }

    class HorizontalHolder(override val binding: ListItemHorizontalImageBinding) : ItemAdapter.Holder<ListItemHorizontalImageBinding>(binding)
}
