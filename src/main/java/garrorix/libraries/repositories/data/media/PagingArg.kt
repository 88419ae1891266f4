/*
 * Holds the sort order, one-based page number, page size and refresh flag for one page request.
 */
package garrorix.libraries.repositories.data.media

import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.SortType

data class PagingArg (
    val sortType: SortType = SortType.FROM_SERVER,
    val page: Int = 1,
    val resultsPerPage: Int = Constant.RESULTSPERPAGE,
    val forceRefresh: Boolean = false,
)
