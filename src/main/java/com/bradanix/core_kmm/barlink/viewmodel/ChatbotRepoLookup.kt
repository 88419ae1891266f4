/*
 * Resolves a ChatbotRepo from Koin each time it is invoked, passing along the optional qualifier
 * and parameter supplier.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.repository.ChatbotRepo
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ChatbotRepoLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ChatbotRepo {
    override fun invoke(): ChatbotRepo {
        // A scope component resolves within its own scope; any other component falls back to the
        // Koin root scope.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(ChatbotRepo::class, qualifier, parameters)
    }
}
