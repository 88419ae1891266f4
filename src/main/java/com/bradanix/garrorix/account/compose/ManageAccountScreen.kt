/*
 * Renders the account management screen as two action lists, and shows a biometric prompt whenever
 * the shared handler asks for one. A successful prompt is reported back through the screen's
 * onBiometricSuccess, and prompt errors are ignored.
 */
package com.bradanix.garrorix.account.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.bradanix.garrorix.util.biometric.showBiometricPromptForEncryption
import com.bradanix.garrorix.util.data.getActivity
import com.bradanix.garrorix.util.ui.DynamicAction
import com.bradanix.garrorix.util.ui.toActions
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.barlink.viewmodel.AccountScreen
import com.bradanix.core_kmm.shared.util.asList
import kotlinx.coroutines.flow.collectLatest

@Composable
fun ManageAccountScreen(screen: AccountScreen.ManageAccount){
    val handler = AccountHandler.manageAccountHandler

    val context = LocalContext.current
    // The biometric prompt is given a FragmentActivity, so this cast throws if the hosting
    // activity is not one.
    val activity = context.getActivity() as FragmentActivity
    // Shows the biometric prompt whenever the handler emits a non-null status
    LaunchedEffect(Unit) {
        handler.onBioStatusChanged.collectLatest { action ->
            if (action != null) {
                // The emitted value is passed to the prompt as its password.
                showBiometricPromptForEncryption(
                    activity = activity,
                    password = action,
                    onSuccess = {
                        screen.onBiometricSuccess()
                    },
                    onError = {
                    }
                )
            }
        }
    }

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){

        // The toggle is added only when biometricToggle is non-null, after the regular buttons, so
        // two buttons become three rows.
        AccountListWidget(screen.biometricToggle?.let { screen.btns.toActions() + listOf(DynamicAction.Toggle(it)) } ?: screen.btns.toActions())
        Spacer(Modifier.height(10.dp))
        // The delete button gets its own list below the spacer.
        AccountListWidget(screen.deleteBtn.asList().toActions())
    }
}
