/*
 * Sealed set of game screens: one fixed list object and three screens that each carry their own
 * DynamicScreenData through DynamicScreen.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.ui.DynamicScreen
import com.bradanix.core_kmm.shared.ui.DynamicScreenData

sealed class GameScreen() {
    /**
     * A data object, so every games-list destination is the same equal instance.
     */
    data object GamesListScreen : GameScreen()
    data class GameSelectedScreen(override val data: DynamicScreenData) : GameScreen(), DynamicScreen
    data class ReceiptScreen(override val data: DynamicScreenData) : GameScreen(), DynamicScreen
    data class InstructionsScreen(override val data: DynamicScreenData) : GameScreen(), DynamicScreen
}
