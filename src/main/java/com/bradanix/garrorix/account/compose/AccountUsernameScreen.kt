/*
 * Shows an account form with two single-line text fields, one for email and one for username, and
 * a save/cancel bar at the bottom. Both fields start from the handler's current user, and each
 * edit is kept in local remembered state. The bar is told whether either value differs from the
 * user's. Save passes both edited strings to onSave, and back goes to handler.onBackClick. Both
 * fields use the private UsernameField, varying only in placeholder, IME action and done callback.
 */
package com.bradanix.garrorix.account.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.SaveCancelWidget
import com.bradanix.garrorix.util.ui.AmiSearchBarColors
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun AccountUsernameScreen(
    handler: AccountHandler,
    onSave: (email: String, username: String) -> Unit,
) {
    // Focus manager, used only to clear focus when Done is pressed on the username field.
    val keyboard = LocalFocusManager.current
    val user = handler.user.current
    // remember has no key, so the user's values are read only at first composition; a later change
    // to handler.user does not reset the fields. A null user starts both fields empty.
    val email = remember { mutableStateOf(user?.email ?: "") }
    val username = remember { mutableStateOf(user?.username ?: "") }

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            R.string.labelEmailAddress.stringRes,
            modifier = Modifier.padding(horizontal = 16.dp).padding(top = 12.dp, bottom = 4.dp),
            style = TextStyle(fontSize = 20.xsp)
        )
        // The email input uses UsernameField with ImeAction.Next; its onDone stays the empty
        // default.
        UsernameField(
            placeholder = R.string.labelEmailAddress.stringRes,
            username = email.value,
            onUsernameUpdated = { email.value = it },
            action = ImeAction.Next
        )
        Text(
            R.string.username.stringRes,
            modifier = Modifier.padding(horizontal = 16.dp).padding(top = 12.dp, bottom = 4.dp),
            style = TextStyle(fontSize = 20.xsp)
        )
        UsernameField(
            placeholder = R.string.username.stringRes,
            username = username.value,
            onUsernameUpdated = { username.value = it },
            action = ImeAction.Done,
            onDone = {
                keyboard.clearFocus()
            }
        )
        // weight(1f) takes the Column's leftover height, which pushes the save/cancel bar to the
        // bottom.
        Spacer(modifier = Modifier.weight(1f))
        // Compares against the user's current values, not the remembered initial text. With a null
        // user, "" != null, so this is true before any edit.
        val isChanged = email.value != user?.email || username.value != user?.username

        SaveCancelWidget(
            dataModified = isChanged,
            onBack = {
                handler.onBackClick()
            },
            onSave = {
                onSave(email.value, username.value)
            }
        )
    }
}

@Composable
private fun UsernameField(
    placeholder: String,
    username: String,
    onUsernameUpdated: (value: String) -> Unit,
    action: ImeAction,
    onDone: () -> Unit = {},
) {
    // onValueChange only forwards the edit, so the shown text changes only when the caller writes
    // the new value back into its state. Only onDone is wired in keyboardActions.
    TextField(
        value = username,
        onValueChange = onUsernameUpdated,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        textStyle = TextStyle(fontSize = 16.xsp),
        placeholder = {
            Text(
                text = placeholder,
                style = TextStyle(
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 14.xsp
                ),
            )
        },
        keyboardOptions = KeyboardOptions(imeAction = action),
        keyboardActions = KeyboardActions(onDone = { onDone.invoke() }),
        singleLine = true,
        shape = RoundedCornerShape(16.dp),
        colors = AmiSearchBarColors
    )
}
