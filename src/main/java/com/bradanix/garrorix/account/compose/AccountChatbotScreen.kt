/*
 * Renders the chatbot support chat: a scaffold whose bottom bar holds an optional feedback prompt
 * and the query field, and whose body lists the conversation with the newest message at the
 * bottom. The screen takes supportMessages, supportTyping and showFeedback from
 * AccountHandler.ChatbotHandler through `.current`, and sends queries and feedback taps back to
 * the same handler. ChatMessage draws each entry. It scans the text to choose a plain bubble, a
 * bubble that navigates to help, or a bubble that opens an email app. While support is typing,
 * TypingIndicator adds three bouncing dots as the newest item.
 */
package com.bradanix.garrorix.account.compose

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.M16_8
import com.bradanix.garrorix.util.ui.clearFocusOnKeyboardDismiss
import com.bradanix.garrorix.util.ui.AmiSearchBarColors
import com.bradanix.garrorix.util.ui.sendOnEnter
import com.bradanix.core_kmm.barlink.data.Feedback
import com.bradanix.core_kmm.barlink.data.SupportAuthor
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.shared.ui.DecoratedText
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.local
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.ui.noRippleClickable
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.DynamicString

@Composable
internal fun AccountChatbotScreen(
    handler: AccountHandler.ChatbotHandler,
) {
    // Read at screen level and reversed below before display, so the handler's list is expected in
    // oldest-first order.
    val supportMessages = handler.supportMessages.current

    // The query text state is remembered inside the bottom bar, so it belongs to the bar alone and
    // the message list never reads it.
    Scaffold(
        modifier = Modifier.fillMaxWidth(),
        bottomBar = {
            val currentQuery = remember { mutableStateOf("") }

            fun sendQuery() {
                // The emptiness check ignores whitespace, and the text handed to the
                // handler is trimmed. The field is cleared afterwards so the same query is not
                // submitted twice.
                if (currentQuery.value.isNotBlank()) {
                    handler.onQuerySubmitted(currentQuery.value.trim())
                    currentQuery.value = ""
                }
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {

                // The prompt and its buttons show only while showFeedback is true, and each button
                // reports its own Feedback entry to onUserFeedback.
                if (handler.showFeedback.current) {
                    Text(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        text = R.string.chatbot_feedback_prompt.stringRes,
                        style = M16_8(),
                        textAlign = TextAlign.Center,
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                    ) {
                        // Entries whose id is zero or below get no button, and every other entry
                        // becomes one icon button in declaration order, with its enum name as the
                        // content description.
                        Feedback.entries.forEach { feedback ->
                            if (feedback.id > 0)
                                FeedbackButton(
                                    icon = feedback.image.local,
                                    description = feedback.name,
                                    onClick = {
                                        handler.onUserFeedback(feedback)
                                    },
                                )
                        }
                    }
                }

                // An edit longer than QUERY_CHAR_LIMIT is dropped whole and the field keeps its
                // previous text, so a paste that would overflow is ignored rather than truncated.
                // Hardware Enter, the IME Send action and the trailing button all end in
                // sendQuery.
                TextField(
                    value = currentQuery.value,
                    onValueChange = {
                        if (it.length <= handler.QUERY_CHAR_LIMIT)
                            currentQuery.value = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .imePadding()
                        .clearFocusOnKeyboardDismiss()
                        .sendOnEnter { sendQuery() },
                    placeholder = {
                        Text(text = "Type a message")
                    },
                    trailingIcon = {
                        IconButton(onClick = { sendQuery() }) {
                        }
                    },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = { sendQuery() }),
                    colors = AmiSearchBarColors,
                )
            }
        },
        content = { innerPadding ->
            val supportTyping = handler.supportTyping.current

            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(innerPadding),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                userScrollEnabled = true,
                reverseLayout = true,
                contentPadding = PaddingValues(vertical = 4.dp),
            ) {
                // With reverseLayout the first item sits at the bottom, so the indicator is
                // emitted first to appear below everything. The reversed list then puts the latest
                // message next to it. For example, messages [a, b, c] while typing show, from
                // bottom to top: dots, c, b, a.
                if (supportTyping) {
                    item { ChatMessage(handler = handler, isSupport = true, loading = true) }
                }
                // A bubble is treated as support only when its author is CHATBOT, and any other
                // author is drawn on the end side as the user's.
                itemsIndexed(supportMessages.reversed()) { _, message ->
                    ChatMessage(
                        handler = handler,
                        isSupport = message.author == SupportAuthor.CHATBOT,
                        message = message.message
                    )
                }
            }
        }
    )
}

