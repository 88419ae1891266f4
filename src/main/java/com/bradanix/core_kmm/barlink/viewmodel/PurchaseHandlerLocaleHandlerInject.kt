/*
 * Resolves a BaseLocaleHandler from Koin on demand, as a no-argument function typed to return
 * Any?.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.BaseLocaleHandler

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PurchaseHandlerLocaleHandlerInject(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<Any?> {
    override operator fun invoke(): Any? {
        // A KoinScopeComponent resolves from its own scope; any other component falls back to the
        // Koin root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Qualifier and parameters pass straight through, and the lookup reruns on each invoke.
        return scope.get<BaseLocaleHandler>(BaseLocaleHandler::class, qualifier, parameters)
    }
}
