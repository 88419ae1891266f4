/*
 * Defers resolving a BaseLocaleHandler through Koin until value is first read, then returns that
 * one instance. Because it is itself a Lazy, it can back a by-delegated property.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LegacyPaymentManagerBaseLocaleHandlerInjector(
    private val injector: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val params: ParametersDefinition? = null
) : Lazy<BaseLocaleHandler> {

    /**
     * Looks in the injector's own scope when it is a KoinScopeComponent, and in the root scope
     * otherwise. Qualifier and params go to either lookup.
     */
    private val cached: Lazy<BaseLocaleHandler> = lazy {
        (injector as? KoinScopeComponent)?.scope?.get<BaseLocaleHandler>(
            qualifier = qualifier, parameters = params
        ) ?: injector.getKoin().scopeRegistry.rootScope.get<BaseLocaleHandler>(
            qualifier = qualifier, parameters = params
        )
    }
    override val value: BaseLocaleHandler get() = cached.value
    override fun isInitialized() = cached.isInitialized()
}
