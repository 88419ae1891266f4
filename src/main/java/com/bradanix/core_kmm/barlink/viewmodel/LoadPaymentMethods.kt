/*
 * Launches a coroutine that fetches Adyen payment methods and, only on success, logs them and
 * stores them in the manager's payment-method response state.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.fetchPaymentMethods() = launch {
    AdyenPaymentManager.adyenPaymentRepo.getPaymentMethods().doSuccess {
        logger.info {
            "${this.TAG} Adyen Payment Methods loaded: ${it}"
        }
        (AdyenPaymentManager._paymentMethodResponse.value) = it
    }
}
