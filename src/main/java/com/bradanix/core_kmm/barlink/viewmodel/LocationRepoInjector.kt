/*
 * Supplies a LocationRepo from Koin on each invoke, passing the qualifier and parameter factory
 * through unchanged.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.repository.LocationRepo
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LocationRepoInjector(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?): Function0<LocationRepo> {
    override fun invoke(): LocationRepo {
        // A scoped component looks up in its own scope, and any other in the root scope. A missing
        // definition makes Koin throw.
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope).get<LocationRepo>(LocationRepo::class, qualifier, parameters)
    }
}
