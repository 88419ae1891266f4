/*
 * Provides one app-wide TriviaHandler on NavigationScreenHandler, constructed with
 * TriviaScreen.WaitToJoinScreen.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.viewModel.NavigationScreenHandler

object RealTriviaHandler: NavigationScreenHandler<TriviaScreen>(TriviaScreen.WaitToJoinScreen), TriviaHandler
