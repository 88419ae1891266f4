package com.bradanix.core_ui.repository

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * An abstract class that holds a [CoroutineScope] for managing coroutines within a repository.
 *
 * This class provides a scope for launching coroutines with a specified context, allowing repository
 * implementations to manage asynchronous operations more easily.
 *
 * @param coroutineContext The [CoroutineContext] used for launching coroutines within the repository.
 * @property scope The [CoroutineScope] associated with this holder for managing coroutines.
 *
 * @see CoroutineScope
 * @see CoroutineContext
 */
abstract class ScopeHolder (coroutineContext: CoroutineContext) {
    /**
     * SupervisorJob lets one failed child fail without cancelling its siblings or the scope; a Job
     * inside coroutineContext would replace it, because the right-hand element wins when contexts
     * are added.
     */
    protected val scope = CoroutineScope(SupervisorJob() + coroutineContext)
}
