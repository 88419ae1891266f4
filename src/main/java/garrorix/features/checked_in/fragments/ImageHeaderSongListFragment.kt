/*
 * Base fragment for a screen with a header above a song list. The header is filled from values
 * that subclasses supply, and the list is a child fragment built from the subclass's media type,
 * id and selection code. onCreateView sets the lateinit binding before calling updateHeader,
 * because the header reads it. Subclasses can call updateHeader again after their values change.
 * Each refresh also shows venue credits.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.databinding.FragmentImageHeaderItemListBinding
import garrorix.features.checked_in.fragments.itemlists.SongListFragment
import garrorix.libraries.base.data.MediaType
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.boolToVis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class ImageHeaderSongListFragment : AblFragment() {
    protected lateinit var binding: FragmentImageHeaderItemListBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentImageHeaderItemListBinding.inflate(inflater)
        mRootView = binding.root

        updateHeader()

        // The child manager restores its fragments when the view is recreated, so this check stops
        // a second song list being added.
        if (childFragmentManager.findFragmentById(binding.fragSongList.id) == null) {
            childFragmentManager.beginTransaction()
                .add(binding.fragSongList.id, SongListFragment.newInstance(mediaType, mediaId, selectionCode)).commit()
        }

        return binding.root
    }

    protected fun updateHeader() {
        with(binding.tvTitle) {
            text = title
            // Each view's visibility follows whether its string is non-empty, through boolToVis,
            // so an empty title leaves no filled slot.
            visibility = boolToVis(title.isNotEmpty())
        }
        with(binding.tvSubTitle) {
            text = subTitle
            visibility = boolToVis(subTitle.isNotEmpty())
        }

        with(binding.tvDescription) {
            text = description
            visibility = boolToVis(description.isNotEmpty())
        }

        with(binding.aivCover) {
            // Cover images are requested at the URL as given
            fetchImage(imageUrl)
        }
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)

        displayVenueCredits()
    }

    protected abstract val mediaType: MediaType

    protected abstract val mediaId: Int

    /**
     * This value is read only when the child list is first added, so later changes do not reach an
     * existing list.
     */
    protected abstract var selectionCode: SelectionCode

    protected abstract val imageUrl: String

    protected abstract val title: String

    protected abstract val subTitle: String

    protected abstract val description: String
}
