/*
 * Shared Compose helpers for Android screens: a global font scale and the text sizes built on it,
 * a modifier that paints a linear gradient at any angle, two pagers that show a list of optional
 * screens driven by a caller-supplied tab widget, and moko-resources accessors that turn resources
 * into Compose colors, strings and painters. There are also focus and key-handling modifiers, a
 * scroll-derived alpha, and Coil-based image loading from either a resource or a URL. The pagers,
 * the screen builder and the focus modifier read Compose state, so they must be called during
 * composition.
 */
package com.bradanix.core_kmm.shared.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.bradanix.core_kmm.SharedRes
import dev.icerock.moko.resources.ColorResource
import dev.icerock.moko.resources.ImageResource
import dev.icerock.moko.resources.compose.localized
import dev.icerock.moko.resources.desc.StringDesc
import dev.icerock.moko.resources.desc.color.ColorDesc
import dev.icerock.moko.resources.desc.color.getColor
import dev.icerock.moko.resources.desc.image.ImageDesc
import dev.icerock.moko.resources.desc.image.ImageDescResource
import dev.icerock.moko.resources.desc.image.ImageDescUrl
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Global multiplier applied by xsp; it is mutable and unsynchronized, and only sizes computed
 * after a change pick up the new value.
 */
var fontScaler = 1.0

/**
 * Top-level val, so its 18.xsp size uses whatever fontScaler held when this file's properties were
 * first initialized; later changes to fontScaler do not resize it.
 */
val buttonTextStyle = TextStyle(
    color = Color.White,
    fontSize = 18.xsp,
    fontWeight = FontWeight.Bold,
    letterSpacing = 0.3.sp,
    textAlign = TextAlign.Center,
    lineHeight = 24.sp,
)

/**
 * Scales any number by fontScaler before converting to sp, e.g. 18.xsp with fontScaler 1.2 gives
 * 21.6.sp.
 */
val Number.xsp: TextUnit get() = (this.toFloat() * fontScaler).sp

/**
 * Clips to the shape first so the gradient drawn behind the content is confined to it; the default
 * colors are resolved from resources during composition.
 */
@Composable
fun Modifier.angledGradientBackground(
    colors: List<Color> = listOf(SharedRes.colors.gradientButtonEnd.local, SharedRes.colors.gradientButtonStart.local),
    angle: Float,
    shape: Shape = RectangleShape
) = clip(shape).drawBehind {
    drawAngledGradient(angle, colors)
}

private fun DrawScope.drawAngledGradient(
    angle: Float,
    colors: List<Color>
) {
    // Convert angle to radians
    val angleRadians = (angle / 180f) * PI
    val cosAngle = cos(angleRadians).toFloat()
    val sinAngle = sin(angleRadians).toFloat()

    // Calculate the magnitude needed to reach the corner
    val width = size.width
    val height = size.height
    // Half the diagonal, so that for a square box at 45 degrees the end point lands on a corner;
    // for a 100x100 box it is about 70.7.
    val magnitude = sqrt(width.pow(2) + height.pow(2)) / 2f

    // Calculate end point relative to center
    val end = center + Offset(
        x = cosAngle * magnitude,
        y = sinAngle * magnitude
    )

    // Clamp to the bounds and flip the y coordinate so angles point upwards
    val adjustedEnd = Offset(
        x = min(end.x.coerceAtLeast(0f), width),
        y = height - min(end.y.coerceAtLeast(0f), height)
    )

    // The start is the end mirrored through the box center, so the gradient runs symmetrically
    // across it; e.g. at angle 0 in a 100x100 box, end clamps to (100,50) and start is (0,50),
    // giving left-to-right, while at 90 degrees end is (50,0) and start (50,100), giving
    // bottom-to-top.
    drawRect(
        brush = Brush.linearGradient(
            colors = colors,
            start = Offset(width, height) - adjustedEnd,
            end = adjustedEnd
        ),
        size = size
    )
}

