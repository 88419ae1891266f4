package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/** Coroutine body that follows the payment method selected in the given drop-in handler. */
internal fun updateDropInHandlerBlock(dropInHandler: BaseDropInHandler): suspend CoroutineScope.() -> Unit = {
    dropInHandler.paymentMethod.collectLatest(dropInHandlerCollector())
}
