/*
 * Base for item view models whose list lives in a repository flow, so subclasses must supply items
 * and getData themselves.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.data.mediaSources.MediaSource
import androidx.lifecycle.SavedStateHandle
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Resource
import kotlinx.coroutines.flow.StateFlow

abstract class RepoItemViewModel<T, Source : MediaSource<T>>(
    private val savedState: SavedStateHandle,
) : BaseItemViewModel<T, Source>(savedState) {
    abstract override val items: StateFlow<Resource<List<T>>>

    abstract override fun getData(pagingArg: PagingArg)

    /**
     * Marked final and throwing, so the paging path through loadItems can't be used, and any call
     * raises IllegalStateException.
     */
    final override suspend fun loadItems(pagingArg: PagingArg): Completed<out List<T>> {
        throw IllegalStateException("not implemented")
    }
}
