/*
 * Builds broadcast credentials for one location, putting the location id into the client name so
 * that each location gets its own name.
 */
package com.bradanix.core_kmm.barlink.iris.jam

import com.bradanix.core_kmm.barlink.iris.IrisClientCreds
import com.bradanix.core_kmm.shared.iris.GroupType

sealed class JamClientCreds(name: String, groupType: GroupType): IrisClientCreds(name, groupType) {
	data class Capabilities(val locationId: Int): JamClientCreds(
		"jukebox.jamCapabilities.$locationId",
		GroupType.Broadcast
	)
}
