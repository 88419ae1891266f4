/*
 * Marks the invalid-authentication and invalid-player-id server result codes as force-logout
 * triggers. Every other code returns false, and the rest of ApiClientImpl is left unchanged.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.shared.service.ApiClientImpl
import io.ktor.client.engine.HttpClientEngine

internal class MyApiClientImpl(engine: HttpClientEngine?) : ApiClientImpl(engine), MyApiClient {
	override fun isForceLogout(code: Int): Boolean {
		return code == ServerResultCode.INVALID_AUTHENTICATION.id ||
		       code == ServerResultCode.INVALID_PLAYER_ID.id
	}
}
