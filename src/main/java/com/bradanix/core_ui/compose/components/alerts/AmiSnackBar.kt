/*
 * Shows a Material 3 snackbar with a string-resource message on a container color from params, and
 * can call onDismiss after a timeout. The caller owns visibility: it composes AmiSnackBar while
 * its own flag is set and clears that flag in onDismiss, as the preview does.
 */
package com.bradanix.core_ui.compose.components.alerts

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradanix.core_ui.R
import com.bradanix.core_ui.compose.extensions.toStringResource

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Preview(showBackground = true)
@Composable
fun AmiSnackBarPreview() {
    // The button sets this flag to show the snackbar, and the default 4-second timer clears it
    // through onDismiss.
    var test by remember { mutableStateOf(false) }
    Scaffold(modifier = Modifier.fillMaxSize()) {
        Button(onClick = {
            test = true
        }) {}
        if (test){
            AmiSnackBar(params = AmiSnackBarParams(R.string.btn_continue, true)) {
                test = false
            }
        }
    }
}

@Composable
fun AmiSnackBar(modifier: Modifier = Modifier,
                params: AmiSnackBarParams,
                shape: Shape = MaterialTheme.shapes.small,
                autoDismiss: Boolean = true,
                timeout: Duration = 4.seconds,
                onDismiss : () -> Unit){
    // The caller's modifier always gets an extra 8dp inset.
    Snackbar(modifier = modifier.padding(8.dp),
        shape = shape,
        containerColor = params.backgroundColor) {
        // The text stays black whatever container color params supplies.
        Text(text = params.textId.toStringResource(), color = Color.Black)
    }
    if (autoDismiss) {
        // Keyed on Unit, so the timer starts once per entry into composition; a changed timeout
        // does not restart it.
        LaunchedEffect(key1 = Unit) {
            // The timer runs in the effect's scope, so it stops when autoDismiss turns false or
            // the snackbar leaves composition.
            launch {
                delay(timeout)
                onDismiss()
            }
        }
    }
}
