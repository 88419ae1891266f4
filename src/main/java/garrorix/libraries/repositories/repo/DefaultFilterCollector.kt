/*
 * Forwards each Int to the downstream collector only when isDefault() is false for it; other
 * values are silently dropped.
 */
package garrorix.libraries.repositories.repo

import com.bradanix.core_ui.util.isDefault

import kotlinx.coroutines.flow.FlowCollector

internal class DefaultFilterCollector(
    private val downstream: FlowCollector<Int>
): FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (!value.isDefault()) downstream.emit(value)
    }
}
