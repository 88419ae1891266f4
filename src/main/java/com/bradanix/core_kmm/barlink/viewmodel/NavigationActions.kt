/*
 * Names three navigation targets: the game, a referral, and the session end.
 */
package com.bradanix.core_kmm.barlink.viewmodel

enum class NavigationActions {
    GoToGame,
    GoToReferral,
    GoToEndOfSession,
}
