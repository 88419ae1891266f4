/*
 * Base for fragments that show a paged list. Subclasses supply the list view and an item adapter,
 * and the adapter is wrapped in a PagingWrapAdapter on first use. The wrapper reports UI state
 * changes to onUiState, which forwards them to the list view, and reports network failures to
 * onNetworkError. refreshData asks the wrapper to reload.
 */
package garrorix.libraries.ui_components.fragments

import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.components.customloadingview.CustomPagingListState
import garrorix.libraries.ui_components.components.customloadingview.CustomPagingListView
import garrorix.libraries.ui_components.paging.PagingWrapAdapter
import com.bradanix.core_ui.util.lazyUnsafe

abstract class BasePagingFragment<T : Any> : AblFragment() {

    /**
     * The unchecked cast drops the wildcard holder type so innerAdapter fits the wrapper's
     * parameter.
     */
    @Suppress("UNCHECKED_CAST")
    val pagingAdapter by lazyUnsafe { PagingWrapAdapter(innerAdapter as ItemAdapter<T, ItemAdapter.Holder<*>>, ::onUiState, ::onNetworkError) }

    protected abstract val pagingListView: CustomPagingListView

    protected abstract val innerAdapter: ItemAdapter<T, *>

    protected open fun onUiState(state: CustomPagingListState) {
        pagingListView.updateState(state)
    }

    protected open fun onNetworkError() {
        // The connection-error dialog only appears when items are already listed. An empty adapter
        // makes this a no-op. baseActivity is set in onAttach, so this expects an attached
        // fragment.
        if (innerAdapter.itemCount > 0) baseActivity!!.showButtonDialog(DialogConfig.DIALOG_CONNECTION_ERROR)
    }

    override fun refreshData() {

        pagingAdapter.refresh()
    }
}
