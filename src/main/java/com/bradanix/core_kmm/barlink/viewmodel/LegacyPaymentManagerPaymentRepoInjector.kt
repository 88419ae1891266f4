/*
 * Supplies a PaymentRepo lazily: nothing is looked up until value is read, and the first result is
 * kept for every later read.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LegacyPaymentManagerPaymentRepoInjector(
    private val injector: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val params: ParametersDefinition? = null
) : Lazy<PaymentRepo> {

    /**
     * The elvis falls back to the root scope only when the injector is not a KoinScopeComponent.
     */
    private val cached: Lazy<PaymentRepo> = lazy {
        (injector as? KoinScopeComponent)?.scope?.get<PaymentRepo>(
            qualifier = qualifier, parameters = params
        ) ?: injector.getKoin().scopeRegistry.rootScope.get<PaymentRepo>(
            qualifier = qualifier, parameters = params
        )
    }
    override val value: PaymentRepo get() = cached.value
    override fun isInitialized() = cached.isInitialized()
}
