/*
 * Builds a password-change form with a current-password field and a new-password field, each with
 * its own show/hide toggle, above a save/cancel row. All text and visibility state lives in
 * AccountPasswordScreen and is passed down to the stateless PasswordField, which reports edits and
 * toggle taps back through callbacks. onSave can be reached in two ways: from the save action of
 * SaveCancelWidget, or from the keyboard's Done key on the second field, which only saves when
 * both strings are non-empty. Cancelling goes to handler.onBackClick().
 */
package com.bradanix.garrorix.account.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.SaveCancelWidget
import com.bradanix.garrorix.util.ui.AmiSearchBarColors
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * Passes the current password first and the new one second to onSave, and checks nothing beyond
 * non-emptiness.
 */
@Composable
fun AccountPasswordScreen(
    handler: AccountHandler,
    onSave: (String, String) -> Unit
) {
    // Captured here so the Done handler of the second field can drop focus from whichever field
    // holds it.
    val focusManager = LocalFocusManager.current
    // Plain remember keeps these four values only while the screen stays in composition, and each
    // starts empty or hidden.
    var password by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }
    var newPassword by remember { mutableStateOf("") }
    var newPasswordVisible by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = R.string.currentPassword.stringRes,
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                top = 12.dp,
                bottom = 4.dp
            ),
            style = TextStyle(fontSize = 20.xsp)
        )

        // With ImeAction.Next and no onNext handler, the key falls back to the default Next
        // behavior and moves focus to the following field.
        PasswordField(
            placeholder = R.string.password.stringRes,
            password = password,
            onPasswordUpdated = { password = it },
            passwordVisible = passwordVisible,
            onPasswordVisibleChanged = { passwordVisible = !passwordVisible },
            action = ImeAction.Next
        )

        Text(
            text = R.string.newPassword.stringRes,
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                top = 12.dp,
                bottom = 4.dp
            ),
            style = TextStyle(fontSize = 20.xsp)
        )

        // Done clears focus first and then saves only if both fields hold text. For example, a
        // current password "abc" with an empty new password just drops focus without calling
        // onSave.
        PasswordField(
            placeholder = R.string.newPassword.stringRes,
            password = newPassword,
            onPasswordUpdated = { newPassword = it },
            passwordVisible = newPasswordVisible,
            onPasswordVisibleChanged = { newPasswordVisible = !newPasswordVisible },
            action = ImeAction.Done,
            onDone = {
                focusManager.clearFocus()
                if (password.isNotEmpty() && newPassword.isNotEmpty()) onSave(password, newPassword)
            }
        )

        // Takes the Column's leftover height so the save/cancel row sits below the fields at the
        // bottom when the Column has a bounded height.
        Spacer(Modifier.weight(1f))

        // Recomputed on every recomposition from the two strings, using the same non-empty rule as
        // the Done path.
        val canSave = password.isNotEmpty() && newPassword.isNotEmpty()
        // The second lambda goes back through the handler, and the third hands both passwords to
        // onSave.
        SaveCancelWidget(
            canSave,
            { handler.onBackClick() },
            { onSave(password, newPassword) }
        )
    }
}

/**
 * The field shows password and passwordVisible exactly as given and only reports changes, so the
 * caller must write them back or nothing changes. onDone defaults to doing nothing, which the
 * first field relies on.
 */
@Composable
private fun PasswordField(
    placeholder: String,
    password: String,
    onPasswordUpdated: (String) -> Unit,
    passwordVisible: Boolean,
    onPasswordVisibleChanged: () -> Unit,
    action: ImeAction,
    onDone: () -> Unit = {}
) {
    val shape = RoundedCornerShape(16.dp)
    val colors = AmiSearchBarColors

    TextField(
        value = password,
        onValueChange = { onPasswordUpdated(it) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        textStyle = TextStyle(
            fontSize = 16.xsp
        ),
        placeholder = {
            Text(
                text = placeholder,
                style = TextStyle(
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 14.xsp
                )
            )
        },
        trailingIcon = {
            if (password.isNotEmpty()) {
                // The toggle appears only once the field has text, but the visibility flag keeps
                // its value while the field is empty.
                IconButton(
                    onClick = { onPasswordVisibleChanged() },
                    modifier = Modifier.padding(end = 8.dp)
                ) {
                    // The icon and its description follow the current state: when visible, it
                    // shows ic_eye_visible with the hide label; when hidden, it shows the _off
                    // icon with the show label.
                    Icon(
                        painter = if (passwordVisible) R.drawable.ic_eye_visible.drawableRes else R.drawable.ic_eye_visible_off.drawableRes ,
                        contentDescription = if (passwordVisible) R.string.hide_password.stringRes else R.string.show_password.stringRes,
                        tint = Color.White.copy(alpha = 0.5f)
                    )
                }
            }
        },
        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = action
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                onDone()
            }
        ),
        singleLine = true,
        shape = shape,
        colors = colors
    )
}
