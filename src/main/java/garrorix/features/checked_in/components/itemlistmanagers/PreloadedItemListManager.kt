/*
 * Supplies a list whose items are handed in up front rather than fetched: each getData call clears
 * the current items and delivers the whole stored list through onLoadSuccess, or calls onLoadFail
 * when it is empty, and updateItems swaps the list and reloads.
 */
package garrorix.features.checked_in.components.itemlistmanagers

import garrorix.features.checked_in.components.interfaces.ListManagerListener
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.base.data.SortType
import garrorix.libraries.ui_components.viewmodels.LargeDataViewModel

import android.os.Bundle

class PreloadedItemListManager<T>(
    listManagerListener: ListManagerListener<T>,
    private var preLoadItems: List<T>,
    selectionCode: SelectionCode,
): BaseItemListManager<T>(listManagerListener, selectionCode) {
    override val saveItems: Boolean = true
    override val requestCodes: List<RequestCode> = emptyList()

    /**
     * For restoring the instance with [ItemListManagerFactory.restore]
     */
    constructor(storage: LargeDataViewModel, listener: ListManagerListener<T>,
        itemClass: Class<T>, ): this(listener, emptyList(), SelectionCode.UNKNOWN) {
        // Restored items are moved into preLoadItems and items is emptied, so the next getData
        // delivers them again.
        restoreData(storage, itemClass)
        preLoadItems = items.toList()
        items.clear()
    }

    override fun getData(newPage: Int, resultsPerPage: Int) {
        items.clear()
        if (preLoadItems.isEmpty()) onLoadFail()
        else onLoadSuccess(preLoadItems)
    }

    override fun loadData(sortType: SortType, page: Int, resultsPerPage: Int) {}

    override fun toItems(bundle: Bundle): MutableList<T>? = null

    fun updateItems(newItems: List<T>){
        preLoadItems = newItems
        // Page arguments are ignored by getData, so zeros serve.
        getData(0, 0)
    }
}