/**
 * selectedTabIndex only sets the initial page, because rememberPagerState uses initialPage just
 * when the state is first created; later selection must come through the callback passed to
 * tabWidget.
 */
@Composable
fun HorizontalTabPager(
    selectedTabIndex: Int,
    onSelectedTab: (Int) -> Unit,
    tabWidget: @Composable (onSelected: (Int) -> Unit) -> Unit,
    vararg screens: (@Composable () -> Unit)?
) {
    // Null entries, such as hidden screens from tabScreen, are dropped, so tab and page indexes
    // count only the remaining screens.
    val screens = screens.filterNotNull()
    val coroutineScope = rememberCoroutineScope()
    val pagerState = rememberPagerState(
        initialPage = selectedTabIndex,
        pageCount = { screens.size })

    // Keyed on the current page, so onSelectedTab fires once on first composition and again after
    // every page change, whether from a swipe or from the tab widget.
    LaunchedEffect(pagerState.currentPage) {
        onSelectedTab(pagerState.currentPage)
    }

    // Remembered so the tab widget receives the same lambda across recompositions; scrollToPage
    // jumps without animation and must run in a coroutine.
    tabWidget(remember(coroutineScope, pagerState) {
        { index ->
            coroutineScope.launch { pagerState.scrollToPage(index) }
        }
    })

    // Content
    HorizontalPager(
        state = pagerState,
        verticalAlignment = Alignment.Top,
    ) { page ->
        Box(modifier = Modifier.fillMaxSize()) {
            // page is always below screens.size because the pager's page count is that size.
            screens[page]()
        }
    }
}

/**
 * Unlike HorizontalTabPager, this one has no initial page or selection callback; the tab widget
 * sits in the Scaffold's bottom bar and drives the pager.
 */
@Composable
fun BottomTabBar(
    staticContent: @Composable (PaddingValues, @Composable () -> Unit) -> Unit,
    tabWidget: @Composable (onSelected: (Int) -> Unit) -> Unit,
    vararg screens: (@Composable (PaddingValues) -> Unit)?
) {
    val screens = screens.filterNotNull()
    val coroutineScope = rememberCoroutineScope()
    val pagerState = rememberPagerState(pageCount = { screens.size })

    Scaffold(
        bottomBar = {
            tabWidget(remember(coroutineScope, pagerState) {
                { index ->
                    coroutineScope.launch { pagerState.scrollToPage(index) }
                }
            })
        }
    ) { padding ->
        staticContent(padding) {
            // The pager is handed to staticContent as a slot, so it decides where the pages sit;
            // the Scaffold padding goes both to it and to each screen.
            HorizontalPager(
                state = pagerState,
                verticalAlignment = Alignment.Top,
            ) { page ->
                Box(modifier = Modifier.fillMaxSize()) {
                    screens[page](padding)
                }
            }
        }
    }
}

/**
 * Reads the color through the current Android context, so the value follows the active
 * configuration, such as dark mode.
 */
val ColorResource.local: Color
    @Composable get() = Color(getColor(LocalContext.current))

val ColorDesc.local: Color
    @Composable get() = Color(getColor(LocalContext.current))

@Composable
fun StringDesc.getLocal(): String = localized()

fun Color?.orWhite() = this ?: Color.White

/**
 * Only the drawable resource id is used.
 */
val ImageResource.local: Painter
    @Composable get() = painterResource(drawableResId)

val ImageDescResource.local: Painter
    @Composable get() = resource.local

fun ColorResource.toColor(context: Context) =
    Color(getColor(context))

/**
 * Walks the ContextWrapper chain through baseContext until it finds a ComponentActivity; it
 * returns null if the chain ends without one.
 */
fun Context.getActivity(): Activity? {
    return when {
        this is ComponentActivity -> this
        this is ContextWrapper -> baseContext.getActivity()
        else -> null
    }
}

/**
 * Subscribes for the caller's composition; the first value is the flow's current value.
 */
val <T> StateFlow<T>.current: T
    @Composable get() = collectAsState().value

/**
 * Returns null when hidden, which the pagers above filter out.
 */
