/*
 * Adapts a SecretManager into a no-argument callback; each invocation calls its onSave once.
 */
package com.bradanix.garrorix.location_search.compose

import com.bradanix.core_kmm.barlink.viewmodel.SecretManager

internal class SecretSaveAction(
    private val secretManager: SecretManager
) : () -> Unit {
    override fun invoke() {
        secretManager.onSave()
    }
}
