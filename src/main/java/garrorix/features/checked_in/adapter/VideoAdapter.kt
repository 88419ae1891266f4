/*
 * Binds VideoJson items into rows of a paged ItemAdapter. createHolder inflates a
 * ListItemVideoBinding and wraps it in a VideoHolder, and bindHolder then fills that binding from
 * one item. Because holders are reused for other items, each bind sets every view, including
 * whether the explicit marker shows.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.ListItemVideoBinding
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.json.VideoJson
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.interfaces.AdapterListener
import garrorix.libraries.ui_components.util.getDimenInPix
import garrorix.libraries.ui_components.util.resizeForThumbnail
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * resultsPerPage falls back to Constant.RESULTSPERPAGE and is passed on to ItemAdapter together
 * with the listener.
 */
class VideoAdapter(resultsPerPage: Int = Constant.RESULTSPERPAGE,
                   listener: AdapterListener<VideoJson>):
    ItemAdapter<VideoJson, VideoAdapter.VideoHolder>(listener, resultsPerPage) {

    /**
     *
     * @param holder VideoHolder
     * @param item VideoJson
     * @param position Int
     */
    override fun bindHolder(holder: VideoHolder, item: VideoJson, position: Int) {
        holder.binding.apply {
            // The thumbnail view is sized to the albumSize dimension before the image is
            // requested.
            resizeForThumbnail(aivVideo, getDimenInPix(R.dimen.albumSize))
            aivVideo.fetchImage(item.imageUrl)

            tvTitle.text = item.title
            tvSubTitle.text = item.artistName

            // Both branches are set, so a recycled row never keeps a stale marker; GONE also frees
            // the marker's space.
            ivTitleExplicit.visibility = if(item.explicit) View.VISIBLE else View.GONE
        }
    }
    /**
     *
     * @param parent ViewGroup
     * @param viewType Int
     * @return VideoHolder
     */
    override fun createHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        // attachToRoot is false: parent only supplies layout parameters, and attaching the row is
        // left to the list.
        return VideoHolder(ListItemVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    class VideoHolder(override val binding: ListItemVideoBinding): ItemAdapter.Holder<ListItemVideoBinding>(binding)
}
