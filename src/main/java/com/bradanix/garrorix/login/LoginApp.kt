/*
 * Builds the login flow UI: a full-screen column with a cropped background image, a top bar, and
 * below it one screen picked from LoginHandler's current screen value. LoginHandler is used as a
 * single object, handed to AppWrapper and read for both the nav bar and the screen, so what is
 * shown follows that handler's state.
 */
package com.bradanix.garrorix.login

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale

import com.bradanix.garrorix.R
import com.bradanix.garrorix.login.compose.LoginConfirmEmailScreen
import com.bradanix.garrorix.login.compose.LoginCreateScreen
import com.bradanix.garrorix.login.compose.LoginRequiredScreen
import com.bradanix.garrorix.util.ui.AppWrapper
import com.bradanix.garrorix.util.ui.TopBarV5
import com.bradanix.garrorix.util.ui.WebView
import com.bradanix.core_kmm.barlink.viewmodel.LoginHandler
import com.bradanix.core_kmm.barlink.viewmodel.LoginScreen
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.drawableRes

@Composable
fun LoginApp() {
    val sm = LoginHandler
    val currentScreen = sm.screen.current

    AppWrapper(sm) {
        Scaffold {
            // The background is painted before systemBarsPadding is applied, so the image fills
            // behind the system bars while the column's children are inset from them.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxSize()
                    .paint(
                        R.drawable.bg_choose_venue.drawableRes,
                        contentScale = ContentScale.Crop
                    )
                    .systemBarsPadding(),
            ) {
                TopBarV5(sm.navBar.current)
                // The help, terms and privacy screens all render the same WebView with their own
                // url, so they differ only in which url is loaded.
                when (currentScreen) {
                    is LoginScreen.EmailConfirmScreen -> LoginConfirmEmailScreen(currentScreen)
                    is LoginScreen.LoginCreateScreen -> LoginCreateScreen(currentScreen)
                    is LoginScreen.Required -> LoginRequiredScreen(currentScreen.data)
                    is LoginScreen.HelpScreen -> WebView(currentScreen.url)
                    is LoginScreen.TermsScreen -> WebView(currentScreen.url)
                    is LoginScreen.PrivacyScreen -> WebView(currentScreen.url)
                }
            }
        }
    }
}
