/*
 * An abstract fragment that shows a paged list of T under a header with a title, an optional
 * subtitle and a sort button. onCreateView inflates the binding and connects the paging adapter.
 * It also builds the sort popup, whose choice goes through onSort to the view model's sortType,
 * and it collects the view model's alert and item flows. The title and sortMenuId are saved and
 * restored across instance state. The needsRefresh flag is read and cleared by refreshView, which
 * then reloads the data. onAttach requires the host activity to implement
 * DismissibleFragmentListener.
 */
package garrorix.features.checked_in.fragments.itemlists

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.FragmentPagingItemListBinding
import garrorix.features.checked_in.util.getSortTypeMenuItem
import garrorix.features.checked_in.viewModels.BasePagingItemViewModel
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.mediaSources.MediaSource
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.components.customloadingview.CustomPagingListState
import garrorix.libraries.ui_components.components.customloadingview.CustomPagingListView
import garrorix.libraries.ui_components.fragments.BasePagingFragment
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener
import garrorix.libraries.ui_components.util.getDimenInPix
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import com.bradanix.core_ui.util.isDefault
import kotlinx.coroutines.flow.collectLatest

abstract class ItemListPagingFragment<T : Any>: BasePagingFragment<T>(){

    protected lateinit var binding: FragmentPagingItemListBinding
    protected var title = ""

    //set ID from menu that is used to make SortType popup (Null to exclude and disable sorting)
    protected var sortMenuId : Int? = null

    protected var needsRefresh = false

    protected open val hideHeader = false
    protected open val subTitle: String? = null

    protected abstract val itemViewModel: BasePagingItemViewModel<T, *>
    /**
     * This comes from the binding, so it can only be read after onCreateView has assigned binding.
     */
    override val pagingListView: CustomPagingListView get() = binding.clvMain

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // check throws IllegalStateException, so hosting this fragment in any other activity fails
        // as soon as it attaches.
        check(activity is DismissibleFragmentListener) { "this fragment can only be hosted by DismissibleFragmentListener, activity: $activity"}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only runs on recreation. The sort id is read with Constant.NULL_NUMBER as its fallback,
        // and a missing title leaves the "" default in place.
        savedInstanceState?.let { saved ->
            sortMenuId = saved.getInt("sortId", Constant.NULL_NUMBER)
            saved.getString("title")?.let { title = it }
        }
    }

    protected fun putItemSource(source: MediaSource<T>){
        // Reuses the existing arguments bundle if there is one, or creates a new one. The cast
        // throws ClassCastException if the source is not Parcelable at runtime.
        arguments = arguments.let { it ?: Bundle() }.apply {
            putParcelable(MediaSource.key, source as Parcelable)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentPagingItemListBinding.inflate(inflater)
        mRootView = binding.root

        with(binding.clvMain){
            addDivider()
            adapter = pagingAdapter
        }
        binding.ivSort.apply {
            // The sort button is hidden when sortMenuId is at its default value, including after a
            // restore that fell back to Constant.NULL_NUMBER.
            visibility = if (sortMenuId.isDefault()) View.GONE else View.VISIBLE
            setOnClickListener {
                PopupMenu(requireActivity(), binding.ivSort).apply {
                    // The tapped menu item is mapped to a SortType. Returning true marks the click
                    // as handled.
                    setOnMenuItemClickListener { onSort(getSortTypeMenuItem(it)); true }
                    inflate(sortMenuId!!)

                }.show()
            }
        }



        binding.apply {
            // Hiding the header collapses the guideline to 0 and hides the sort button even when
            // sortMenuId is set.
            if(hideHeader) {
                headerGuideline.setGuidelineBegin(0)
                tvTitle.visibility = View.GONE
                tvSubTitle.visibility = View.GONE
                ivSort.visibility = View.GONE
            }
            else {
                // An empty title falls back to the name of the view model's current sortType.
                tvTitle.text = title.ifEmpty { itemViewModel.sortType.toString() }
                tvSubTitle.apply {
                    visibility = if (subTitle == null) View.GONE else View.VISIBLE
                    text = subTitle
                }
                // The header gets the taller imageClickItemHeight when the subtitle is visible,
                // otherwise clickItemHeight.
                headerGuideline.setGuidelineBegin(
                    getDimenInPix(if (tvSubTitle.visibility == View.VISIBLE) R.dimen.imageClickItemHeight else R.dimen.clickItemHeight)
                )
            }
        }

        // collectLatest cancels any submitData still running when a newer PagingData value
        // arrives. Alerts are shown one by one through baseActivity.
        observeMany(
            { itemViewModel.alert.collect { baseActivity!!.showButtonDialog(it) } },
            { itemViewModel.items.collectLatest { pagingAdapter.submitData(it) } }
        )

        return binding.root
    }

    protected open fun onSort(sortType: SortType){
        title = sortType.toString()
        binding.tvTitle.text = title

        // Choosing the sort that is already active updates the title but does not reassign the
        // view model's sortType.
        if (itemViewModel.sortType != sortType)
            itemViewModel.sortType = sortType
    }

    protected fun scrollToRememberedPosition() {

    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        displayVenueCredits()
        // If the adapter already holds items, the list view is set back to the DEFAULT state.
        if(pagingAdapter.isNotEmpty())
            binding.clvMain.updateState(CustomPagingListState.DEFAULT)
        if(handleReloadOnRefresh())
            refreshData()
    }
    /**
     * Reads and clears the flag, so one request causes only one reload. Subclasses may override
     * this with their own rule.
     */
    protected open fun handleReloadOnRefresh(): Boolean {
        val needsRefresh = needsRefresh
        this.needsRefresh = false
        return needsRefresh
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null sortMenuId is not written, so a restore falls back to Constant.NULL_NUMBER.
        sortMenuId?.let { outState.putInt("sortId", it) }
        // An empty title is stored as null, and onCreate then leaves title as "".
        outState.putString("title", title.ifEmpty { null })
    }
}
