/*
 * Shows a two-tab pager of favourite songs and playlists inside an AblFragment. onCreateView
 * inflates the layout, links the tabs to the pager, and listens for tab selection so the newly
 * selected page refreshes. refreshView, called through the base class, refreshes the current page
 * the same way. The adapter is built lazily on first use, so that use must come after attachment,
 * since it needs requireContext and childFragmentManager. A page is refreshed only when its own
 * view is already initialized.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.FragmentPlaylistBinding
import garrorix.features.checked_in.fragments.itemlists.PlaylistListFragment
import garrorix.libraries.ui_components.adapters.SmartFragmentStatePagerAdapter
import garrorix.libraries.ui_components.fragments.AblFragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.bradanix.core_ui.util.lazyUnsafe
import com.google.android.material.tabs.TabLayout

internal class MyMusicPagerFragment : AblFragment() {

    private lateinit var binding: FragmentPlaylistBinding
    private val pagerAdapter by lazyUnsafe {
        MyMusicPagerAdapter(childFragmentManager, requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPlaylistBinding.inflate(inflater)
        mRootView = binding.root
        binding.tabLayoutPlaylist.setupWithViewPager(binding.viewPagerPlaylist)
        binding.tabLayoutPlaylist.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                refreshTab(tab.position, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
        binding.viewPagerPlaylist.adapter = pagerAdapter
        return binding.root
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        if (!viewInitialized()) return
        if (viewInitialized()) refreshTab(binding.viewPagerPlaylist.currentItem, fromResume)
    }

    /**
     * Pages are looked up through the adapter's list. A page is skipped if it is not an
     * AblFragment or its view is not built yet.
     */
    private fun refreshTab(newTab: Int, fromResume: Boolean) {
        (pagerAdapter.getItem(newTab) as? AblFragment)?.let { if (it.viewInitialized()) it.refreshView(fromResume) }
    }


    class MyMusicPagerAdapter(fragmentManager: FragmentManager, private val mContext: Context) :
        SmartFragmentStatePagerAdapter(fragmentManager) {
        private val fragments = mutableListOf<Fragment>()

        /**
         * When the child manager already holds restored fragments, they are all taken in the
         * manager's order, so tab positions follow that order rather than the default pair.
         */
        init {
            // Reuse fragments already restored by the fragment manager
            if (fragmentManager.fragments.isNotEmpty()) {
                fragmentManager.fragments.forEach { addFragments(it) }
            } else {
                addFragments(FavoriteSongListFragment.newInstance())
                addFragments(PlaylistListFragment.newInstance())
            }
        }

        fun addFragments(fragment: Fragment) {
            fragments.add(fragment)
        }

        override fun getCount() = fragments.size

        override fun getItem(position: Int) = fragments[position]

        /**
         * Titles assume the default order: position 0 is favourites and 1 is custom playlists. Any
         * other position gets an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> mContext.getString(R.string.favoritesPlaylistTabTitle)
                1 -> mContext.getString(R.string.customPlaylistTabTitle)
                else -> ""
            }
        }
    }
}
