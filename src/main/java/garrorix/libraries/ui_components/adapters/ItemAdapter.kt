/*
 * Provides a RecyclerView base adapter that keeps a mutable item list, diffs full replacements
 * with DiffUtil and appends pages of results. Subclasses supply holder creation and binding, while
 * this class wires item clicks to the listener. Paging is active only when the listener is a
 * paging listener: binding a row near the end calls nextPage with an incremented page number, and
 * isLoading blocks repeat requests until setItems or addItems delivers data.
 */
package garrorix.libraries.ui_components.adapters

import garrorix.libraries.ui_components.interfaces.AdapterListener
import garrorix.libraries.ui_components.interfaces.PagingAdapterListener
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Information:
 * Base adapter class for adapters that have simple list items and use diff util.
 *
 */
abstract class ItemAdapter<T, U: ItemAdapter.Holder<*>>(
    protected val _listener: AdapterListener<T>,
    private val resultsPerPage: Int = Int.MAX_VALUE
) : RecyclerView.Adapter<U>() {

    /**
     * Distance from the end at which the next page is requested; with 40 items, binding position
     * 33 triggers it.
     */
    companion object { private const val LOAD_TRIGGER = 7 }

    private val diffItemCallback: DiffItemCallback<T> = DiffItemCallback()
    private val hasPaging = _listener is PagingAdapterListener

    var _items: MutableList<T> = mutableListOf()
        protected set
    var page: Int = 1
        private set
    /**
     * Starts true only with a paging listener, so the first near-end bind can request page 2.
     */
    var hasMoreItems = hasPaging
        private set
    var isLoading = false
        protected set

    /**
     * onItemsChanged runs before the swap, so overrides still see the old list in _items.
     */
    open fun setItems(value: List<T>) {
        onItemsChanged(_items, value)
        // The diff must be computed against the old list before _items is replaced.
        val result = DiffUtil.calculateDiff(DiffListCallback(getDiffItemCallback(), _items, value))
        isLoading = false
        _items = value.toMutableList()
        // A full final page suggests more may exist; with 20 per page, 40 items gives true and 35
        // gives false.
        hasMoreItems = hasPaging && (items.size % resultsPerPage) == 0
        result.dispatchUpdatesTo(this)
    }

    fun incrementPage() = ++page

    open fun addItems(items: List<T>) {
        val size = _items.size
        isLoading = false
        // More is expected when the batch is a non-empty multiple of the page size, or when the
        // list was empty beforehand; with 20 per page, adding 20 gives true and adding 12 gives
        // false.
        hasMoreItems = hasPaging && ((items.isNotEmpty() && items.size % resultsPerPage == 0) || size == 0)
        _items.addAll(items)
        // New rows start at the old size, so only the appended range is announced.
        notifyItemRangeInserted(size, items.size)
    }

    fun reset() {
        hasMoreItems = hasPaging
        page = 1
        _items.clear()
        // Clearing everything needs a full refresh, since no diff is computed here.
        notifyDataSetChanged()
    }

    protected abstract fun bindHolder(holder: U, item: T, position: Int)
    protected abstract fun createHolder(parent: ViewGroup, viewType: Int): U
    open fun getDiffItemCallback(): DiffItemCallback<T> = diffItemCallback
    protected open fun onItemsChanged(oldItems: List<T>, newItems: List<T>) {}

    private fun onGetView(position: Int) {
        // Exact equality fires once per pass; lists shorter than LOAD_TRIGGER never reach a
        // matching position.
        if(hasMoreItems && position == itemCount - LOAD_TRIGGER && !isLoading) {
            isLoading = true
            (_listener as? PagingAdapterListener)?.nextPage(incrementPage())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): U =
        createHolder(parent, viewType)

    override fun onBindViewHolder(holder: U, position: Int) {
        // Positions outside items are skipped without binding.
        items.getOrNull(position)?.let { item ->
            holder.itemView.setOnClickListener { _listener.onItemSelected(item) }
            bindHolder(holder, item, position)
            onGetView(position)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Open so subclasses can present a different view; counting and binding read this, while
     * setItems and addItems write _items.
     */
    open val items: List<T>
        get() = _items
    fun isEmpty(): Boolean = items.isEmpty()

    /**
     * Adapts the item-level diff callback to list positions for DiffUtil.calculateDiff.
     */
    private class DiffListCallback<X>(
        private val diff: DiffItemCallback<X>,
        private val oldItems: List<X>,
        private val newItems: List<X>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size
        override fun getNewListSize(): Int = newItems.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            diff.areItemsTheSame(oldItems[oldItemPosition]!!, newItems[newItemPosition]!!)
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            diff.areContentsTheSame(oldItems[oldItemPosition]!!, newItems[newItemPosition]!!)
    }

    open class Holder<X: ViewBinding>(open val binding: X) : RecyclerView.ViewHolder(binding.root)
}
