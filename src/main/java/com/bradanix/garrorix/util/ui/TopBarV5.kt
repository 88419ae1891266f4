/*
 * Draws an animated top bar from a NavBar, using its nullable callbacks to decide which controls
 * appear. showTopBar switches the whole bar in and out. Inside one row, a back button or a spacer
 * sits on the left, a tappable title column fills the middle, and an account button or a spacer
 * sits on the right. A null onClickBack or onClickAccount swaps that button for a fixed spacer,
 * and a null onClickMore only hides the chevron.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.DecoratedText
import com.bradanix.core_kmm.shared.ui.NavBar
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.DynamicString

@Composable
fun TopBarV5(
    navBar: NavBar,
    showTopBar: Boolean = true,
) {
    // When the key is false the lambda emits nothing, so the bar animates out with the default
    // transition and leaves no space behind.
    AnimatedContent(showTopBar) { state ->
        if(state) {
            // consumeWindowInsets marks the status bar insets as used for the children but adds no
            // padding itself, so only the 16dp vertical padding offsets the content.
            Row(
                modifier =
                    Modifier
                        .padding(vertical = 16.dp)
                        .consumeWindowInsets(WindowInsets.statusBars)
                        .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End,
            ) {
                // The key is whether a back callback exists, not the callback itself, so swapping
                // one non-null lambda for another does not animate; only its appearing or
                // vanishing slides and fades.
                AnimatedContent(
                    navBar.onClickBack != null,
                    transitionSpec = {
                        slideInHorizontally() + fadeIn() togetherWith slideOutHorizontally() + fadeOut()
                    },
                    label = R.string.back_button.stringRes,
                ) { hasBackButton ->
                    if (hasBackButton) {
                        // The callback is read again at click time with a safe call, so nothing
                        // runs if it is null by then.
                        IconButton(onClick = {
                            navBar.onClickBack?.invoke()
                        }) {
                            Icon(R.drawable.back_button.drawableRes, null)
                        }
                    } else {
                        // With no back button, this keeps a 16dp left margin and a 48dp height so
                        // the row keeps its height.
                        Spacer(
                            modifier = Modifier
                                .width(16.dp)
                                .height(48.dp)
                        )
                    }
                }
                // Clip comes before clickable so the ripple follows the 4dp rounded corners, and
                // padding comes after it so the inner 4dp still responds to taps. weight(1f) gives
                // this column all the width the side elements leave. It is clickable even when
                // onClickMore is null, in which case a tap does nothing.
                Column(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .clickable { navBar.onClickMore?.invoke() }
                            .padding(4.dp)
                            .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The title row takes at most 90% of the column, so a 300dp column gives
                    // 270dp.
                    Row(
                        modifier =
                            Modifier.fillMaxWidth(0.9f),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        MiddleEllipsisText(
                            navBar.title,
                            color = Color.White,
                            fontWeight = FontWeight.Medium,
                            fontSize = 18.xsp,
                        )
                        // The chevron only shows when a more action exists, so it marks the title
                        // as tappable.
                        if (navBar.onClickMore != null) {
                            Icon(
                                R.drawable.down_chevron.drawableRes,
                                contentDescription = null,
                                tint = Color.White
                            )
                        }
                    }
                    // An empty subtitle animates the line away. softWrap false with Ellipsis keeps
                    // it on one line and cuts the end.
                    AnimatedVisibility(navBar.subtitle.isNotEmpty()) {
                        DecoratedText(
                            stringItems = DynamicString.markSeparatedString(navBar.subtitle),
                            textAlign = TextAlign.Start,
                            spanStyle = SpanStyle(fontSize = 16.xsp),
                            color = R.color.bonus_credit_pink.colorRes,
                            softWrap = false,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // let returns the IconButton's Unit, which is never null, so the 16dp Spacer after
                // the elvis only appears when onClickAccount is null. It mirrors the left margin.
                navBar.onClickAccount?.let { onClickAccount ->
                    IconButton(onClick = {
                        onClickAccount()
                    }) {
                        // Unlike the back and chevron icons, this one has a content description
                        // for accessibility.
                        Icon(
                            R.drawable.account_icon.drawableRes,
                            contentDescription = R.string.account_page.stringRes,
                            tint = R.color.red_500.colorRes
                        )
                    }
                } ?: Spacer(modifier = Modifier.width(16.dp))
            }
        }
    }
}
