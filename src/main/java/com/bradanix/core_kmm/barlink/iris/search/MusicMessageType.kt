/*
 * Maps message kinds to string ids; response builds the reply id by appending ".re".
 */
package com.bradanix.core_kmm.barlink.iris.search

import com.bradanix.core_kmm.shared.util.IdAware

internal enum class MusicMessageType(override val id: String) : IdAware<String> {
	PredictiveSearch(id = "predictive.search.query");

	val response get() = "$id.re"
}
