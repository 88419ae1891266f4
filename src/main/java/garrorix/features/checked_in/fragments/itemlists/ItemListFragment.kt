/*
 * Shows a paged, sortable list of items in a header-topped loading view, fed by a view model's
 * item stream and drawn by an adapter that subclasses supply. Loading starts in onCreate, before
 * the view exists, and results arrive through the flows collected in onCreateView, which end in
 * onItemsReceived. Refresh, sort and reload requests all go through refreshData and loadData, and
 * page 1 always resets the adapter first. After a refresh, scrollToRememberedPosition can be
 * called repeatedly, and each call loads one more page until the saved scroll position can be
 * restored.
 */
package garrorix.features.checked_in.fragments.itemlists

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.FragmentItemListBinding
import garrorix.features.checked_in.util.getSortTypeMenuItem
import garrorix.features.checked_in.viewModels.BaseItemViewModel
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.data.mediaSources.MediaSource
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener
import garrorix.libraries.ui_components.util.getDimenInPix

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu

import com.bradanix.core_ui.repository.Resource
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.isDefault

import kotlin.math.ceil
import kotlin.math.max

/**
 * Subclasses supply the adapter and view model, and can turn off early loading, hide the header or
 * enable swipe-to-refresh through the open properties.
 */
abstract class ItemListFragment<T> : AblFragment() {

