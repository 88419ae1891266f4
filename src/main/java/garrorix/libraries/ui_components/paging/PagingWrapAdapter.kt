/*
 * Wraps an ItemAdapter so that PagingData can drive a RecyclerView. An AsyncPagingDataDiffer holds
 * the paged items and sends list updates to this adapter, while view holder creation and binding
 * are handed to the inner adapter. Each load-state change is mapped to a CustomPagingListState for
 * stateCallback, and whenever no append is running, the loaded snapshot is copied into the inner
 * adapter so that its position-based binding sees the same items. submitData is a suspend function
 * and has to be called from a coroutine.
 */
package garrorix.libraries.ui_components.paging

import garrorix.libraries.ui_components.adapters.ItemAdapter
import garrorix.libraries.ui_components.components.customloadingview.CustomPagingListState
import garrorix.libraries.ui_components.components.customloadingview.CustomPagingListState.DEFAULT
import garrorix.libraries.ui_components.components.customloadingview.CustomPagingListState.INFO
import garrorix.libraries.ui_components.components.customloadingview.CustomPagingListState.LOADING
import garrorix.libraries.ui_components.components.customloadingview.CustomPagingListState.RETRY

import android.view.ViewGroup

import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

class PagingWrapAdapter<T: Any, VH: ItemAdapter.Holder<*>>(
        private val innerAdapter: ItemAdapter<T, VH>,
        private val stateCallback: (CustomPagingListState) -> Unit,
        private val errorCallback: () -> Unit
) : RecyclerView.Adapter<VH>() {

    /**
     * The differ reports inserts, removals and changes straight to this adapter through
     * AdapterListUpdateCallback, so item counts and notifications come from the differ and not
     * from the inner adapter.
     */
    private val differ = AsyncPagingDataDiffer<T>(
            diffCallback = innerAdapter.getDiffItemCallback(),
            updateCallback = AdapterListUpdateCallback(this),
    ).apply {
        addLoadStateListener {
            stateCallback(it.toCustomPagingListState())

            // Once no append is running, the loaded items are copied into the inner adapter, whose
            // onBindViewHolder reads them by position.
            if (it.append is LoadState.NotLoading) {
                val items = snapshot().items
                innerAdapter.setItems(items)
            }
        }
    }

    /**
     * The checks run in order, so a refresh in progress wins over everything else; a failed
     * refresh with 0 items gives RETRY, and with items already shown it gives DEFAULT.
     * errorCallback runs on every state update while the refresh is in error.
     */
    private fun CombinedLoadStates?.toCustomPagingListState(): CustomPagingListState {
        val refreshState = this?.source?.refresh

        return when {
            refreshState is LoadState.Loading -> {
                LOADING
            }
            refreshState is LoadState.Error -> {
                errorCallback()

                if (itemCount == 0) {
                    RETRY
                }
                else {
                    DEFAULT
                }
            }
            // When refresh is not loading or failing, nothing is appending and the list holds no
            // items, the source returned an empty list, which is shown as INFO.
            this?.source?.append !is LoadState.Loading && this?.append !is LoadState.Loading && itemCount == 0 -> {
                INFO
            }
            else -> {
                DEFAULT
            }
        }
    }

    suspend fun submitData(pagingData: PagingData<T>) {
        differ.submitData(pagingData)
    }

    fun refresh() {
        differ.refresh()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return innerAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        differ.getItem(position)  // call is needed to trigger the loading of further pages.

        innerAdapter.onBindViewHolder(holder, position)
    }

    override fun getItemCount() = differ.itemCount

    fun isEmpty() = itemCount == 0

    fun isNotEmpty() = isEmpty().not()
}
