/*
 * Adds paged list loading on top of BaseMediaViewModel. getData runs loadRefresh on _items and
 * calls the subclass's loadItems with the current sortType. Page 1 replaces the list, and later
 * pages are appended to the last successful result. items starts as Initial.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.data.mediaSources.MediaSource
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Initial
import com.bradanix.core_ui.repository.Resource
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.isTrue
import com.bradanix.core_ui.util.loadRefresh
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

abstract class BaseItemViewModel <T,Source:MediaSource<T>>(private val savedState: SavedStateHandle) : BaseMediaViewModel<T,Source>(savedState) {
    private val _items = MutableStateFlow<Resource<List<T>>>(Initial)
   override val items: StateFlow<Resource<List<T>>> = _items.asStateFlow()

   open fun getData(pagingArg: PagingArg) {
       viewModelScope.launch {
           // This is captured before loadRefresh touches _items, so appending uses the items from
           // before this load.
           val oldRes = _items.value
           _items.loadRefresh(viewModelScope.coroutineContext) {
               // Pages after the first are appended to the previously loaded items
               loadItems(pagingArg.copy(sortType = sortType))
                   .map{if(pagingArg.page == 1 || oldRes !is Success)it else oldRes.data + it}
           }
       }
    }


    protected abstract suspend fun loadItems(pagingArg: PagingArg): Completed<List<T>>

    /**
     * True only when data is present and holds no items. No data gives false.
     */
    fun isEmpty() = (items.value.getDataOrNull() as List<*>?)?.isEmpty().isTrue()

    companion object {
        private const val SORT_TYPE = "sortType"
    }

}
