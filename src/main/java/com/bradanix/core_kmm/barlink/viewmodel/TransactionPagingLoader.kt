/*
 * Loads one page of transactions while a spinner shows, and wraps the page with the given header
 * for the paging list.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.shared.ui.LoadingStatus

suspend fun transactionPagingLoader(
    arg: PagingArg,
    header: String
): ItemHolder<String, Transaction>? {
    AccountHandler.updateIsLoading(LoadingStatus.Spinner)
    // When the result carries no data, dataOrNull is null and the function returns null instead of
    // a holder.
    val playlist =
        AccountHandler.userRepo.getTransactions(arg.page, arg.resultsPerPage).dataOrNull?.let {
            ItemHolder(header, it)
        }
    // This runs whether or not data came back, so the spinner also clears for null results.
    AccountHandler.updateIsLoading(LoadingStatus.None)
    return playlist
}
