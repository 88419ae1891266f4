/*
 * Fixes the client type string for every credential subclass, leaving the name and group type to
 * each subclass.
 */
package com.bradanix.core_kmm.barlink.iris

import com.bradanix.core_kmm.shared.iris.GroupType
import com.bradanix.core_kmm.shared.iris.IrisClientCredsBase

abstract class IrisClientCreds(name: String, groupType: GroupType) : IrisClientCredsBase(name, groupType) {
	override val clientType = "MobileAMIPlayDevice"
}
