/*
 * Ties each of three enum entries to a fixed id string, with a lookup from id back to entry.
 */
package garrorix.libraries.messaging.data

import garrorix.libraries.repositories.interfaces.IdAware

enum class ServerClickActions(override val id: String) : IdAware<String> {
    Transactions("NavigateToTransactionsPage"),
    CheckIn("NavigateToLocationPage"),
    Funds("NavigateToAddPaymentPage");

    companion object {
        /**
         * Scans the entries in order and returns the first whose id equals the input exactly, so
         * an unknown or differently cased id gives null.
         */
        fun getFromId(id: String): ServerClickActions? {
            return entries.firstOrNull { it.id == id }
        }
    }
}
