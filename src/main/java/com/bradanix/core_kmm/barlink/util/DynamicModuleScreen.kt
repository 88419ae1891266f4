/*
 * Ties each dynamic module screen to the handler object that serves it, with the type parameter
 * keeping the screen and its handler on the same navigation action type.
 */
package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.barlink.viewmodel.LoginHandler
import com.bradanix.core_kmm.barlink.viewmodel.OnboardingHandler

sealed class DynamicModuleScreen<T : NavAction>(val handler: ModuleHandler<*, T>) {
    data object Account : DynamicModuleScreen<NavAction.Account>(AccountHandler)
    data object Login : DynamicModuleScreen<NavAction.Login>(LoginHandler)
    data object Onboarding : DynamicModuleScreen<NavAction.Onboarding>(OnboardingHandler)
}
