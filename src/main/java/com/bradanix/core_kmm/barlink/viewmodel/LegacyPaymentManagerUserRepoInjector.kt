/*
 * Lazily resolves a UserRepo through Koin and caches the result of the first lookup.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.repository.UserRepo
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LegacyPaymentManagerUserRepoInjector(
    private val injector: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val params: ParametersDefinition? = null
) : Lazy<UserRepo> {

    /**
     * The injector's type picks the source: its own scope for a KoinScopeComponent, the root scope
     * otherwise.
     */
    private val cached: Lazy<UserRepo> = lazy {
        (injector as? KoinScopeComponent)?.scope?.get<UserRepo>(
            qualifier = qualifier, parameters = params
        ) ?: injector.getKoin().scopeRegistry.rootScope.get<UserRepo>(
            qualifier = qualifier, parameters = params
        )
    }
    override val value: UserRepo get() = cached.value
    /**
     * Stays false until value has been read once without error, so callers can check it without
     * starting the lookup.
     */
    override fun isInitialized() = cached.isInitialized()
}