    protected abstract val listAdapter: ItemAdapter<T, *>
    protected abstract val itemViewModel: BaseItemViewModel<T, *>
    protected var sortMenuId: Int? = null
    protected lateinit var binding: FragmentItemListBinding
    open protected val loadOnCreate = true
    protected var title = ""
    open protected val subTitle: String? = null
    open protected val hideHeader = false
    open protected val swipeRefreshEnabled = false
    // -2147483647 marks "no remembered position"
    var rememberedScrollPosition = 0
    /**
     * One-shot flag that handleReloadOnRefresh reads and clears, so a set value triggers at most
     * one reload.
     */
    var needsRefresh = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time when the host activity does not implement
        // DismissibleFragmentListener.
        activity.let {
            if (it !is DismissibleFragmentListener) {
                throw IllegalStateException("this fragment can only be hosted by DismissibleFragmentListener, activity: $it")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.let {
            // After any restore, sortMenuId is non-null, because a missing key yields
            // Constant.NULL_NUMBER rather than null.
            sortMenuId = it.getInt("sortId", Constant.NULL_NUMBER)
            it.getString("title")?.let { title = it }
        }

        // Runs before onCreateView, so results may arrive before binding exists; onItemsReceived
        // is only fed by flows collected once the view is built.
        if (loadOnCreate) loadData(listAdapter.page)
    }

    protected fun putItemSource(source: MediaSource<T>) {
        arguments = (arguments ?: Bundle()).apply {
            putParcelable(MediaSource.key, source)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentItemListBinding.inflate(inflater)
        mRootView = binding.root

        with(binding.clvMain) clvMain@ {
            setSwipeRefreshEnabled(this@ItemListFragment.swipeRefreshEnabled)
            setRetryOnClickListener { refreshData() }
            setOnRefreshListener { refreshData() }
            addDivider()
            adapter = listAdapter
        }

        // The sort icon is only offered when sortMenuId holds a value that isDefault does not
        // flag.
        binding.ivSort.visibility = if (sortMenuId.isDefault()) View.GONE else View.VISIBLE

        binding.ivSort.setOnClickListener {
            PopupMenu(requireActivity(), binding.ivSort).apply {
                setOnMenuItemClickListener {
                    onSort(getSortTypeMenuItem(it))
                    true
                }
                // The popup inflates the menu resource held in sortMenuId, and each chosen item is
                // mapped to a SortType for onSort.
                inflate(sortMenuId!!)
            }.show()
        }

        if (hideHeader) {
            binding.headerGuideline.setGuidelineBegin(0)
            binding.tvTitle.visibility = View.GONE
            binding.tvSubTitle.visibility = View.GONE
            binding.ivSort.visibility = View.GONE
        } else {
            binding.tvTitle.text = title.ifEmpty { itemViewModel.sortType.toString() }
            binding.tvSubTitle.visibility = if (subTitle == null) View.GONE else View.VISIBLE
            binding.tvSubTitle.text = subTitle
            // The header is taller when a subtitle is shown, because a different dimension
            // resource is used for it.
            binding.headerGuideline.setGuidelineBegin(
                getDimenInPix(
                    if (binding.tvSubTitle.visibility == View.VISIBLE) R.dimen.imageClickItemHeight else R.dimen.clickItemHeight)
            )
        }

        observeMany(
            { itemViewModel.alert.collect { baseActivity!!.showButtonDialog(it) } },
            { itemViewModel.items.collect { onItemsReceived(it) } }
        )

        return binding.root
    }

    protected open fun onItemsReceived(items: Resource<List<T>>) {
        // The lambda picks the state for the view: RETRY when nothing is shown yet, or DEFAULT
        // plus a connection dialog when old items remain visible.
        binding.clvMain.updateState(items) {
            if (listAdapter.isEmpty()) {
                CustomLoadingView.LoadingViewState.RETRY
            } else {
                baseActivity!!.showButtonDialog(DialogConfig.DIALOG_CONNECTION_ERROR)
                CustomLoadingView.LoadingViewState.DEFAULT
            }
        }

        if (items is Success) {
            listAdapter.setItems(items.data)
        }
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        displayVenueCredits()
        if (listAdapter.items.isNotEmpty()) {
            binding.clvMain.state = CustomLoadingView.LoadingViewState.DEFAULT
        }
        // Reloads only when needsRefresh was set, and clears the flag in the same call.
        if (handleReloadOnRefresh()) refreshData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        sortMenuId?.let {
            outState.putInt("sortId", it)
        }
        // An empty title is stored as null, so restoring it leaves title empty and the header
        // falls back to the sort type's name.
        outState.putString("title", title.ifEmpty { null })
    }

    /**
     * Returning true means the subclass sorted the loaded items itself; the default false makes
     * onSort reload from the view model.
     */
    protected open fun sortData(newSort: SortType) = false

    protected open fun handleReloadOnRefresh(): Boolean {
        val result = needsRefresh
        needsRefresh = false
        return result
    }

    open fun onSort(sortType: SortType) {
        title = sortType.toString()
        binding.tvTitle.text = title

        // The title is updated even when the sort type is unchanged, but nothing is reloaded in
        // that case.
        if (itemViewModel.sortType == sortType) return

        itemViewModel.sortType = sortType

        // With more pages still unloaded, sorting only the loaded items would be incomplete, so a
        // reload is forced.
        if (listAdapter.hasMoreItems || !sortData(sortType)) refreshData()
    }

    override fun refreshData() {
        if (listAdapter.isLoading) return
        // Saves the scroll position before page 1 wipes the adapter, so scrollToRememberedPosition
        // can restore it later.
        rememberedScrollPosition = binding.clvMain.firstVisiblePosition
        loadData(1, true)
    }

    protected open fun loadData(page: Int, forceRefresh: Boolean = false) {
        if (page == 1) {
            listAdapter.reset()
            // Clears needsRefresh, since a full reload is already happening; the returned value is
            // ignored.
            handleReloadOnRefresh()
        }
        itemViewModel.getData(PagingArg(page = page, resultsPerPage = mResultsPerPage, forceRefresh = forceRefresh))
    }

    protected fun scrollToRememberedPosition() {
        if (rememberedScrollPosition == Constant.NULL_NUMBER) {
            binding.clvMain.state = CustomLoadingView.LoadingViewState.DEFAULT
        } else {
            // Positions within the first visible screen lead to no action, and the field keeps its
            // value.
            if (rememberedScrollPosition > binding.clvMain.visibleItemCount) {
                // Example: remembered 45, 10 items visible, 20 per page gives ceil(55 / 20) = 3
                // pages needed.
                val loadUntilAtLeast = max(1, ceil((rememberedScrollPosition + binding.clvMain.visibleItemCount).toDouble() / mResultsPerPage).toInt())
                if (listAdapter.page >= loadUntilAtLeast) {
                    binding.clvMain.state = CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT

                    // Content stays hidden for the 200 ms delay. The view check skips the scroll
                    // if the view was torn down in the meantime.
                    Handler().postDelayed({
                        if (!viewInitialized()) return@postDelayed
                        binding.clvMain.setScrollPosition(false, rememberedScrollPosition)
                        rememberedScrollPosition = Constant.NULL_NUMBER
                        binding.clvMain.state = CustomLoadingView.LoadingViewState.DEFAULT
                    }, 200)
                } else {
                    // Loads only one more page per call, so the caller must call again once that
                    // page arrives.
                    loadData(listAdapter.incrementPage())
                }
            }
        }
    }
}
