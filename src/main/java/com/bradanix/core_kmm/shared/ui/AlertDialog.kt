/*
 * Shows a Material 3 alert dialog built from a CoreAlert, and shows alerts emitted by a shared
 * flow one at a time. AlertStateListener collects the flow into remembered state, and each new
 * alert replaces the one on screen. Closing the dialog clears that state until the next emission.
 * Persist alerts drop the title and buttons and ignore back press and outside taps, while Confirm
 * alerts add a negative button whose callback runs before closing.
 */
package com.bradanix.core_kmm.shared.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.bradanix.core_ui.compose.resources.dimens.PADDING_MEDIUM
import dev.icerock.moko.resources.desc.Raw
import dev.icerock.moko.resources.desc.StringDesc
import kotlinx.coroutines.flow.SharedFlow

@Composable
fun AmiAlertDialog(
    data: CoreAlert,
    onClose: () -> Unit = {},
    content: @Composable (() -> Unit)? = null,
) {
    val isPersistAlert = data is CoreAlert.Persist
    // The caller's onClose runs first, then the alert's own; every button and the dismiss request
    // go through this, so both always run.
    val close: () -> Unit = {
        onClose()
        data.onClose()
    }
    val modifier = Modifier.fillMaxWidth().padding(16.dp)
    val properties = if (isPersistAlert) DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false
    ) else DialogProperties()

    AlertDialog(
        onDismissRequest = close,
        confirmButton = {
            if (!isPersistAlert) {
                // Shown for every non-Persist alert, but only Confirm runs onPosBtnClick, which
                // happens before the dialog closes.
                TextButton(onClick = {
                    if (data is CoreAlert.Confirm) data.onPosBtnClick()
                    close()
                }) {
                    Text(
                        data.posBtn.getLocal(),
                        color = MaterialTheme.colorScheme.secondary
                    )
                }
            }
        },
        modifier = modifier,
        dismissButton = {
            if (!isPersistAlert && data is CoreAlert.Confirm) {
                // Only Confirm alerts get a negative button, and its callback runs before close.
                TextButton(onClick = {
                    data.onNegBtnClick()
                    close()
                }) {
                    Text(
                        data.negBtn.getLocal(),
                        color = MaterialTheme.colorScheme.secondary
                    )
                }
            }
        },
        title = if (!isPersistAlert) {
            {
                Text(
                    data.title.getLocal(),
                    fontWeight = FontWeight.Medium
                )
            }
        } else null,
        text = {
            Column {
                Text(
                    text = data.message.getLocal(),
                    fontWeight = FontWeight.Medium,
                )
                // Extra content is placed in a full-width row under the message.
                content?.let {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = PADDING_MEDIUM)
                    ) {
                        it()
                    }
                }
            }
        },
        properties = properties,
    )
}

@Composable
fun AlertStateListener(
    alert: SharedFlow<CoreAlert>,
    vararg conditions: Boolean,
) {
    // With no conditions, all() is true and the listener is active; if any condition becomes
    // false, the state and collector leave composition and the shown alert is dropped.
    if (conditions.all { it }) {
        val state: MutableState<CoreAlert?> = remember { mutableStateOf(null) }
        // Keyed on the flow, so passing a different flow restarts collection.
        LaunchedEffect(alert) {
            alert.collect {
                state.value = it
            }
        }
        state.value?.let {
            // The remembered lambda stays the same across recompositions; setting null hides the
            // dialog.
            AmiAlertDialog(it, onClose = remember { { state.value = null } })
        }
    }
}

/** PREVIEW **/
@Preview
@Composable
private fun AmiAlertDialogPreview() {
    // A Persist preview, rendered with no title or buttons.
    AmiAlertDialog(
        data = CoreAlert.Persist(
            title = StringDesc.Raw("Test"),
            message = StringDesc.Raw("Attempting to connect to the jukebox. \n\nThis may take up to 30 seconds. "),
            onClose = {}
        ),
        content = {}
    )
}

@Preview
@Composable
private fun AmiAlertDialogPreview1() {
    // A Confirm preview with default button labels and callbacks.
    AmiAlertDialog(
        data = CoreAlert.Confirm(
            title = StringDesc.Raw("Warning"),
            message = StringDesc.Raw("This is a long message of test befcause I like to type and make mistakes."),
            onPosBtnClick = {},
        )
    )
}
