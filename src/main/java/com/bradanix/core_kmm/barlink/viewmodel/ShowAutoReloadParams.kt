/*
 * Supplies Koin injection parameters: the ShowAutoReload whitelist key id followed by the integer
 * 1, in that order.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.BaseDataStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal object ShowAutoReloadParams: () -> ParametersHolder {
    override fun invoke(): ParametersHolder
        = parametersOf(
        BaseDataStore.WhiteListKeys.ShowAutoReload.id,
        1
    )
}
