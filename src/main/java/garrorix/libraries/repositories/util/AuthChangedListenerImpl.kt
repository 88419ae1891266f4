/*
 * Relays user updates as auth-change events: each instance collects userPub.user in its lifecycle
 * scope and skips the first value. After that, it emits a user only when isAuthenticated differs
 * from the last one forwarded. The last state and the flow sit in the companion object, so all
 * instances share them, and any subscriber sees emissions from every instance.
 */
package garrorix.libraries.repositories.util

import garrorix.libraries.repositories.data.json.UserJson
import garrorix.libraries.repositories.repo.UserPub
import dagger.hilt.android.ActivityRetainedLifecycle
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class AuthChangedListenerImpl @Inject constructor(
    userPub: UserPub,
    coroutineContext: CoroutineContext,
    lifecycle: ActivityRetainedLifecycle
): LifecycleScopedHandler(coroutineContext, lifecycle), AuthChangedListener {

	companion object {
		/**
		 * Starts null, so the first user after the drop passes the filter whatever its state.
		 */
		private var hasAuth: Boolean? = null
		private val _onAuthChanged: MutableSharedFlow<UserJson> = MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
	}

	override val onAuthChanged: SharedFlow<UserJson> = _onAuthChanged.asSharedFlow()

	init {
		scope.launch {
			userPub.user
				.drop(1)
				// Only forward users whose authentication state differs from the last one seen
				.filter { it.isAuthenticated != hasAuth }
				.collect { json ->
					hasAuth = json.isAuthenticated
					_onAuthChanged.tryEmit(json)
				}
		}
	}

}
