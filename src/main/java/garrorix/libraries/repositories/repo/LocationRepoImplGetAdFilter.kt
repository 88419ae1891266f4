/*
 * Wraps an upstream AdStack resource flow and re-emits only values that are Completed. Every other
 * Resource value is dropped while collection continues.
 */
package garrorix.libraries.repositories.repo

import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Resource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationRepoImplGetAdFilter(
    private val upstream: Flow<Resource<LocationRepoImpl.AdStack>>
) : Flow<Resource<LocationRepoImpl.AdStack>> {
    override suspend fun collect(collector: FlowCollector<Resource<LocationRepoImpl.AdStack>>) =
        upstream.collect { value ->
            if (value is Completed) collector.emit(value)
        }
}
