package com.bradanix.garrorix

import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * What the Compose windows of the app show under Robolectric, read through the semantics tree of each
 * [ViewRootForTest] (compose ui-test is not served here). Make it before the activity starts, so that every
 * Compose root (the activity's, dialogs', bottom sheets') is seen.
 */
class Screen {
    private val roots = mutableListOf<ViewRootForTest>()

    init {
        ViewRootForTest.onViewCreatedCallback = { synchronized(roots) { roots += it } }
    }

    private val nodes: List<SemanticsNode>
        get() = synchronized(roots) { roots.filter { it.view.isAttachedToWindow } }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private val SemanticsNode.labels: List<String>
        get() = listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The texts (and content descriptions) on screen, in tree order. */
    val texts: List<String> get() = nodes.flatMap { it.labels }.filter { it.isNotBlank() }

    /** Lets the main looper run for [millis] of its clock, a frame at a time, with short real pauses for IO. */
    fun idle(millis: Long = 16) {
        repeat((millis / 16).toInt().coerceAtLeast(1)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(2)
        }
    }

    /** Runs frames until [condition] holds; fails with what is on screen after [timeoutMs] of real time. */
    fun waitUntil(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; on screen: $texts")
            idle()
        }
    }

    /** Waits until a text containing [text] shows. */
    fun waitFor(text: String, timeoutMs: Long = 20_000) =
        waitUntil("\"$text\"", timeoutMs) { texts.any { it.contains(text) } }

    /** Clicks the node labelled [text] (or the clickable node that holds it), as a finger would. */
    fun click(text: String) {
        waitFor(text)
        val node = nodes.firstOrNull { text in it.labels } ?: nodes.first { node -> node.labels.any { text in it } }
        val target = generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
        target.config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
    }
}
