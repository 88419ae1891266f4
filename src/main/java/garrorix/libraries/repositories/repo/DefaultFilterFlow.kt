/*
 * Wraps a source Int flow so each collection runs through DefaultFilterCollector, dropping values
 * for which isDefault() is true.
 */
package garrorix.libraries.repositories.repo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultFilterFlow(
    private val source: Flow<Int>
) : Flow<Int> {
    override suspend fun collect(downstream: FlowCollector<Int>) {
        source.collect(DefaultFilterCollector(downstream))
    }
}
