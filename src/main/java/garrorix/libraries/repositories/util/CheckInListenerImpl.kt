/*
 * Forwards check-in location ids from CheckInPub, with repeated ids dropped, to every listener. It
 * collects in the scope from LifecycleScopedHandler. The last id and the flow live in the
 * companion, so all instances publish through the same stream. hasCheckedIn keeps the latest id,
 * starting from Constant.NULL_NUMBER.
 */
package garrorix.libraries.repositories.util

import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.repo.CheckInPub
import dagger.hilt.android.ActivityRetainedLifecycle
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CheckInListenerImpl @Inject constructor(
    checkInPub : CheckInPub,
    coroutineContext: CoroutineContext,
    lifecycle: ActivityRetainedLifecycle,
) : LifecycleScopedHandler(coroutineContext,lifecycle), CheckInListener {

    // Shared across all instances so every listener sees the same check-in state
    companion object {
        /**
         * Shared by all instances, so an id that one instance has already forwarded is filtered
         * out by the others.
         */
        private var currLocationId: Int? = null
        /**
         * With no replay, new subscribers only get later ids. One buffer slot with DROP_OLDEST
         * lets tryEmit always succeed, but a slow collector sees only the newest id.
         */
        private val _onCheckIn: MutableSharedFlow<Int> = MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    }

    override val onCheckIn: SharedFlow<Int> = _onCheckIn.asSharedFlow()

    /**
     * Starting lazily means ids emitted before the first subscriber are lost, and the value stays
     * NULL_NUMBER until the next new id.
     */
    override val hasCheckedIn: StateFlow<Int> = _onCheckIn
        .stateIn(scope, SharingStarted.Lazily, Constant.NULL_NUMBER)

    init {
        scope.launch {
            // The sequence A, A, B passes as A, B.
            checkInPub.checkIn.filter {
                if(currLocationId == null) true
                else currLocationId != it
            }.collect {
                currLocationId = it
                _onCheckIn.tryEmit(it)
            }
        }
    }
}
