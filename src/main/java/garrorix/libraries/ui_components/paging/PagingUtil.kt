/*
 * Builds a PagingConfig without placeholders whose first load is twice the page size, for example
 * 80 for the default of 40.
 */
package garrorix.libraries.ui_components.paging

import androidx.paging.PagingConfig

fun buildPagingConfig(pageSize: Int = 40): PagingConfig {
    return PagingConfig(
            pageSize = pageSize,
            enablePlaceholders = false,
            initialLoadSize = pageSize * 2)
}
