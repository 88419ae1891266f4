/*
 * Adapts a plain action into a suspend success callback that ignores its Unit argument.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal class ToggleAutoReloadSuccess(private val enableAR: () -> Unit) : suspend (Unit) -> Unit {
    /**
     * Runs the auto-reload action.
     */
    override suspend fun invoke(unit: Unit) = enableAR.invoke()

}
