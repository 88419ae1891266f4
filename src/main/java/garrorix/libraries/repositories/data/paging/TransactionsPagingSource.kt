/*
 * Loads a user's transactions for the Paging library, turning each service call into a page keyed
 * by page number, or into an error when the service reports failure.
 */
package garrorix.libraries.repositories.data.paging

import garrorix.libraries.repositories.data.json.TransactionJson
import garrorix.libraries.repositories.service.UserService

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Success

private const val STARTING_KEY = 1

class TransactionsPagingSource(
    private val userService: UserService
) : PagingSource<Int, TransactionJson>() {
    /**
     * On refresh, takes the page closest to the anchor and uses its previous key plus one, or
     * failing that its next key minus one, and returns null when there is no anchor.
     */
    override fun getRefreshKey(state: PagingState<Int, TransactionJson>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TransactionJson> {
        // A null key starts at page 1, which gets no previous key.
        val page = params.key ?: STARTING_KEY
        return when (val response = userService.getTransactions(
            page,
            params.loadSize
        )) {
            is Success ->  {
                val transactions = response.getDataOrNull() ?: emptyList()
                // A load may span several pages of 40 items
                val nextKey = if (transactions.isEmpty()) {
                    null
                } else {
                    // For example, an initial load of 120 items from page 1 gives a next key of 4,
                    // and an empty response ends paging with a null key.
                    page + (params.loadSize / 40)
                }
                LoadResult.Page(
                    data = transactions,
                    prevKey = if (page == STARTING_KEY) null else page - 1,
                    nextKey = nextKey
                )
            }
            is BaseFailure<*> -> LoadResult.Error(Exception())
        }
    }
}
