/*
 * Sealed hierarchy of checked-in screens, whose only case is the Main object.
 */
package com.bradanix.core_kmm.barlink.viewmodel

sealed class CheckedInScreen() {
    data object Main : CheckedInScreen()
}
