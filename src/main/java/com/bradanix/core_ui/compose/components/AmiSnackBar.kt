/*
 * Shows a padded snackbar whose text and colour come from AmiSnackBarParams, and can remove itself
 * after a timeout by calling onDismiss. The caller owns visibility: the snackbar stays on screen
 * while the caller keeps composing it, and onDismiss is the signal to stop. AmiSnackBarPreview
 * demonstrates that loop with a local flag.
 */
package com.bradanix.core_ui.compose.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.bradanix.core_ui.R
import com.bradanix.core_ui.compose.extensions.toStringResource

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun AmiSnackBarPreview() {

    // The button sets this flag to true, and onDismiss sets it back to false, which removes the
    // snackbar from composition.
    var test by remember { mutableStateOf(false) }

    Scaffold(
        modifier = Modifier.fillMaxSize()
    ) {
        Button(
            content = { Text("Show popup") },
            onClick = {
                test = true
            }
        )

        if (test) {
            AmiSnackBar(
                params = AmiSnackBarParams(
                    textId = R.string.btn_continue,
                    isError = true
                ),
                onDismiss = { test = false }
            )
        }
    }
}

@Composable
fun AmiSnackBar(
    modifier: Modifier = Modifier,
    params: AmiSnackBarParams,
    shape: Shape = MaterialTheme.shapes.small,
    autoDismiss: Boolean = true,
    timeout: Duration = 4.seconds,
    onDismiss: () -> Unit
) {


    // The 8dp padding is chained after the caller's modifier, and the background follows isError
    // from params.
    Snackbar(
        modifier = modifier.padding(8.dp),
        shape = shape,
        containerColor = params.backgroundColor
    ) {
        // The text stays black whatever the background colour is.
        Text(
            text = params.textId.toStringResource(),
            color = Color.Black
        )
    }

    if (autoDismiss) {
        // Keyed on Unit, so the timer starts once each time the snackbar enters composition, and
        // later recompositions with a new timeout or new params do not restart it.
        LaunchedEffect(Unit) {
            // The delay runs in the effect's scope, so it is cancelled when AmiSnackBar
            // leaves composition or when autoDismiss turns false.
            launch {
                delay(timeout)
                onDismiss()
            }
        }
    }
}
