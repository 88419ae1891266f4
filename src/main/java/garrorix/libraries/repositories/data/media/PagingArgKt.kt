/*
 * Builds a PagingArg from Paging library load parameters.
 */
package garrorix.libraries.repositories.data.media

import garrorix.libraries.repositories.data.SortType

import androidx.paging.PagingSource

const val STARTING_KEY = 1

fun PagingSource.LoadParams<Int>.toPagingArg(sortType: SortType = SortType.FROM_SERVER, page: Int? = this.key): PagingArg {
    // A null key, as on the first load, becomes page 1, and forceRefresh is always false.
    return PagingArg(sortType, page ?: STARTING_KEY, this.loadSize, false)
}
