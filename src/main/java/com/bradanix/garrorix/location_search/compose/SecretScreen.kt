/*
 * Builds a settings screen that edits a draft of SecretManager settings: every control builds a
 * changed copy of the current draft and hands it to mgr.onModifySettings. The draft is compared
 * with SecretManager.settings to produce the first argument of the bottom SaveCancelWidget, whose
 * other two arguments route to mgr.onClose and mgr::onSave. Environment and currency are picked
 * from dropdowns filled from mgr.serverOptions and mgr.wallets. Integer fields go through
 * NumberInput and boolean flags through SettingToggle. The screen also fetches the Firebase
 * messaging token once, shows it as tappable text that copies it to the clipboard, and offers
 * buttons that export logs and send a test notification.
 */
package com.bradanix.garrorix.location_search.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.data.shareLogs
import com.bradanix.garrorix.util.data.sendTestNotification
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.garrorix.util.ui.M16_8
import com.bradanix.garrorix.util.ui.SaveCancelWidget
import com.bradanix.garrorix.util.ui.TopBarV5
import com.bradanix.garrorix.util.ui.AmiSearchBarColors
import com.bradanix.garrorix.util.ui.AmiSwitchColors
import com.bradanix.core_kmm.barlink.viewmodel.SecretManager
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.NavBar
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.noRippleClickable
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.orZero
import com.google.firebase.messaging.FirebaseMessaging

