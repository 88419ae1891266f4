/*
 * Shared shell for one search-results section: a header title, a "view all" action and a recycler
 * view. Subclasses supply the title, the results, the adapter and the navigation. onCreateView
 * wires the header and then replays updateData with the stored keyword and resultItems, so a
 * recreated view is filled again from an earlier call. updateData only builds an adapter for
 * non-empty items, through createAdapter.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.FragmentSearchResultsContainerBinding
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.createAndSetDivider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseSearchResultsFragment: AblFragment() {
    protected lateinit var binding: FragmentSearchResultsContainerBinding
    protected var keyword: String? = null
    protected abstract val resultItems: List<*>?
    protected abstract val adapter: ItemAdapter<*, *>
    /**
     * A dimension resource id handed to createAndSetDivider. Subclasses may override it.
     */
    protected open val itemHeight: Int = R.dimen.imageClickItemHeight

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchResultsContainerBinding.inflate(inflater)
        // mRootView is inherited from AblFragment.
        mRootView = binding.root

        binding.headerResults.text = getTitle()
        binding.headerAction.setOnClickListener { onViewAll() }

        updateData(keyword, resultItems)

        return binding.root
    }

    protected abstract fun getTitle(): String
    abstract fun onViewAll()
    abstract fun createAdapter(items: List<*>)

    open fun updateData(
        newKeyword: String?,
        items: List<*>?
    ) {
        keyword = newKeyword
        // For null or empty items only the keyword changes, and the recycler keeps whatever
        // adapter it had.
        items?.let {
            if(it.isNotEmpty()) {
                // createAdapter must assign adapter before the next line reads it, or the lateinit
                // overrides throw.
                createAdapter(it)
                binding.rvItems.adapter = adapter
                createAndSetDivider(requireContext(), binding.rvItems, itemHeight)
            }
        }
    }
}
