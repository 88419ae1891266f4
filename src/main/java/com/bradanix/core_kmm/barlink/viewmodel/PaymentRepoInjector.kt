/*
 * Supplies a PaymentRepo from Koin on every invoke. Nothing is cached, so each call repeats the
 * lookup.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PaymentRepoInjector(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?): Function0<PaymentRepo> {
    override fun invoke(): PaymentRepo {
        // The component's own scope is used when it is a KoinScopeComponent; otherwise the root
        // scope of its Koin instance is used.
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope).get<PaymentRepo>(PaymentRepo::class, qualifier, parameters)
    }
}
