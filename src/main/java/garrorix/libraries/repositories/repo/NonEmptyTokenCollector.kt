/*
 * Passes PlayerAuth values downstream only when their authToken is non-empty, so an empty token
 * never reaches later collectors.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.PlayerAuth

import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyTokenCollector(
    private val downstream: FlowCollector<PlayerAuth>
): FlowCollector<PlayerAuth> {
    override suspend fun emit(value: PlayerAuth) {
        if (value.authToken.isNotEmpty()) downstream.emit(value)
    }
}