/**
 * Draws one bubble, with support bubbles on the start edge and user bubbles on the end edge. When
 * loading is true, message is ignored and the typing dots fill the bubble.
 */
@Composable
private fun ChatMessage(
    handler: AccountHandler.ChatbotHandler,
    isSupport: Boolean,
    message: String = "",
    loading: Boolean = false,
) {
    val context = LocalContext.current
    // The user may be null, in which case openEmail leaves out the player id and username lines.
    val user = AccountHandler.user.current

    // Opens a mail app addressed to the given email, prefilled with device and account details and the chat log
    fun openEmail(context: Context, user: User?, handler: AccountHandler.ChatbotHandler, email: String) {
        // The body is laid out as help text, blank lines, then one line each for platform, OS
        // release, app version and model, then the optional account lines, then the handler's chat
        // log after a blank line.
        val body = context.getString(R.string.help_string) + "\n\n\n\n\n\n" +
            context.getString(R.string.platform, "Android") + "\n" +
            context.getString(R.string.phone_version, Build.VERSION.RELEASE) + "\n" +
            context.getString(R.string.app_version, BaseAppConfig.appVersion) + "\n" +
            context.getString(R.string.model, Build.MODEL) + "\n" +
            (user?.let {
                context.getString(R.string.player_id, it.playerId) + "\n" +
                    context.getString(R.string.email_username, it.username)
            } ?: "") +
            "\n\n" + handler.chatLog
        // ACTION_SENDTO with a mailto URI is the standard Android way to target email apps only.
        val intent = Intent(Intent.ACTION_SENDTO)
        // Only the body is percent-encoded with Uri.encode, so its newlines survive in the query,
        // while the address is inserted as is.
        intent.data = Uri.parse("mailto:$email?body=${Uri.encode(body)}")
        context.startActivity(intent)
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = (if (isSupport) Arrangement.Start else Arrangement.End),
        verticalAlignment = Alignment.Top
    ) {
        // The 64dp gap on the far side keeps bubbles from spanning the full width. Chained padding
        // adds up, so a support bubble ends up with 16dp at the start and 80dp at the end, and a
        // user bubble the reverse.
        val messageModifier = (if (isSupport) Modifier.padding(
            end = 64.dp
        ) else Modifier.padding(
            start = 64.dp
        )).padding(horizontal = 16.dp)

        // The background comes after the outer padding and before the inner 8dp, so the colour
        // fills only the bubble and the content sits 8dp inside it.
        val messageBaseModifier = messageModifier
            .background(
                shape = RoundedCornerShape(8.dp),
                color = (
                    (if (isSupport)
                        R.color.amiBlueDark else
                        R.color.amiBlue)
                ).colorRes,
            )
            .padding(8.dp)

        // These resolved strings are matched against the message text, so recognition depends on
        // the message using the same wording as the current locale's resources.
        val currentFallbackMessage = R.string.chatbot_fallback_message.stringRes
        val currentLimitMessage = R.string.chatbot_limit_message.stringRes

        if (loading) {
            TypingIndicator(messageBaseModifier)
        } else {
            // The first configured address found in the message wins, with the mobile support
            // address checked before the music request one. Only that address is underlined and
            // made clickable.
            when (val email = listOf(AppConfig.mobileSupportEmail, AppConfig.musicRequestEmail)
                .firstOrNull { message.contains(it) }) {
                null -> {
                    // With no address present, a message containing the fallback or limit text
                    // becomes a tap target for help navigation. String.replace underlines every
                    // occurrence of the click-here phrase. Any other message is plain text.
                    when {
                        message.contains(currentFallbackMessage) || message.contains(
                            currentLimitMessage
                        ) -> {
                            DecoratedText(
                                modifier = messageBaseModifier
                                    .noRippleClickable {
                                        handler.onClickNavigateHelp()
                                    },
                                stringItems = DynamicString.markSeparatedString(
                                    message.replace(
                                        R.string.chatbot_click_here.stringRes,
                                        "*uc*${R.string.chatbot_click_here.stringRes}*uc*"
                                    ) // underline click here
                                ),
                                textAlign = TextAlign.Start,
                                spanStyle = SpanStyle(
                                    color = Color.White,
                                    fontSize = 16.xsp,
                                    fontWeight = FontWeight.Medium,
                                ),
                                color = R.color.androidBlue.colorRes,
                            )
                        }

                        else -> {
                            Text(
                                modifier = messageBaseModifier,
                                text = message,
                                style = M16_8(),
                            )
                        }
                    }
                }

                else -> {
                    // The tap target is the whole bubble, not just the address. Here email is the
                    // non-null match from the when, and every occurrence of it is wrapped for
                    // underlining.
                    DecoratedText(
                        modifier = messageBaseModifier
                            .noRippleClickable {
                                openEmail(context, user, handler, email)
                            },
                        stringItems = DynamicString.markSeparatedString(
                            input = message.replace(
                                email,
                                "*uc*$email*uc*"
                            ) // underline
                        ),
                        textAlign = TextAlign.Start,
                        spanStyle = SpanStyle(
                            color = Color.White,
                            fontSize = 16.xsp,
                            fontWeight = FontWeight.Medium,
                        ),
                        color = R.color.androidBlue.colorRes,
                    )
                }
            }
        }
    }
}

