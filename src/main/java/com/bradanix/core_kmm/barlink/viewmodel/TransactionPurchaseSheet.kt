/*
 * Opens a purchase bottom sheet for the song of a purchase transaction, marked as chosen from the
 * transactions list.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.util.CoreNavigator

fun transactionPurchaseSheet(transaction: Transaction, showArtist: Boolean) {
    // Only Purchase transactions are accepted here; other kinds make the cast throw, and a
    // purchase without a song shows no sheet.
    val musicPlay: MusicPlay =
        (transaction as Transaction.Purchase).song ?: return
    CoreNavigator.showBottomSheet(
        BottomSheet.Purchase(
            musicPlay,
            SelectionCode.Transactions,
            showArtist,
            false
        )
    )
}
