/*
 * Success callback that writes auto-reload data, null included, into PaymentHandler's shared
 * auto-reload state.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.AutoReloadData

internal class AutoReloadDataStore : suspend (AutoReloadData?) -> Unit {
    /**
     * Stores the given auto-reload data.
     */
    override suspend fun invoke(data: AutoReloadData?) {
        PaymentHandler._autoReloadData.value = data
    }

}
