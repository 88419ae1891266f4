/*
 * Shows the email-confirmation step of login: a title and message from screen.data, an email field
 * bound to screen.email, and the first button of screen.data. The keyboard's Done key also fires
 * that button. While the screen is composed, it listens to LoginHandler.completed and navigates
 * back half a second after each emission.
 */
package com.bradanix.garrorix.login.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.stringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.garrorix.util.ui.AmiTextFieldColors
import com.bradanix.core_kmm.barlink.viewmodel.LoginHandler
import com.bradanix.core_kmm.barlink.viewmodel.LoginScreen
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.xsp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/**
 * Fixed label with no parameters: the email string resource in bold, 16sp, half-transparent white.
 */
@Composable
fun EmailText() {
    Text(
            R.string.email.stringRes,
            color = Color.White.copy(
                    alpha = 0.5f
            ),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
    )
}

@Composable
fun LoginConfirmEmailScreen(
    screen: LoginScreen.EmailConfirmScreen
) {
    val focusManager = LocalFocusManager.current
    // LoginHandler is an object, so completed and onBackClick act on state shared with every other
    // screen that uses it.
    val loginHandler = LoginHandler
    // Keyed on Unit, the collector starts once when this screen enters composition and is
    // cancelled when it leaves, so back navigation only fires while this screen is shown.
    LaunchedEffect(Unit) {
        // collectLatest cancels the pending delay when a newer completion arrives, so a burst of
        // emissions within 500 ms leads to one onBackClick after the last.
        loginHandler.completed.collectLatest {
            println("Switch to login")
            delay(500)
            loginHandler.onBackClick()
        }
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = screen.data.title,
            fontSize = 28.xsp,
            fontWeight = FontWeight.Bold,
            color = Color.White,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 24.dp),
            textAlign = TextAlign.Center,
            letterSpacing = .36.xsp
        )
        Text(
            text = screen.data.message,
            style = TextStyle(
                fontSize = 16.xsp,
                letterSpacing = .3.xsp,
                textAlign = TextAlign.Center,
                lineHeight = 24.xsp
            ),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 8.dp, bottom = 26.dp)
        )
        // The text lives only in screen.email: it is read through current and every edit is
        // written back to its value. Padding comes before border, so the outline sits inside the
        // margin. Done clears focus and then runs the first button's action. screen.data.buttons
        // must not be empty, or first() throws NoSuchElementException.
        TextField(
            value = screen.email.current,
            onValueChange = { screen.email.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .border(2.dp, color = Color.Black.copy(alpha = .3f), shape = RoundedCornerShape(16.dp))
                .height(56.dp),
            textStyle = TextStyle(
                fontSize = 16.xsp,
                fontWeight = FontWeight.Bold
            ),
            shape = RoundedCornerShape(16.dp), // adding corner radius
            colors = AmiTextFieldColors,
            label = {
                Text(
                    text = "Email",
                    modifier = Modifier.padding(horizontal = 8.dp),
                    fontSize = 16.xsp,
                    lineHeight = 24.xsp,
                    color = Color(0, 0, 0, 150)
                )
            },
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                    screen.data.buttons.first().action.invoke()
                }
            ),
            singleLine = true
        )
        // Weight 1f takes the height left in the Column, which pushes the button to the bottom
        // when the Column has a bounded height.
        Spacer(modifier = Modifier.weight(1f))
        ComposeButton(
            button = screen.data.buttons.first(),
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }
}
