/*
 * Wraps a Koin lookup of IIrisManager in a no-argument function; each call resolves again with the
 * stored qualifier and parameters.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.IIrisManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves the [IIrisManager] from the component's own scope, or the root scope otherwise. */
class IrisManagerProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {

    /**
     * Returns Any rather than IIrisManager, so callers must cast the result themselves.
     */
    override fun invoke(): Any = (
            if (component is KoinScopeComponent) component.scope
            else component.getKoin().scopeRegistry.rootScope
            )
        .get<Any>(IIrisManager::class, qualifier, parameters)
}
