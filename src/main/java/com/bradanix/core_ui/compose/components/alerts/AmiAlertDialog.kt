/*
 * Renders a Material 3 alert dialog whose layout depends on which DialogData subtype it is given.
 * A Persist value shows only its message, with no title, buttons or caller content. Any other
 * value shows a title, the message, a positive button and the caller's content, and only Confirm
 * adds a negative button. Every button click, back press or outside tap ends in data.onClose, and
 * a button runs its Confirm callback first.
 */
package com.bradanix.core_ui.compose.components.alerts

import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.bradanix.core_ui.R
import com.bradanix.core_ui.compose.resources.dimens.PADDING_MEDIUM
import com.bradanix.core_ui.compose.util.DialogData
import com.bradanix.core_ui.util.StringResData

/**
 * The content lambda is placed in a full-width row under the message for every non-Persist value
 * and is never composed for Persist.
 */
@Composable
fun AmiAlertDialog(
    data: DialogData,
    content: @Composable () -> Unit = { }
) {
    // Computed once and shared by every slot below, so all Persist checks agree within one
    // composition.
    val isPersistAlert = data is DialogData.Persist

    AlertDialog(
        onDismissRequest = data.onClose,
        confirmButton = {
            if (!isPersistAlert) {
                // Shown for any non-Persist subtype. For Confirm, onPosBtnClick runs before
                // onClose, so the callback still sees the dialog's data before the close handler
                // acts.
                TextButton(
                    onClick = {
                        if (data is DialogData.Confirm) data.onPosBtnClick()
                        data.onClose()
                    }
                ) {
                    Text(
                        text = data.posBtn.toStringResource(),
                        color = MaterialTheme.colorScheme.secondary
                    )
                }
            }
        },
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        dismissButton = {
            if (!isPersistAlert && data is DialogData.Confirm) {
                // The smart cast to Confirm is what exposes negBtn and onNegBtnClick, so other
                // subtypes leave this slot empty.
                TextButton(onClick = {
                    data.onNegBtnClick()
                    data.onClose()
                }) {
                    Text(
                        text = data.negBtn.toStringResource(),
                        color = MaterialTheme.colorScheme.secondary
                    )
                }
            }
        },
        title = when (isPersistAlert) {
            // A null title removes the title slot entirely instead of drawing an empty text, so a
            // title given in Persist is never rendered.
            true -> null
            false -> {
                {
                    Text(
                        text = data.title.toStringResource(),
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        },
        text = {
            Column {
                Text(
                    text = data.message.toStringResource(),
                    fontWeight = FontWeight.Medium,
                )
                if (!isPersistAlert) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = PADDING_MEDIUM),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The PADDING_MEDIUM vertical padding separates the custom content from
                        // the message above and the buttons below.
                        content()
                    }
                }
            }
        },
        // A persistent alert can't be dismissed by back press or an outside tap
        properties = if (isPersistAlert) {
            DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        } else {
            // The default properties keep back-press and outside-tap dismissal, and both reach
            // onClose through onDismissRequest.
            DialogProperties()
        }
    )
}

/**
 * Previews the Persist case on the same device in dark and light themes, so only the message text
 * appears.
 */
@Preview(showBackground = true, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL, name = "Dark", device = Devices.PIXEL_6_PRO)
@Preview(showBackground = true, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO or Configuration.UI_MODE_TYPE_NORMAL, name = "Light", device = Devices.PIXEL_6_PRO)
@Composable
private fun AmiAlertDialogPreview() {
    val radioOptions = listOf("option 1", "option 2", "option 3")
    val selectedOption = remember {
        mutableStateOf(radioOptions[0])
    }
    AmiAlertDialog(
        data = DialogData.Persist(
            title = StringResData(R.string.btn_continue),
            message = StringResData("Attempting to connect to the jukebox. \n\nThis may take up to 30 seconds. "),
            onClose = {},
        ),
        content = { }
    )
}