fun tabScreen(tabVisible: Boolean = true, content: @Composable () -> Unit): (@Composable () -> Unit)? =
    content.takeIf { tabVisible }

/**
 * composed gives each element its own state. Focus is cleared only after the keyboard has shown
 * and then hidden, so focus gained while the keyboard is still hidden is not dropped at once.
 */
@OptIn(ExperimentalLayoutApi::class)
fun Modifier.clearFocusOnKeyboardDismiss(): Modifier = composed {
    // Use mutableState to keep track of whether the element is focused
    // Track whether the keyboard appeared since the element gained focus
    val isFocused           = remember { mutableStateOf(false) }
    val keyboardAppeared    = remember { mutableStateOf(false) }
    // The IME check and effect exist only while focused, so an unfocused element does not react to
    // the keyboard.
    if (isFocused.value) {
        val isImeVisible = WindowInsets.isImeVisible
        val focusManager = LocalFocusManager.current
        // Use LaunchedEffect to clear focus when the keyboard is dismissed after being visible
        LaunchedEffect(isImeVisible) {
            if (isImeVisible) {
                keyboardAppeared.value = true
            } else if (keyboardAppeared.value) {
                // Reached on the first hide after the keyboard showed, e.g. the user taps the
                // field, the keyboard opens, then they close it with back.
                focusManager.clearFocus()
            }
        }
    }
    // Remembered so the same handler instance is reused on recomposition; each new focus gain
    // resets keyboardAppeared.
    onFocusEvent(remember {{ focus ->
        if (isFocused.value != focus.isFocused) {
            isFocused.value = focus.isFocused
            if (isFocused.value) {
                keyboardAppeared.value = false
            }
        }
    }})
}


/**
 * For key code 66, send runs only on ACTION_DOWN, but both down and up are reported consumed so no
 * other handler sees them; every other key is passed on.
 */
fun Modifier.sendOnEnter(send: () -> Unit) = onKeyEvent {
    if (it.nativeKeyEvent.keyCode == 66) {
        if (it.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN) send()
        true
    } else false
}

/**
 * Ranges from 0 to 0.1: a first-item offset of 50 gives 0.05, an offset of 100 or more gives 0.1,
 * and any later first item gives 0.1; derivedStateOf recomposes readers only when this result
 * changes.
 */
val LazyListState.alpha: Float
    @Composable get() = remember {
        derivedStateOf { min(0.1f,
            if (firstVisibleItemIndex < 1) firstVisibleItemScrollOffset / 1000f else 0.1f) }
    }.value

@Composable
fun ToImage(desc: ImageDesc, modifier: Modifier = Modifier, filter: ColorFilter? = null, scale: ContentScale = ContentScale.Fit) {
    // The when covers only the two ImageDesc kinds shown; the URL branch uses Coil with an
    // ImageDecoder-based decoder added to its loader.
    when (desc) {
        is ImageDescResource -> Image(
            painter = desc.resource.drawableResId.drawableRes,
            contentDescription = null,
            modifier = modifier,
            contentScale = scale,
            colorFilter = filter
        )
        is ImageDescUrl -> {
            val context = LocalContext.current
            val imageLoader = ImageLoader.Builder(context)
                .components {
                    add(ImageDecoderDecoder.Factory())
                }
                .build()
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(desc.url).build(),
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = modifier,
                contentScale = scale,
                colorFilter = filter
            )
        }
    }
}

/**
 * fallback is used both when loading fails and when the data is null; successful loads crossfade
 * in.
 */
@Composable
fun UrlImage(modifier: Modifier = Modifier, url: String, contentScale: ContentScale = ContentScale.Fit, fallback: Painter? = null, contentDescription: String? = null, colorFilter: ColorFilter? = null){
    val context = LocalContext.current
    val request = ImageRequest.Builder(context)
        .data(url)
        .crossfade(true)
        .build()
    AsyncImage(
        model = request,
        error = fallback,
        fallback = fallback,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
        colorFilter = colorFilter
    )
}
