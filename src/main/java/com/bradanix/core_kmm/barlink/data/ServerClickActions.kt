/*
 * Enumerates three server click actions, each carrying the navigation string it reports as its id.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.IdAware

enum class ServerClickActions(override val id: String) : IdAware<String> {
	Transactions("NavigateToTransactionsPage"),
	CheckIn("NavigateToLocationPage"),
	Funds("NavigateToAddPaymentPage")
}
