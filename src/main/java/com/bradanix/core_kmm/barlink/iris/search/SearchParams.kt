/*
 * Serializable search query settings, with one variant per kind of content searched, each with its
 * own default fields, sort order and page size.
 */
package com.bradanix.core_kmm.barlink.iris.search

import kotlinx.serialization.Serializable

@Serializable
sealed interface SearchParams {
    val limit: Int
    val prefix: Boolean
    val queryBy: String
    /**
     * Comma-separated field:direction pairs; Music sorts by popularity_score descending, then by
     * title ascending on ties.
     */
    val sortBy: String
    val filterBy: String
    val page: Int

    @Serializable
    data class Music(
        override val limit: Int = 10,
        override val prefix: Boolean = true,
        override val queryBy: String = "title,artist",
        override val sortBy: String = "popularity_score:desc,title:asc",
        override val filterBy: String = "",
        override val page: Int = 1
    ) : SearchParams

    /**
     * Phrase searches only the phrase field and defaults to three results per page.
     */
    @Serializable
    data class Phrase(
        override val limit: Int = 3,
        override val prefix: Boolean = true,
        override val queryBy: String = "phrase",
        override val sortBy: String = "popularity_score:desc",
        override val filterBy: String = "",
        override val page: Int = 1
    ) : SearchParams
}
