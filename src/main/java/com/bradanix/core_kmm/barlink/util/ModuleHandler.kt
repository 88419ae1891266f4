/*
 * A navigation screen handler that also takes navigation actions of one NavAction type.
 */
package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.barlink.viewmodel.MyNavigationScreenHandler

abstract class ModuleHandler<U : Any, T : NavAction>(defaultScreen: U) : MyNavigationScreenHandler<U>(defaultScreen) {
    internal abstract fun navigateAction(action: T)
}
