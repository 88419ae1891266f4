/*
 * Ties the checked-in and location search screens to their handler objects, typing each by the
 * navigation action its handler accepts.
 */
package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.barlink.viewmodel.CheckedInHandler
import com.bradanix.core_kmm.barlink.viewmodel.LocationSearchHandler

sealed class ModuleScreen<T : NavAction>(val handler: ModuleHandler<*, T>) {
    data object CheckedIn : ModuleScreen<NavAction.CheckedIn>(CheckedInHandler)
    data object LocationSearch : ModuleScreen<NavAction.LocationSearch>(LocationSearchHandler)
}
