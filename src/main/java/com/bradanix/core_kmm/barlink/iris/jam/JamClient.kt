/*
 * Defines the sealed client family for the jam service. Its Capabilities member registers with the
 * name, client type, group type and username taken from the credentials it is given. It turns each
 * incoming message that has a string body into a Unit signal on refreshCapabilities.
 */
package com.bradanix.core_kmm.barlink.iris.jam

import com.bradanix.core_kmm.shared.iris.IrisClientBase
import com.bradanix.core_kmm.shared.iris.Message
import com.bradanix.core_kmm.shared.util.MyMutableSharedFlow
import com.bradanix.core_kmm.shared.util.tryEmit

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

sealed interface JamClient {
	class Capabilities(val creds: JamClientCreds.Capabilities): IrisClientBase(
		creds.name,
		creds.clientType,
		creds.groupType,
		creds.username
	), JamClient {
		private val _refreshCapabilities = MyMutableSharedFlow<Unit>()
		val refreshCapabilities: SharedFlow<Unit> = _refreshCapabilities.asSharedFlow()

		override fun onMessage(message: Message?) {
			super.onMessage(message)
			if (message?.bodyAsString != null) {
				// The body is never parsed; its presence alone signals subscribers to refresh.
				_refreshCapabilities.tryEmit()
			}
		}
	}
	companion object {
		const val JAM_SERVER_NAME = "jam-schedule-service"
	}
}
