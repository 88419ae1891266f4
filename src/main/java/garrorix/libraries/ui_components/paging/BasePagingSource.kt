/*
 * Base PagingSource keyed by integer page numbers starting at 1, which turns a Completed list
 * result into a Paging load result; subclasses fetch a page and pass the result to getLoadResult.
 */
package garrorix.libraries.ui_components.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadResult.Error
import androidx.paging.PagingSource.LoadResult.Page
import androidx.paging.PagingState

import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Success

abstract class BasePagingSource<T: Any> : PagingSource<Int, T>() {

    /**
     * Refresh restarts at the page nearest the anchor position: that page's previous key plus one,
     * or else its next key minus one; for example, prevKey 2 gives 3.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        return state.anchorPosition?.let {
            state.closestPageToPosition(it)?.prevKey?.plus(1) ?: state.closestPageToPosition(it)?.nextKey?.minus(1)
        }
    }

    protected fun getLoadResult(page: Int, loadSize: Int, result: Completed<List<T>>): LoadResult<Int, T> {
        return when(result) {
            is Success -> {
                val data = result.data
                // A short page ends paging: with loadSize 80, a 30-item result gives no next key,
                // while 80 items on page 1 give next key 1 + 80/40 = 3, which steps past the
                // double-sized initial load.
                val next = when (data.size) {
                    in 0 until loadSize -> null
                    else -> page + (loadSize / 40)
                }

                Page(
                        data = data,
                        prevKey = if (page == 1) null else page - 1, // null if the current page is the first page
                        nextKey = next
                )
            }

            else -> Error(Exception())
        }
    }
}
