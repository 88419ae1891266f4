// Stand-in for Adyen Checkout's drop-in-compose (billing service; not served here): the launcher a composable hands to DropIn.startPayment.
package com.adyen.checkout.dropin.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.adyen.checkout.dropin.DropInCallback
import com.adyen.checkout.dropin.DropInLauncher

@Composable
fun rememberLauncherForDropInResult(callback: DropInCallback): DropInLauncher = remember(callback) { DropInLauncher(callback) }
