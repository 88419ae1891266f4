/*
 * Reloads an AutoReload screen's data; any other AccountScreen makes the cast throw.
 */
package com.bradanix.core_kmm.barlink.viewmodel

suspend fun screenChangedReload(state: AccountScreen) {
    val stateManager = (state as AccountScreen.AutoReload).mgr
    stateManager.loadData()
}
