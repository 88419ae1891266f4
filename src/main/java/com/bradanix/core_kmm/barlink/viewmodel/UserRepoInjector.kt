/*
 * Supplies a UserRepo from Koin on each invoke and can be passed anywhere a () -> UserRepo is
 * expected.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.repository.UserRepo
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UserRepoInjector(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?): () -> UserRepo {
    override fun invoke(): UserRepo {
        // Lookup uses the component's own scope if it has one, else the root scope.
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope).get<UserRepo>(UserRepo::class, qualifier, parameters)
    }
}
