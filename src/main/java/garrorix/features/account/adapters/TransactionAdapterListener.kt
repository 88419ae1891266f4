package garrorix.features.account.adapters

import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.json.TransactionJson
import garrorix.libraries.ui_components.interfaces.AdapterListener

/**
 * Row callbacks: onShowOptions takes a purchase's song, and onShowTerms fires from inactivity-fee
 * rows.
 */
interface TransactionAdapterListener: AdapterListener<TransactionJson> {
    /**
     * Shows the options for the song of a purchase.
     */
    fun onShowOptions(song: SongJson)

    /**
     * Shows the inactivity fee terms of service.
     */
    fun onShowTerms()
}
