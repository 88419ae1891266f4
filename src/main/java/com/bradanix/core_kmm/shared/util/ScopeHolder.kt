/*
 * Subclasses get a coroutine scope whose context is resolved through Koin when each instance is
 * built.
 */
package com.bradanix.core_kmm.shared.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

abstract class ScopeHolder : KoinComponent {
    private val coroutineContext: CoroutineContext by inject()
    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling its siblings.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + coroutineContext)
}
