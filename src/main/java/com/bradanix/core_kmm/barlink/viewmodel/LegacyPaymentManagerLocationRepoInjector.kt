/*
 * Resolves a LocationRepo from Koin the first time value is read and caches it, so later reads
 * reuse the same instance.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.repository.LocationRepo
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LegacyPaymentManagerLocationRepoInjector(
    private val injector: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val params: ParametersDefinition? = null
) : Lazy<LocationRepo> {

    /**
     * The default lazy is synchronized, so threads racing on the first read share one lookup. If
     * the lookup throws, it is tried again on the next read.
     */
    private val cached: Lazy<LocationRepo> = lazy {
        (injector as? KoinScopeComponent)?.scope?.get<LocationRepo>(
            qualifier = qualifier, parameters = params
        ) ?: injector.getKoin().scopeRegistry.rootScope.get<LocationRepo>(
            qualifier = qualifier, parameters = params
        )
    }
    override val value: LocationRepo get() = cached.value
    override fun isInitialized() = cached.isInitialized()
}
