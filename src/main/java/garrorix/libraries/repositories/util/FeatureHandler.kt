/*
 * Holds a process-wide feature set that starts with hard-coded values and is replaced from AppRepo
 * whenever the checked-in location changes. Collection starts in the lifecycle scope as soon as
 * the handler is built. Both feature and currLocationId live in the companion, so every instance
 * shares them.
 */
package garrorix.libraries.repositories.util

import garrorix.libraries.repositories.data.Feature
import garrorix.libraries.repositories.repo.AppRepo
import dagger.hilt.android.ActivityRetainedLifecycle
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

class FeatureHandler @Inject constructor(
    private val appRepo: AppRepo,
    private val checkInListener: CheckInListener,
    coroutineContext: CoroutineContext,
    lifecycle: ActivityRetainedLifecycle
) : LifecycleScopedHandler(coroutineContext, lifecycle) {

    companion object {
        var feature = Feature(
            referFriend = false,
            queue = true,
            autoReload = true,
            albums = true
        )
            private set

        private var currLocationId: Int? = null
    }

    init {
        scope.launch {
            // reload features only when the checked-in location changes
            checkInListener.hasCheckedIn.filter { currLocationId == null || it != currLocationId }.collectLatest {
                currLocationId = it
                loadFeatures()
            }
        }
    }

    private suspend fun loadFeatures() {
        appRepo.getFeature().doSuccess { feature = it }
    }
}