/**
 * All dots share one infinite transition, and each dot runs a colour pulse and a vertical jump
 * that reverse back and forth forever.
 */
@Composable
private fun TypingIndicator(
    modifier: Modifier = Modifier,
    dotColor: Color = Color.White,
    animationDelay: Int = 300,
) {
    val infiniteTransition = rememberInfiniteTransition(label = "typing-indicator-transition")

    @Composable
    fun AnimatedDot(
        delay: Int
    ) {
        // The colour pulses from half to full alpha over twice the base delay and has no start
        // delay, so every dot pulses in step and only the jump is staggered.
        val alpha = infiniteTransition.animateColor(
            initialValue = dotColor.copy(alpha = .5f),
            targetValue = dotColor,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = animationDelay * 2),
                repeatMode = RepeatMode.Reverse
            ),
            label = "dot-color-animation"
        )

        // The delay sits inside the tween, so it is paid on every leg of the repeat. With the
        // default 300, each leg of a dot's jump lasts 300ms plus that dot's own delay of 0, 150 or
        // 300ms.
        val offsetY = infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = -5f, // jump height
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = animationDelay,
                    delayMillis = delay
                ),
                repeatMode = RepeatMode.Reverse
            ),
            label = "dot-offset-animation"
        )

        // The offset comes before clip and background so the whole drawn dot moves, and the -5
        // target lifts it 5dp up at the peak.
        Box(
            modifier = Modifier
                .size(8.dp)
                .offset(y = offsetY.value.dp)
                .clip(CircleShape)
                .background(alpha.value)
        )
    }

    // When used by ChatMessage, the modifier already ends with 8dp of padding inside the bubble,
    // so the dots sit 24dp in horizontally and 16dp vertically.
    Row(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The dots start at delays of zero, half and the full animationDelay, which gives the
        // left-to-right ripple.
        AnimatedDot(0)
        AnimatedDot(animationDelay / 2)
        AnimatedDot(animationDelay)
    }
}

@Composable
private fun FeedbackButton(
    icon: Painter,
    description: String,
    onClick: () -> Unit,
) {
    // The description goes to the image's contentDescription, which accessibility services read
    // aloud for the otherwise textless button.
    IconButton(
        onClick = onClick
    ) {
        Image(
            painter = icon,
            contentDescription = description
        )
    }
}
