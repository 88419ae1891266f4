/*
 * Paging arguments for music loads: sort order, page, page size and forced refresh.
 */
package com.bradanix.core_kmm.barlink.data.music

data class PagingArg(
    val sortType: SortType = SortType.FROM_SERVER,
    val page: Int = 1,
    val resultsPerPage: Int = 40,
    val forceRefresh: Boolean = false,
)
