/*
 * Builds a username-editing screen from the given DynamicScreenData: a title, a message, a
 * single-line text field bound to the username flow, a footer, and the screen's buttons placed at
 * the bottom. rememberImeState watches the hosting Android view's layout passes and reports
 * whether the soft keyboard's insets are visible. The screen uses that flag twice: it scrolls the
 * content to its end when the keyboard appears, and it removes the bottom buttons while the
 * keyboard is showing.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import android.view.ViewTreeObserver
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.xsp
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun UpdateUsernameScreen(screenData: DynamicScreenData, username: MutableStateFlow<String>, footer: String) {
    // Recomposes this screen whenever the keyboard flag flips, because it reads the State returned
    // by rememberImeState.
    val imeVisible by rememberImeState()
    val scrollState = rememberScrollState()
    // Keyed on imeVisible, so the effect restarts on every change; only a change to true scrolls.
    // It reads maxValue at that moment, so the text field and footer are brought into view above
    // the keyboard.
    LaunchedEffect(imeVisible) {
        if(imeVisible) {
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }
    Box(modifier = Modifier
        .fillMaxSize()
        .verticalScroll(scrollState)
        .padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxSize()) {
            androidx.compose.material3.Text(
                text = screenData.title,
                modifier = Modifier
                    .padding(top = 36.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 32.xsp,
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center
                )
            )
            androidx.compose.material3.Text(
                text = screenData.message,
                modifier = Modifier
                    .padding(top = 48.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.xsp,
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center
                )
            )
            // Each edit is written straight into the flow by onValueChange, and the field shows
            // whatever value is read here on the next recomposition.
            val current = username.current
            TextField(
                value = current,
                onValueChange = { username.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .border(2.dp, Color.Black.copy(alpha = 0.3f), RoundedCornerShape(16.dp)),
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = Color.White.copy(alpha = 0.8f),
                    unfocusedTextColor = Color.White.copy(alpha = 0.8f),
                    focusedContainerColor = Color.White.copy(alpha = 0.3f),
                    unfocusedContainerColor = Color.White.copy(alpha = 0.3f),
                    cursorColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                ),
            )
            androidx.compose.material3.Text(
                text = footer,
                modifier = Modifier.padding(top = 20.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 14.xsp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center
                )
            )
        }
        // The buttons leave the composition entirely while the keyboard is up, and come back
        // aligned to the Box's bottom center when it hides.
        if (!imeVisible) {
            Column(
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
            ) {
                screenData.buttons.forEach {
                    ComposeButton(
                        button = it,
                        modifier = Modifier.padding(bottom = 8.dp),
                        false
                    )
                }
            }
        }
    }
}

@Composable
fun rememberImeState(): State<Boolean> {
    // The remember call keeps one State across recompositions. It starts as false, so the buttons
    // show until the first layout pass reports otherwise.
    val imeState = remember {
        mutableStateOf(false)
    }

    // Obtain the view that was rendered by Jetpack Compose
    // so that it can be observed to determine when the soft
    // keyboard is hidden or displayed.
    val view = LocalView.current

    // Keyed on the view: if the hosting view changes, the old listener is disposed and a new one
    // is registered on the new view.
    DisposableEffect(view) {
        val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = ViewCompat.getRootWindowInsets(view)
            // When no root insets are available yet, rect is null and the keyboard is treated as
            // visible. For example, a layout pass before the view is attached sets the flag to
            // true and hides the buttons.
            val keyboardVisible = rect?.isVisible(WindowInsetsCompat.Type.ime()) ?: true
            imeState.value = keyboardVisible
        }

        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)

        // Removing the listener here stops layout callbacks from writing to a State that has left
        // the composition.
        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalListener)
        }
    }

    // The State is returned as read-only, so only the layout listener changes it.
    return imeState
}
