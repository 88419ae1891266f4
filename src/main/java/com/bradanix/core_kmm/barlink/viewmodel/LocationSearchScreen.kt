/*
 * Lists the screens location search can show, where Policy and Secret carry their screen's data,
 * and the tabs with their labels.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.util.local

sealed class LocationSearchScreen {
    data object Main: LocationSearchScreen()
    data object Splash: LocationSearchScreen()
    data class Policy(val data: DynamicScreenData): LocationSearchScreen()
    data class Secret(val mgr: SecretManager): LocationSearchScreen()

    /**
     * Labels are computed once, when Tabs first loads.
     */
    enum class Tabs(val text: String) {
        Nearby(local(CoreRes.strings.nearby)), Recent(local(CoreRes.strings.recent)), Favorites(local(CoreRes.strings.favorites));
    }
}
