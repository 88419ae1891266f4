/*
 * Gives subclasses a coroutine scope tied to an activity-retained lifecycle. The SupervisorJob
 * stops one failing child from cancelling its siblings, and clearing the lifecycle cancels the
 * whole scope.
 */
package garrorix.libraries.repositories.util

import dagger.hilt.android.ActivityRetainedLifecycle
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class LifecycleScopedHandler(
    coroutineContext: CoroutineContext,
    lifecycle: ActivityRetainedLifecycle
    ) {
    protected val scope = CoroutineScope(coroutineContext + SupervisorJob())

    init {
        lifecycle.addOnClearedListener {
            scope.cancel()
        }
    }
}
