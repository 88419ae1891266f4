/*
 * Holds a paged item list that subclasses fill by sending network requests and converting the
 * matching response bundles into items. getData records the page, reports loading and starts a
 * request; onReceivedBundle filters responses by request code and passes them to onLoadSuccess or
 * onLoadFail. Both paths report a loading state to the listener, mapped by updateLoadingState
 * according to whether the current page is the first. Sort type and selection code can be saved to
 * and restored from storage under keys that begin with the tag.
 */
package garrorix.features.checked_in.components.itemlistmanagers

import garrorix.features.checked_in.components.interfaces.ListManagerListener
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.SelectionCode
import garrorix.libraries.base.data.SortType
import garrorix.libraries.base.util.Applic
import garrorix.libraries.base.util.GsonCustom
import garrorix.libraries.base.util.toJsonOrDefault
import garrorix.libraries.network_bridge.service.VolleyIntentService
import garrorix.libraries.network_bridge.util.getRequestCode
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView
import garrorix.libraries.ui_components.util.onCallComplete
import garrorix.libraries.ui_components.viewmodels.LargeDataViewModel

import android.content.Context
import android.os.Bundle

import java.lang.reflect.Type

/**
 * Reads a stored number, either as a plain int string or as a JSON value naming its class.
 * Returns null when the key is missing or the value can't be read.
 */
internal fun LargeDataViewModel.readIntFromStorage(key: String): Int? {
    // Locks on the storage object so the lookup and parse are not interleaved with other code that
    // locks on it.
    synchronized(this) {
        return try {
            (this.dict[key] as String?)?.let {
                // If the string parses as JSON, its "class" entry names the type that Gson decodes
                // the whole string into, and the result is then converted to Int; otherwise the
                // string is parsed as a plain integer.
                val json = it.toJsonOrDefault()
                if (json != null) {
                    (GsonCustom.get().fromJson<Any>(it, Class.forName(json.get("class").toString()) as Type) as Number?)?.toInt()
                } else {
                    it.toIntOrNull()
                }
            }
        } catch (e: Exception) {
            // Any failure, such as an unknown class name or a value that isn't a Number, gives
            // null; callers that apply !! then throw.
            null
        }
    }
}

abstract class BaseItemListManager<T>(@Transient var listener: ListManagerListener<T>, private var _selectionCode: SelectionCode) {
    protected val context: Context
        get() = Applic.getContext()
    /**
     * Marked transient and only persisted through saveData when saveItems is true.
     */
    @Transient var items: MutableList<T> = ArrayList()
        protected set
    val selectionCode: SelectionCode
        get() = _selectionCode
    abstract val requestCodes: List<RequestCode>
    open var sortType: SortType = SortType.NETWORK_POPULARITY

    protected open val tag: String
        get() = javaClass.simpleName

    abstract fun loadData(sortType: SortType, page: Int, resultsPerPage: Int)

    /**
     * Subclasses may widen or narrow this filter; by default a bundle counts only if its request
     * code is one of requestCodes.
     */
    open fun shouldHandleResponse(bundle: Bundle): Boolean {
        return requestCodes.contains(bundle.getRequestCode())
    }

    protected abstract fun toItems(bundle: Bundle): List<T>?

    @JvmField var page = 0
    /**
     * Off by default, so neither saveData nor restoreData touches the item list unless a subclass
     * turns it on.
     */
    protected open val saveItems = false

    open fun saveData(storage: LargeDataViewModel, classKey: String) {
        storage.addItem(tag + "songSelectionCode", selectionCode.id)
        storage.addItem(tag + "sortType", sortType.id)
        // Stored under classKey, not tag, so the caller's key records which concrete class wrote
        // the state.
        storage.addItem(classKey + "class", javaClass.name)
        if (saveItems) {
            storage.addItem(tag + "items", items)
        }
    }

    open fun getData(newPage: Int, resultsPerPage: Int) {
        // page must be set before updateLoadingState, because that method decides between
        // first-page and later-page handling from it.
        page = newPage
        updateLoadingState(CustomLoadingView.LoadingViewState.LOADING)
        if (page == 1) {
            items.clear()
        }
        loadData(sortType, page, resultsPerPage)
    }

    fun onReceivedBundle(bundle: Bundle) {
        if (shouldHandleResponse(bundle)) {
            if (onCallComplete(bundle) == VolleyIntentService.ResultCode.SUCCESS) {
                onLoadSuccess(toItems(bundle))
            }
            else {
                onLoadFail()
            }
        }
    }

    /**
     * With items still empty the state is RETRY; on later pages updateLoadingState drops RETRY, so
     * the listener gets no update then.
     */
    protected fun onLoadFail() {
        if (items.size == 0) {
            updateLoadingState(CustomLoadingView.LoadingViewState.RETRY)
        }
        else {
            updateLoadingState(CustomLoadingView.LoadingViewState.DEFAULT)
        }
    }

    /**
     * A null list counts as a failure, while an empty list is a successful load that reports INFO
     * and still calls onLoadItems.
     */
    protected fun onLoadSuccess(newItems: List<T>?) {
        if (newItems != null) {
            items.addAll(newItems)

            updateLoadingState(if (newItems.isEmpty()) CustomLoadingView.LoadingViewState.INFO
            else CustomLoadingView.LoadingViewState.DEFAULT)

            listener.onLoadItems(newItems)
        }
        else {
            onLoadFail()
        }
    }

    /**
     * Trace: on page 1, LOADING becomes LOADING_HIDE_CONTENT and other states pass unchanged; on
     * page 2 or later, LOADING, INFO and DEFAULT pass but RETRY is not sent at all.
     */
    private fun updateLoadingState(loadingViewState: CustomLoadingView.LoadingViewState) {
        if (this.page == 1) {
            //first page
            if (loadingViewState == CustomLoadingView.LoadingViewState.LOADING) {
                //show loading and hide the content
                listener.loadingStateUpdate(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT)
            }
            else {
                listener.loadingStateUpdate(loadingViewState)
            }
        }
        else {
            if (loadingViewState != CustomLoadingView.LoadingViewState.RETRY) {
                listener.loadingStateUpdate(loadingViewState)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    protected fun restoreData(storage: LargeDataViewModel, itemClass: Class<T>) {
        // Both reads use !!, so a missing or unreadable value throws here instead of falling back
        // to the defaults.
        sortType = SortType.getFromId(storage.readIntFromStorage(tag + "sortType")!!)
        _selectionCode = SelectionCode.getFromId(storage.readIntFromStorage(tag + "songSelectionCode")!!)
        if (saveItems) {
            items = storage.getItemList(tag + "items", itemClass) as MutableList<T>
        }
    }
}
