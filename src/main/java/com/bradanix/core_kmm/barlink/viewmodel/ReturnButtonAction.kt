package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.TabType

internal object ReturnButtonAction: () -> Unit {
    override fun invoke() {
        // Already on the arcade tab, the value is reassigned; otherwise it switches only for an AC
        // game device.
        if (PaymentHandler.tabType.value != TabType.ARCADE_TAB) {
            // switch to the arcade tab when the location's first device is an AC game device
            if (PaymentHandler.currLocation.value?.devices?.firstOrNull()?.deviceType == Device.Type.AC_GAME_DEVICE)
                PaymentHandler._tabType.value = TabType.ARCADE_TAB
        } else
            PaymentHandler._tabType.value = TabType.ARCADE_TAB
        // The receipt screen is exited whether or not the tab changed.
        PaymentHandler.exitReceiptScreen()
    }
}
