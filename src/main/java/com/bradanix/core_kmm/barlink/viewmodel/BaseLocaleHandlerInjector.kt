/*
 * Supplies a BaseLocaleHandler from Koin each time it is invoked, using the given qualifier and
 * the parameters factory.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BaseLocaleHandlerInjector(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?): Function0<BaseLocaleHandler> {
    override fun invoke(): BaseLocaleHandler {
        // A component that is also a KoinScopeComponent resolves from its own scope. Any other
        // component falls back to the root scope of its Koin instance.
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope).get<BaseLocaleHandler>(BaseLocaleHandler::class, qualifier, parameters)
    }
}
