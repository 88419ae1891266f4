/*
 * Search takes the constructor defaults, so it uses GroupType.Single and the default name.
 */
package com.bradanix.core_kmm.barlink.iris.search

import com.bradanix.core_kmm.barlink.iris.IrisClientCreds
import com.bradanix.core_kmm.shared.iris.GroupType

sealed class MusicClientCreds(name: String = "", groupType: GroupType = GroupType.Single) :
	IrisClientCreds(name, groupType) {
	data object Search : MusicClientCreds()
}
