package org.dortador.project.ui

import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.AndroidUiFrameClock
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Composes into a Robolectric activity and reads and drives the semantics tree. */
@OptIn(InternalComposeUiApi::class)
class ComposeHarness(activityClass: Class<out ComponentActivity> = ComponentActivity::class.java, intent: Intent? = null) {
    /**
     * Infinite animations wait for ever, as under compose-ui-test: a running one would keep the
     * paused main looper busy. The dispatcher and frame clock are this harness's own: the shared
     * AndroidUiDispatcher.Main keeps a dispatch flagged as posted when Robolectric clears the main
     * looper between tests, and then never runs a coroutine again.
     */
    private val context = Dispatchers.Main + AndroidUiFrameClock(Choreographer.getInstance()) + object : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
    }
    /** What broke the composition (or one of its effects): [idle] throws it, so no test reads a frozen screen. */
    private var failure: Throwable? = null
    private val recomposer = Recomposer(context).also { r ->
        CoroutineScope(context + CoroutineExceptionHandler { _, e -> failure = e }).launch { r.runRecomposeAndApplyChanges() }
    }

    init {
        // An activity that sets its own content (MainActivity) composes through this recomposer too.
        WindowRecomposerPolicy.setFactory { recomposer }
    }

    @Suppress("UNCHECKED_CAST")
    val controller = Robolectric.buildActivity(activityClass as Class<ComponentActivity>, intent).setup()
    val activity: ComponentActivity = controller.get()

    fun show(content: @Composable () -> Unit) {
        activity.setContent(parent = recomposer, content = content)
        idle()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    fun idle() {
        // State written from the test thread (a click action) is seen once applied, as
        // compose-ui-test's waitForIdle does.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        failure?.let { throw AssertionError("the composition failed", it) }
        // Robolectric never draws, and Compose lays out some changes (those inside a
        // BoxWithConstraints) only from draw: lay them out here, as compose-ui-test does.
        (listOf(activity.window.decorView) + windowViews()).flatMap { roots(it) }.distinct().forEach { it.measureAndLayoutForTest() }
    }

    /** Idles until [done] holds, failing after [ms]. */
    fun until(ms: Long = 30_000, what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; texts: ${texts()}" }
            Thread.sleep(10)
        }
    }

    private fun roots(v: View): List<ViewRootForTest> = when {
        v is ViewRootForTest -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Every semantics node of this activity's windows (dialogs and popups included), unmerged. */
    fun nodes(): List<SemanticsNode> {
        val views = listOf(activity.window.decorView) + windowViews()
        fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { walk(it) }
        return views.flatMap { roots(it) }.distinct().flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun windowViews(): List<View> = runCatching {
        val wmg = Class.forName("android.view.WindowManagerGlobal")
        val g = wmg.getMethod("getInstance").invoke(null)
        val f = wmg.getDeclaredField("mViews").apply { isAccessible = true }
        (f.get(g) as List<View>).filter { v ->
            var c = v.context
            while (c !== activity && c is ContextWrapper) c = c.baseContext
            c === activity
        }
    }.getOrDefault(emptyList())

    private fun SemanticsNode.text(): String =
        (config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text } ?: "") +
            (config.getOrNull(SemanticsProperties.EditableText)?.text ?: "")

    fun texts(): List<String> = nodes().map { it.text() }.filter { it.isNotEmpty() }

    fun has(text: String): Boolean = texts().any { it.contains(text) }

    /**
     * Clicks the first node showing [text] (exactly, else in part) that is clickable or has a
     * clickable ancestor, once one shows: a title reading the same text is passed over.
     */
    fun click(text: String) {
        fun target() = (nodes().filter { it.text() == text } + nodes().filter { it.text().contains(text) }).firstNotNullOfOrNull {
            var n: SemanticsNode? = it
            while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            n
        }
        until(what = "something clickable around \"$text\"") { target() != null }
        target()!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun SemanticsNode.label(): String? = config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

    /** Clicks the last node reading exactly [text] (a dialog's or menu's over the screen's), or its nearest clickable ancestor, once it shows. */
    fun clickLast(text: String) {
        until(what = text) { nodes().any { it.label() == text } }
        var n: SemanticsNode? = nodes().last { it.label() == text }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        checkNotNull(n) { "nothing clickable around \"$text\"" }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Clicks the [n]th clickable after the last node reading exactly [text], once it shows. */
    fun clickAfter(text: String, n: Int = 1) {
        until(what = text) { nodes().any { it.label() == text } }
        val all = nodes()
        val at = all.indexOfLast { it.label() == text }
        all.drop(at + 1).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }[n - 1].config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** The clickable nodes, in tree order. */
    fun clickables(): List<SemanticsNode> = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }

    /** Types [value] into the [index]th text field once it exists. */
    fun type(index: Int, value: String) {
        fun fields() = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        until(what = "field $index") { fields().size > index }
        fields()[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }
}
