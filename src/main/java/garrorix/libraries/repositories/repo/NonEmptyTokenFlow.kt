/*
 * Wraps a PlayerAuth flow so each collection filters through NonEmptyTokenCollector; downstream
 * sees only values with a non-empty authToken, in source order.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.PlayerAuth

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyTokenFlow(
    private val source: Flow<PlayerAuth>
) : Flow<PlayerAuth> {
    override suspend fun collect(downstream: FlowCollector<PlayerAuth>) {
        source.collect(NonEmptyTokenCollector(downstream))
    }
}
