/*
 * Wraps a screen's content for loading and entry. While loading with fullScreenLoad, it shows a
 * full-screen spinner on the theme background instead of the content. Otherwise the content slides
 * in from the right, and a spinner overlay that blocks touches sits above it while loading.
 */
package com.bradanix.core_kmm.shared.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.zIndex

@Composable
fun AnimationBox(
    padding: PaddingValues,
    screen: Any,
    isLoading: Boolean,
    fullScreenLoad: Boolean = true,
    alertListener: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // Keyed on screen, so a new screen value makes a fresh state that starts hidden and targets
    // visible, replaying the slide. Recompositions with the same screen keep the finished state.
    val state =
        remember(screen) {
            MutableTransitionState(false).apply { targetState = true }
        }
    // Runs on every recomposition in both branches, before the loading check.
    alertListener.invoke()
    // When fullScreenLoad is false, loading keeps the content visible under the overlay.
    if (isLoading && fullScreenLoad) {
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background),
        ) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    } else {
        // The initial offset lambda returns the full width, so the content starts just off the
        // right edge.
        AnimatedVisibility(
            visibleState = state,
            enter =
                slideInHorizontally(
                    spring(
                        stiffness = Spring.StiffnessMedium,
                        visibilityThreshold = IntOffset.VisibilityThreshold,
                    ),
                    { it },
                ),
        ) {
            Box(
                modifier =
                    Modifier.padding(padding),
            ) {
                content()
                if (isLoading) {
                    // The empty clickable consumes taps so the content beneath can't be used, and
                    // zIndex 2 draws this above it. The transparent background leaves the content
                    // visible.
                    Box(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .background(Color.Transparent)
                                .clickable {}
                                .zIndex(2f),
                    ) {
                        CircularProgressIndicator(Modifier.align(Alignment.Center))
                    }
                }
            }
        }
    }
}
