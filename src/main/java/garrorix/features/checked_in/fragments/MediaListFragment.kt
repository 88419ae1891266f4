/*
 * Shows a media header (cover image, title, subtitle, description) above a child list fragment,
 * and refreshes the two together. Subclasses supply header text and media identifiers through the
 * abstract properties. onCreateView inflates the binding, fills the header through updateHeader,
 * then reuses or adds a child list in binding.fragSongList chosen by mediaItemType: Album gives an
 * AlbumListFragment, Song a SongListFragment, anything else throws. refreshView forwards to that
 * child, so it must not run before onCreateView has set itemListFragment.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.databinding.FragmentImageHeaderItemListBinding
import garrorix.features.checked_in.fragments.itemlists.AlbumListFragment
import garrorix.features.checked_in.fragments.itemlists.ItemListFragment
import garrorix.features.checked_in.fragments.itemlists.SongListFragment
import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.ui_components.fragments.AblFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class MediaListFragment : AblFragment() {
    /**
     * May be null; it is passed to fetchImage unchanged.
     */
    protected abstract val imageUrl: String?
    protected abstract val title: String
    protected abstract val subTitle: String
    protected abstract val description: String
    protected abstract val mediaSourceType: MediaType<*>
    protected abstract val mediaId: Int
    protected abstract val mediaItemType: MediaType<*>
    /**
     * Mutable, unlike the other inputs; the value it holds when the child list is first created is
     * the one passed to newInstance.
     */
    protected abstract var selectionCode: SelectionCode

    /**
     * Assigned in onCreateView; updateHeader reads it, so subclasses may only call updateHeader
     * after that.
     */
    protected lateinit var binding: FragmentImageHeaderItemListBinding
    /**
     * Set only in onCreateView; calling refreshView earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemListFragment: ItemListFragment<*>


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentImageHeaderItemListBinding.inflate(inflater)
        mRootView = binding.root
        updateHeader()

        // Read once so both branch comparisons use the same value.
        val type = mediaItemType
        when {
            // A child already in the container, such as one the child fragment manager restored,
            // is reused so no duplicate is added; a fragment of the other list type fails the as?
            // cast, and a new one is added.
            type == MediaType.Album -> itemListFragment =
                ((childFragmentManager.findFragmentById(binding.fragSongList.id) as? AlbumListFragment)
                    ?: AlbumListFragment.newInstance(mediaSourceType, mediaId, selectionCode).also {
                        childFragmentManager.beginTransaction()
                            .add(binding.fragSongList.id, it).commit()
                    })

            type == MediaType.Song -> itemListFragment =
                ((childFragmentManager.findFragmentById(binding.fragSongList.id) as? SongListFragment)
                    ?: SongListFragment.newInstance(mediaSourceType, mediaId, selectionCode).also {
                        childFragmentManager.beginTransaction()
                            .add(binding.fragSongList.id, it).commit()
                    })

            else -> throw IllegalArgumentException("mediaType not supported $mediaItemType")
        }
        return binding.root
    }

    protected fun updateHeader() {
        with(binding) {
            tvTitle.text = title
            // An empty string hides the view entirely (GONE), so it takes no layout space; the
            // same rule applies to subtitle and description below.
            tvTitle.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE

            tvSubTitle.text = subTitle
            tvSubTitle.visibility = if (subTitle.isEmpty()) View.GONE else View.VISIBLE

            tvDescription.text = description
            tvDescription.visibility = if (description.isEmpty()) View.GONE else View.VISIBLE

            aivCover.fetchImage(imageUrl)
        }
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        displayVenueCredits()
        // Runs after the header's own refresh, so the child list updates on every parent refresh,
        // including the one from resume.
        itemListFragment.refreshView(fromResume)
    }
}