@Composable
fun SecretScreen(mgr : SecretManager, navBar : NavBar) {
    val serverOptions = mgr.serverOptions
    // A null wallet list is treated as empty, so the currency dropdown then shows no items.
    val wallets = mgr.wallets ?: emptyList()
    // Draft snapshot read for this composition; every handler below builds its change with
    // settings.copy(...) from this value, changing one field and carrying the rest over.
    val settings = mgr.modifiedSettings.current
    val envMenuExpanded = remember { mutableStateOf(false) }
    val currencyMenuExpanded = remember { mutableStateOf(false) }
    // Size of the environment row, written by onGloballyPositioned after layout and Size.Zero
    // before it; both dropdowns take their width from it, including the currency menu, which sits
    // under a different row.
    val menuWidth = remember { mutableStateOf(Size.Zero) }
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current

    // Uses != against the stored SecretManager.settings, so the result follows that type's equals.
    fun saveButtonEnabled() : Boolean {
        return settings != SecretManager.settings
    }

    // Starts empty and stays empty until the token request below succeeds; remember keeps the
    // value across recompositions.
    val token = remember { mutableStateOf("") }

    // The Unit key runs this once when the screen enters composition; only a success listener is
    // attached, so a failed request leaves the token text empty.
    LaunchedEffect(Unit) {
        FirebaseMessaging.getInstance().token.addOnSuccessListener { t ->
            token.value = t
        }
    }

    // The background drawable is painted behind the whole scaffold and cropped to fill it; the
    // bottom bar's enabled flag is recomputed from the draft on every recomposition.
    Scaffold(
        Modifier
            .paint(
                R.drawable.bg_choose_venue.drawableRes,
                contentScale = ContentScale.Crop,
            )
            .then(Modifier.fillMaxSize())
            .then(Modifier.navigationBarsPadding()),
          topBar = { TopBarV5(navBar) },
        bottomBar = {
            SaveCancelWidget(saveButtonEnabled(), { mgr.onClose() }, mgr::onSave)
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .then(Modifier.verticalScroll(rememberScrollState()))
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // This Column holds the environment row and its DropdownMenu together, so the menu
            // opens against this row.
            Column {
                // Tapping the row flips the menu open or closed; the measured size is stored for
                // the menu widths below.
                Row(
                    modifier = Modifier
                        .then(Modifier.fillMaxWidth())
                        .border(2.dp, Color.Black.copy(alpha = 0.3f), shape = RoundedCornerShape(16.dp))
                        .background(Color.White.copy(alpha = 0.3f), RoundedCornerShape(16.dp))
                        .noRippleClickable { envMenuExpanded.value = !envMenuExpanded.value }
                        .then(Modifier.padding(16.dp))
                        .onGloballyPositioned { layoutCoordinates -> menuWidth.value = layoutCoordinates.size.toSize() },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Current Environment: ${settings.currEnv.name}")
                    // The arrow icon reflects the menu state: up while open, drop-down while
                    // closed.
                    Icon(
                        imageVector = if (envMenuExpanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.ArrowDropDown,
                        contentDescription = null,
                    )
                }

                // Tapping outside the menu triggers onDismissRequest, which only closes it without
                // changing the setting.
                DropdownMenu(
                    expanded = envMenuExpanded.value,
                    onDismissRequest = { envMenuExpanded.value = false },
                    modifier = Modifier.width(with(LocalDensity.current) { menuWidth.value.width.toDp() })
                ) {

                    // One item per server option; choosing item i stores serverOptions[i] as
                    // currEnv in a new draft and closes the menu.
                    serverOptions.forEachIndexed { i, env ->
                        DropdownMenuItem(
                            text = { Text(env.name) },
                            onClick = {
                                mgr.onModifySettings(settings.copy(currEnv = serverOptions[i]))
                                envMenuExpanded.value = false
                            },
                            modifier = Modifier
                                .then(Modifier.fillMaxWidth())
                                .then(Modifier.padding(horizontal = 16.dp))
                        )
                    }
                }
            }
            // The currency picker and the funds field share this row, pushed to opposite ends by
            // SpaceBetween.
            Row(
                modifier = Modifier.then(Modifier.fillMaxWidth()),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The end padding keeps the currency picker from touching the funds field.
                Column(modifier = Modifier.padding(end = 16.dp)) {
                    Row(
                        modifier = Modifier
                            .border(2.dp, Color.Black.copy(alpha = 0.3f), shape = RoundedCornerShape(16.dp))
                            .background(Color.White.copy(alpha = 0.3f), RoundedCornerShape(16.dp))
                            .noRippleClickable { currencyMenuExpanded.value = !currencyMenuExpanded.value }
                            .then(Modifier.padding(16.dp)),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("${settings.currency.symbol} ${settings.currency.name}")
                        Icon(
                            imageVector = if (currencyMenuExpanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.ArrowDropDown,
                            contentDescription = null,
                        )
                    }

                    // Sized from the environment row's measured width, not from the currency row
                    // it opens under.
                    DropdownMenu(
                        expanded = currencyMenuExpanded.value,
                        onDismissRequest = { currencyMenuExpanded.value = false },
                        modifier = Modifier.width(with(LocalDensity.current) { menuWidth.value.width.toDp() })
                    ) {

                        // One item per wallet; choosing item i copies wallets[i].currency into the
                        // draft's currency and closes the menu.
                        wallets.forEachIndexed { i, w ->
                            DropdownMenuItem(
                                text = { Text("${w.currency.symbol} ${w.currency.name}") },
                                onClick = {
                                    mgr.onModifySettings(settings.copy(currency = wallets[i].currency))
                                    currencyMenuExpanded.value = false
                                },
                                modifier = Modifier
                                    .then(Modifier.fillMaxWidth())
                                    .then(Modifier.padding(horizontal = 16.dp))
                            )
                        }
                    }
                }
                // Number Input Boxes
                NumberInput(settings.setWalletBalance, "Set Funds", {
                    // Negative values are clamped before storing, so a typed -5 is saved as 0
                    // while 12 is kept as 12.
                    mgr.onModifySettings(settings.copy(setWalletBalance = it.coerceAtLeast(0)))
                })
            }

            // Toggleable buttons
            SettingToggle("Filter Online Locations Only: ", settings.onlyOnlineLocations) {
                // Each toggle writes only its own flag into a fresh copy of the draft; the switch
                // moves once the updated draft comes back as settings.
                mgr.onModifySettings(settings.copy(onlyOnlineLocations = it))
            }
            SettingToggle("Force Onboarding: ", settings.forceOnboarding) {
                mgr.onModifySettings(settings.copy(forceOnboarding = it))
            }
            SettingToggle("Skip Validating New Users: ", settings.skipValidatingNewUsers) {
                mgr.onModifySettings(settings.copy(skipValidatingNewUsers = it))
            }
            SettingToggle("Enable Logging: ", settings.loggingEnabled) {
                mgr.onModifySettings(settings.copy(loggingEnabled = it))
            }
            SettingToggle("Enable Trivia Game Testing: ", settings.triviaGameTesting) {
                mgr.onModifySettings(settings.copy(triviaGameTesting = it))
            }
            SettingToggle("App Review Enabled: ", settings.appReviewEnabled) {
                mgr.onModifySettings(settings.copy(appReviewEnabled = it))
            }
            // Shown read-only; no control on this screen changes remainingChats.
            Text("Remaining Support Chats for User: ${settings.remainingChats}", style = M16_8())
            // Stored without clamping, unlike the funds value above, so a negative number typed
            // here is passed through unchanged.
            NumberInput(settings.hoursToSnoozeAppReview, "Update Snooze Hours", {
                mgr.onModifySettings(settings.copy(hoursToSnoozeAppReview = it))
            })

            // Both buttons take weight(1f), so they split the row width equally around the 8dp
            // spacer.
            Row(modifier = Modifier.padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // shareLogs and sendTestNotification both receive the LocalContext captured at the
                // top of the screen.
                ComposeButton(
                    DynamicButton(title = "Export Logs", action = { shareLogs(context) }),
                    modifier = Modifier.weight(1f)
                    )
                Spacer(modifier = Modifier.width(8.dp))
                ComposeButton(
                    DynamicButton(
                        title = "Send Test Notification",
                        action = { sendTestNotification(context) }
                    ),
                    modifier = Modifier.weight(1f)
                    )
            }

            Text("Firebase token:", modifier = Modifier.padding(vertical = 8.dp), style = M16_8())
            // Shows whatever token has arrived so far; the text updates when the success listener
            // writes token.value.
            Text(token.value, modifier = Modifier
                .then(Modifier.padding(vertical = 8.dp))
                .then(Modifier.clickable{
                    // Copies the token value held at tap time, wrapped in an AnnotatedString as
                    // the clipboard API expects.
                    clipboardManager.setText(AnnotatedString(token.value))
                })
                ,style = TextStyle(fontSize = 18.xsp, fontWeight = FontWeight.SemiBold))
        }
    }

}

/**
 * Edits one integer with its own local state and reports every change through onSubmit. Each
 * keystroke parses the field text with toIntOrNull. Text it cannot parse, such as empty, "12a" or
 * a number beyond Int range, yields null, which goes through orZero() and then toInt(). The parsed
 * value is stored and submitted right away, and pressing Done clears focus and submits the same
 * value again, so callers must tolerate repeated calls with an equal value.
 */
@Composable
private fun NumberInput(curr: Int, btnText: String, onSubmit: (Int) -> Unit) {

    // Seeded from curr only on first composition; remember has no key, so a later change to curr
    // from outside does not reset the field.
    val num = remember { mutableIntStateOf(curr) }
    val focusManager = LocalFocusManager.current

    Row(modifier = Modifier.then(Modifier.padding(vertical = 8.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(btnText, modifier = Modifier.padding(end = 16.dp), style = M16_8())
        // The field always displays num.intValue as text, so an unparsable entry is replaced by
        // the parsed result on the next recomposition.
        TextField(
            value = num.intValue.toString(),
            onValueChange = {
                num.intValue = it.toIntOrNull().orZero().toInt()
                onSubmit(num.intValue)
                            },
            modifier = Modifier
                .then(Modifier.padding(end = 16.dp))
                .then(Modifier.width(75.dp)),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                    onSubmit(num.intValue)
                }
            ),
            shape = RoundedCornerShape(16.dp),
            colors = AmiSearchBarColors
        )
    }
}

/**
 * Holds no state of its own: the Switch shows the checked value passed in and reports taps through
 * onChange, so it only changes position when the caller passes back a new checked value.
 */
@Composable
private fun SettingToggle(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // Arrangement.End aligns every toggle's label and switch to the right edge, matching the
    // column's end alignment.
    Row(modifier = Modifier.then(Modifier.fillMaxWidth()),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, modifier = Modifier.padding(end = 16.dp), style = M16_8())
        Switch(
            checked = checked,
            onCheckedChange = { onChange(it) },
            colors = AmiSwitchColors
        )
    }
}
