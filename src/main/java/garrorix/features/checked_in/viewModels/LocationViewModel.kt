/*
 * Exposes the repository's location state to the UI and drives its periodic refreshes. Metadata,
 * current location, check-in and play queue streams come straight from LocationRepo, with null
 * play queues dropped. One-shot actions launch repo calls in viewModelScope. Device and queue
 * refreshes share one TimerManager, so both stop methods call stopTimer on the same instance.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.json.ListMetadataJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.media.PlayQueue
import garrorix.libraries.repositories.repo.LocationRepo
import garrorix.libraries.repositories.util.TimerManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradanix.core_ui.repository.Resource
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LocationViewModel @Inject constructor(
    private val locationRepo: LocationRepo
) : ViewModel() {
    /**
     * 15 seconds converts to 15000 milliseconds.
     */
    private val timerManager = TimerManager(TimeUnit.SECONDS.toMillis(15), false)

    val metadata: StateFlow<Resource<Pair<Int, List<ListMetadataJson>>>> = locationRepo.metadata
    val currentLocation: StateFlow<LocationJson> = locationRepo.currentLocation
    val checkIn: Flow<Int> = locationRepo.checkIn
    /**
     * Collectors never receive a null queue.
     */
    val playQueue: Flow<PlayQueue> = locationRepo.playQueue.filterNotNull()

    fun loadMetadata(locationId: Int, deviceId: String) {
        viewModelScope.launch {
            locationRepo.loadMetadata(locationId, deviceId)
        }
    }

    fun checkOut() {
        viewModelScope.launch {
            locationRepo.checkOut()
        }
    }

    fun stopDeviceAutoRefresh() {
        timerManager.stopTimer()
    }

    fun startDeviceAutoRefresh() {
        timerManager.startTimer {
            viewModelScope.launch {
                locationRepo.loadDeviceDetails()
            }
        }
    }

    fun startQueueAutoRefresh() {
        // Only the first load after starting is flagged as the initial one
        var first = true
        timerManager.startTimer {
            viewModelScope.launch {
                locationRepo.loadPlayQueue(first)
                // The flag is captured by the timer callback, so once the first launched load
                // returns, later ticks pass false.
                first = false
            }
        }
    }

    fun stopQueueAutoRefresh() {
        timerManager.stopTimer()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the timer so its callback no longer fires after viewModelScope is cancelled.
        timerManager.stopTimer()
    }
}
