package com.bradanix.garrorix

import android.app.Activity
import androidx.activity.ComponentActivity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * What the Compose windows of the app show under Robolectric, read through the semantics tree of each
 * [ViewRootForTest] (compose ui-test is not served here). Make it before the activity starts, so that every
 * Compose root (the activity's, dialogs', bottom sheets') is seen.
 */
class Screen : Waiting {
    private val roots = mutableListOf<ViewRootForTest>()

    init {
        ViewRootForTest.onViewCreatedCallback = { synchronized(roots) { roots += it } }
    }

    /**
     * Starts the app as Android does from the launcher: the manifest's content providers (Android creates them
     * when the process starts; Robolectric does not), then the launcher activity, created and resumed.
     */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Starts the app as [launch] does and goes through the onboarding to the venue search, allowing what it asks. */
    fun launchPastOnboarding(): ComponentActivity {
        val activity = launch() as ComponentActivity
        repeat(3) {
            click("Next")
            allowAskedPermissions(activity)
        }
        waitFor(activity.getString(R.string.locationSearchNavBarSubtitle))
        return activity
    }

    /** The user allows what the system's permission dialog asks. */
    fun allowAskedPermissions(activity: Activity) {
        val asked = shadowOf(activity).lastRequestedPermission ?: return
        shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        idle(100)
    }

    /** Checks in at the Blue Note Tavern from the venue search, as a tap on it does, past the venue's first-visit tutorials. */
    fun checkInAtTheBlueNote(activity: Activity) {
        type(activity.getString(R.string.doSearch), "Blue Note")
        click("Blue Note Tavern")
        click(activity.getString(R.string.next))     // the first check-in's tutorials of the venue's trivia and arcade
        click(activity.getString(R.string.ok))
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private val nodes: List<SemanticsNode>
        get() = synchronized(roots) { roots.filter { it.view.isAttachedToWindow } }
            .onEach { it.measureAndLayoutForTest() }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private val SemanticsNode.labels: List<String>
        get() = listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The texts (and content descriptions) on screen, in tree order. */
    val texts: List<String> get() = nodes.flatMap { it.labels }.filter { it.isNotBlank() }

    override val details get() = "on screen: $texts"

    /** Waits until a text containing [text] shows. */
    fun waitFor(text: String, timeoutMs: Long = 20_000) =
        waitUntil("\"$text\"", timeoutMs) { texts.any { it.contains(text) } }

    /** Types [text] into the field that shows [label] (its placeholder or text) and, with [submit], presses the keyboard's action. */
    fun type(label: String, text: String, submit: Boolean = true) {
        waitFor(label)
        val field = nodes.first { node -> SemanticsActions.SetText in node.config && node.labels.any { label in it } }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle(100)
        if (submit) nodes.first { it.id == field.id }.config[SemanticsActions.OnImeAction].action!!.invoke()
        idle(100)
    }

    /**
     * Clicks the node labelled [text] (or the clickable node that holds it), as a finger would; of several, the first
     * that can be clicked (a hidden tab's text stays in the tree, e.g. trivia's behind the account pages).
     */
    fun click(text: String) {
        waitFor(text)
        val target = (nodes.filter { text in it.labels } + nodes.filter { node -> node.labels.any { text in it } })
            .firstNotNullOf { node -> generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config } }
        target.config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
    }

    /** Clicks the switch on the row that shows [text] (the switch nearest it in height), as a finger would. */
    fun toggle(text: String) {
        waitFor(text)
        val row = nodes.first { node -> node.labels.any { text in it } }.boundsInRoot.center.y
        val switch = nodes.filter { SemanticsProperties.ToggleableState in it.config }.minBy { kotlin.math.abs(it.boundsInRoot.center.y - row) }
        switch.config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
    }

    /** Clicks the button labelled [text], where a title or the like shows the same text. */
    fun clickButton(text: String) {
        fun button() = nodes.firstOrNull { text in it.labels && it.config.getOrNull(SemanticsProperties.Role) == androidx.compose.ui.semantics.Role.Button }
        waitUntil("a button \"$text\"") { button() != null }
        button()!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
    }

    /** Clicks the unlabelled button (an icon without a description) drawn on the node that shows [text], e.g. a field's icon. */
    fun clickIconOn(text: String) {
        waitFor(text)
        val bounds = nodes.first { node -> node.labels.any { text in it } }.boundsInRoot
        nodes.single { SemanticsActions.OnClick in it.config && it.labels.isEmpty() && bounds.contains(it.boundsInRoot.center) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
    }

    /** Clicks the first control after [text] that shows neither text nor description (an unlabelled icon or image). */
    fun clickIconAfter(text: String) {
        var icon: SemanticsNode? = null
        waitUntil("an unlabelled control after \"$text\"") {
            val all = nodes
            val start = all.indexOfFirst { node -> node.labels.any { text in it } }
            icon = all.drop(start + 1).firstOrNull { SemanticsActions.OnClick in it.config && it.labels.all(String::isBlank) }
                .takeIf { start >= 0 }
            icon != null
        }
        icon!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
    }

    /** Long-presses the item that shows [text] and drags it a little past the item that shows [onto], as a finger would. */
    @OptIn(ExperimentalComposeUiApi::class)
    fun drag(text: String, onto: String) {
        waitFor(text)
        val root = synchronized(roots) { roots.filter { it.view.isAttachedToWindow } }
            .last { root -> root.semanticsOwner.getAllSemanticsNodes(true).any { text in it.labels } }
        val (from, to) = listOf(text, onto).map { label ->
            root.semanticsOwner.getAllSemanticsNodes(true).first { label in it.labels }.boundsInRoot.center
        }
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, at: Offset) = root.view.dispatchTouchEvent(
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0).apply { source = InputDevice.SOURCE_TOUCHSCREEN })
        touch(MotionEvent.ACTION_DOWN, from)
        idle(100)
        Thread.sleep(1000)      // the long press's timeout runs in real time
        idle(100)
        for (step in 1..12) {
            touch(MotionEvent.ACTION_MOVE, from + (to - from) * (step / 10f))
            idle(50)
        }
        touch(MotionEvent.ACTION_UP, from + (to - from) * 1.2f)
        idle(200)
    }

    /** Types [text] into the first field after the text [label] (a field named by the text beside it), not submitting. */
    fun typeBeside(label: String, text: String) {
        waitFor(label)
        val shown = nodes
        val field = shown.drop(shown.indexOfFirst { node -> node.labels.any { label in it } }).first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle(100)
    }

    /** Clicks the first node labelled [text] after the text [anchor], e.g. the "View All" of the list titled [anchor]. */
    fun clickAfter(anchor: String, text: String) {
        waitFor(anchor)
        val shown = nodes
        shown.drop(shown.indexOfFirst { node -> node.labels.any { anchor in it } }).first { text in it.labels }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
    }
}

/** How the tests wait for the app: frames of the main looper until what they wait for holds. */
interface Waiting {
    /** What the app shows, told when a wait times out (the test's handlers, the alert, the texts on screen). */
    val details: String

    /** How long [waitUntil] waits by default, in real time. */
    val waitMs: Long get() = 20_000

    /** Lets the main looper run for [millis] of its clock, a frame at a time, with short real pauses for IO. */
    fun idle(millis: Long = 16) {
        repeat((millis / 16).toInt().coerceAtLeast(1)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(2)
        }
    }

    /** Runs frames until [condition] holds; fails with the [details] after [timeoutMs] of real time. */
    fun waitUntil(what: String, timeoutMs: Long = waitMs, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; $details")
            idle()
        }
    }
}
