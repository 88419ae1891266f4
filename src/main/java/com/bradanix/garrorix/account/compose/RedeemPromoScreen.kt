/*
 * Renders the promo-code redemption screen from an AccountScreen.RedeemPromo state object,
 * choosing one of two layouts by whether the screen has a location name. Without a name, it shows
 * a prompt and screen.btn, centred vertically between two equal spacers. With a name, it shows a
 * single-line code field bound to screen.promoCode, the same button, two notes that include the
 * venue name, and a sentence whose middle part is a tappable link. Typed text is written into
 * screen.promoCode and read back from it, so that object holds the entered code.
 */
package com.bradanix.garrorix.account.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.garrorix.util.ui.AmiBlue
import com.bradanix.garrorix.util.ui.AmiSearchBarColors
import com.bradanix.core_kmm.barlink.viewmodel.AccountScreen
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun RedeemPromoScreen(screen: AccountScreen.RedeemPromo) {
    // Composition locals can only be read during composition, so the focus manager is captured
    // here for later use inside the onDone callback.
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val name = screen.location?.name
        // This branch runs when location is null or its name is null.
        if (name == null) {
            // This spacer and the one after the button both have weight 1f, so they split the
            // leftover height equally and centre the content.
            Spacer(Modifier.weight(1f))
            Text(
                text = R.string.to_redeem_a_promo_code.stringRes,
                style = TextStyle(
                    fontSize = 20.xsp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.padding(bottom = 48.dp)
            )
            ComposeButton(screen.btn)
            Spacer(Modifier.weight(1f))
        } else {
            Text(
                text = R.string.promo_code.stringRes,
                style = TextStyle(fontSize = 20.xsp)
            )
            // The field shows whatever promoCode holds at each recomposition, so typing appears
            // only because onValueChange writes each edit back into it.
            val text = screen.promoCode.current
            // Pressing Done on the keyboard calls the button's action directly and then clears
            // focus, which also hides the soft keyboard.
            TextField(
                value = text,
                onValueChange = { screen.promoCode.value = it },
                textStyle = TextStyle(fontSize = 16.xsp),
                placeholder = {
                    Text(text = R.string.promo_code.stringRes)
                },
                keyboardActions = KeyboardActions(
                    onDone = {
                        screen.btn.action.invoke()
                        focusManager.clearFocus()
                    }
                ),
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                colors = AmiSearchBarColors,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp, bottom = 24.dp),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
            )
            ComposeButton(screen.btn)
            // The venue name found above is inserted into the formatted resource string.
            Text(
                text = R.string.code_redeemed_at.format(name),
                style = TextStyle(
                    fontSize = 14.xsp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.padding(top = 48.dp, bottom = 24.dp)
            )
            Text(
                text = R.string.code_one_time_use.stringRes,
                style = TextStyle(
                    fontSize = 14.xsp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.padding(bottom = 24.dp)
            )
            // The sentence has three styled parts, and only the middle part carries a string
            // annotation, which is what the tap handler below looks for.
            val annotatedString = buildAnnotatedString {
                withStyle(SpanStyle(color = Color.White, fontSize = 14.xsp, fontWeight = FontWeight.Light)) {
                    append(R.string.promo_different_venue_1.stringRes)
                }
                // The annotated middle part is the clickable "change venue" link
                pushStringAnnotation(
                    R.string.promo_different_venue_2.stringRes,
                    R.string.promo_different_venue_2.stringRes
                )
                withStyle(SpanStyle(color = AmiBlue, fontWeight = FontWeight.Bold)) {
                    // The padding spaces are appended inside the annotated range, so tapping them
                    // also counts as tapping the link.
                    append(" ${R.string.promo_different_venue_2.stringRes} ")
                }
                // Closing the annotation here keeps the third part from being annotated and
                // clickable.
                pop()
                withStyle(SpanStyle(color = Color.White, fontSize = 14.xsp, fontWeight = FontWeight.Light)) {
                    append(R.string.promo_different_venue_3.stringRes)
                }
            }

            ClickableText(
                text = annotatedString,
                style = TextStyle(textAlign = TextAlign.Center),
                onClick = { offset ->
                    annotatedString.getStringAnnotations(offset, offset).firstOrNull()?.let {
                        // getStringAnnotations(offset, offset) returns the annotations that cover
                        // the tapped character, and its tag is not checked. For example, if the
                        // first part is 10 characters and the padded link is 8, taps at offsets 10
                        // to 17 run changeVenueAction, and taps anywhere else do nothing.
                        screen.changeVenueAction.invoke()
                    }
                }
            )
        }
    }
}
