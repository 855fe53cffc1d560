/*
 * Shows a mind map that can be panned and zoomed, and lets the user select and edit its nodes. The
 * model's nodes, the collapsed set and the mode go through a layout engine built from the
 * painter's measure function. The result is pushed back into the model, animated from the previous
 * rects and drawn by the painter under the camera's translate-then-scale transform. Taps, wheel
 * and keys turn screen points into map points with (screen − offset) / scale, then change the
 * model's selection and edit state or the camera. The model shares several request fields with
 * this code: a fit counter, a pending center id and a set of fresh ids, each of which this code
 * consumes or clears.
 */
package org.dortador.project.ui.mindmap

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isCtrlPressed
import androidx.compose.ui.input.pointer.isMetaPressed
import androidx.compose.ui.input.pointer.isShiftPressed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.ui.LocalTeddColors
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.exp
import kotlin.math.roundToInt

/**
 * The interactive mind map surface: camera (pan / zoom), drawing, gestures,
 * the inline node editor and keyboard shortcuts.
 */
@Composable
fun MindMapCanvas(
    model: MindMapModel,
    camera: MindMapCamera,
    mode: LayoutMode,
    painter: MindMapPainter,
    modifier: Modifier = Modifier,
    showEditor: Boolean = true,
    onNewNote: (String) -> Unit = {},
    onDelete: (String) -> Unit = {},
) {
    // handleKey uses this scope to run camera.ensureVisible from a key handler, which is outside
    // any effect.
    val scope = rememberCoroutineScope()
    // The engine is rebuilt only when the painter instance changes, so node measuring always goes
    // through the current painter.
    val engine = remember(painter) {
        MindMapLayoutEngine(painter.measure)
    }
    val nodes = model.nodes
    val collapsed = model.collapsed
    // Layout is recomputed only when nodes, the collapsed set, the engine or the mode change.
    // painter.setRoot runs as part of that recomputation and receives the first node without a
    // parent, or null if there is none.
    val layout = remember(nodes, collapsed, engine, mode) {
        val rootId = nodes.firstOrNull { it.parent_id == null }?.id
        painter.setRoot(rootId)
        engine.layout(model.layoutNodes(), collapsed, mode)
    }
    // The pointerInput(Unit) blocks start once and are never restarted, so they read the layout
    // through this holder rather than the value they captured at first composition.
    val layoutState = rememberUpdatedState(layout)

    // Push the layout back into the model.
    SideEffect { model.onLayout(layout) }

    // Animate from the previous rects to the new layout, then remember the new rects.
    val reflow = remember { Animatable(1f) }
    // Holds the previous layout's rects keyed by node id. It starts empty, so the very first
    // layout is not animated.
    val fromRects = remember { mutableStateOf<Map<String, Rect>>(emptyMap()) }
    // animateTo suspends for the 200 ms, so fromRects is replaced only after the animation ends.
    // If a newer layout cancels this effect first, the assignment is skipped, and the next
    // animation starts from the older rects.
    LaunchedEffect(layout) {
        if (fromRects.value.isNotEmpty() && layout.nodes.isNotEmpty()) {
            reflow.snapTo(0f)
            reflow.animateTo(1f, tween(200))
        }
        fromRects.value = layout.nodes.associate { it.id to it.rect.toCompose() }
    }

    // Fit the camera on the map's first layout and on explicit request.
    val fit = model.fitRequest
    val viewport = camera.viewport
    // Records the fitRequest value last honoured. A fitRequest greater than this value means an
    // explicit fit (such as command-0) is still pending.
    val fitDone = remember { mutableStateOf(0) }
    // This reruns on a fit request, a viewport resize or a change of root, but not on every layout
    // change. Example: touched is true, fitRequest is 3 and fitDone is 2, so it fits and stores 3.
    // Because touched is then reset, later resizes fit again until something sets touched once
    // more.
    LaunchedEffect(fit, viewport, layout.rootId) {
        if (layout.nodes.isEmpty() || camera.viewport == IntSize.Zero) return@LaunchedEffect
        // Leave a camera the user has moved alone unless a fit was requested.
        if (camera.touched && model.fitRequest == fitDone.value) return@LaunchedEffect
        val bounds = layout.bounds.toCompose()
        camera.fit(bounds, camera.touched)
        camera.touched = false
        fitDone.value = model.fitRequest
    }
    // The request is cleared only once its id is found in the layout. An id that is not placed yet
    // stays pending, and the effect retries when the layout changes.
    LaunchedEffect(model.centerRequest, layout) {
        val id = model.centerRequest ?: return@LaunchedEffect
        val item = layout.byId[id] ?: return@LaunchedEffect
        camera.ensureVisible(item.rect.toCompose(), false)
        model.centerRequest = null
    }

    // Clear the fresh-node marks after a moment.
    val fresh = model.freshIds
    // The effect is keyed on the set itself. If freshIds changes during the delay, the effect
    // restarts, so the 3 seconds count from the latest change.
    LaunchedEffect(fresh) {
        if (model.freshIds.isNotEmpty()) {
            delay(3_000)
            model.freshIds = emptySet()
        }
    }

    val focusRequester = remember { FocusRequester() }
    val tokens = TeddTokens
    val density = LocalDensity.current
    val bg = tokens.bg

    // The onKeyEvent handler returns false while a node is being edited, so the canvas shortcuts
    // do not act on keys the editor leaves unconsumed.
    Box(
        modifier
            .clipToBounds()
            .background(bg)
            .onSizeChanged { camera.viewport = it }
            .focusRequester(focusRequester)
            .focusable()
            .onKeyEvent { event ->
                if (model.editingId != null) false else handleKey(
                    event, model, camera, scope,
                    onNewNote, onDelete,
                )
            }
            // Pinch to zoom, drag to pan.
            .pointerInput(Unit) {
                // Each gesture step zooms about the centroid and then pans. panZoomLock = false
                // allows both in the same gesture, and the rotation argument is ignored.
                detectTransformGestures(panZoomLock = false) { centroid, pan, zoom, _ ->
                    camera.zoomAt(centroid, zoom)
                    camera.pan(pan)
                }
            }
            // Taps resolve the node under the pointer in map coordinates.
            .pointerInput(Unit) {
                // Every tap handler maps the pointer into map space. Example: with offset (100,
                // 50) and scale 2, a tap at (300, 250) becomes (100, 100). When rects overlap, the
                // last node in layout order wins, and a plain tap on empty space selects null.
                detectTapGestures(
                    onDoubleTap = { at ->
                        val world = (at - camera.offset) / camera.scale
                        val hit = layoutState.value.nodes.lastOrNull { it.rect.toCompose().contains(world) }
                        if (hit != null) {
                            model.select(hit.id)
                            // A double tap opens the inline editor when it is shown; otherwise the
                            // node id goes to onNewNote instead.
                            if (showEditor) model.startEdit(hit.id) else onNewNote(hit.id)
                        }
                    },
                    onLongPress = { at ->
                        val world = (at - camera.offset) / camera.scale
                        val hit = layoutState.value.nodes.lastOrNull { it.rect.toCompose().contains(world) }
                        if (hit != null) {
                            model.select(hit.id)
                            onNewNote(hit.id)
                        }
                    },
                    onTap = { at ->
                        focusRequester.requestFocus()
                        val world = (at - camera.offset) / camera.scale
                        val hit = layoutState.value.nodes.lastOrNull { it.rect.toCompose().contains(world) }
                        model.select(hit?.id)
                    },
                )
            }
            // Mouse wheel: ctrl/meta zooms, shift pans sideways, otherwise pans.
            .pointerInput(Unit) {
                // Scroll events are read in a raw loop, and events of any other type pass through
                // untouched. One wheel unit pans 40 px against the delta's sign. With ctrl or
                // meta, the zoom factor exp(−0.12·dy) gives about 0.887 for dy = 1 and about 1.127
                // for dy = −1. These two factors are exact reciprocals, so opposite notches
                // cancel.
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        if (event.type == PointerEventType.Scroll) {
                            val change = event.changes.firstOrNull()
                            if (change != null) {
                                val delta = change.scrollDelta
                                val mods = event.keyboardModifiers
                                if (!mods.isCtrlPressed && !mods.isMetaPressed) {
                                    if (mods.isShiftPressed) {
                                        // With shift held, vertical wheel motion becomes
                                        // horizontal panning.
                                        camera.pan(Offset(-delta.y * 40f, 0f))
                                    } else {
                                        camera.pan(Offset(-delta.x * 40f, -delta.y * 40f))
                                    }
                                } else {
                                    camera.zoomAt(change.position, exp(-delta.y * 0.12f))
                                }
                                change.consume()
                            }
                        }
                    }
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // The marks are built during composition and captured by the draw lambda below, so they
        // change only when this content recomposes.
        val marks = MindMapPainter.Marks(
            model.selectedId,
            model.editingId,
            model.matches,
            model.searchOpen && model.search.isNotBlank(),
            model.freshIds,
            model.noteCounts,
        )
        Box(
            Modifier
                .fillMaxSize()
                .drawBehind {
                    val scale = camera.scale
                    val offset = camera.offset
                    val progress = reflow.value
                    val from = fromRects.value
                    // The screen rectangle mapped back into map coordinates.
                    val visible = Rect(-offset.x / scale, -offset.y / scale, (size.width - offset.x) / scale, (size.height - offset.y) / scale)
                    // The map is translated by offset and then scaled about the origin, so map
                    // point p lands at p·scale + offset. That is the inverse of the tap mapping
                    // and matches the editor's placement. The visible rect passed to drawMindMap
                    // is the screen mapped back into map space. Example: offset.x −200, scale 0.5
                    // and width 800 give map x from 400 to 2000.
                    withTransform({ translate(offset.x, offset.y); scale(scale, scale, Offset.Zero) }) {
                        with(painter) {
                            drawMindMap(layoutState.value, visible, scale, marks, MindMapTransitionRect(progress, from), MindMapTransitionAlpha(progress, from))
                        }
                    }
                },
        )

        // Text editor over the node being edited.
        val editId = model.editingId
        // If the editing id has no placed node, for example because it sits under a collapsed
        // branch, no editor is shown.
        val editing = if (editId != null) layout.byId[editId] else null
        if (showEditor && editing != null) {
            // Both the commit and the dismiss callbacks move focus back to the canvas so that its
            // keyboard shortcuts respond again.
            NodeEditor(
                node = editing,
                camera = camera,
                painter = painter,
                onCommit = { text ->
                    model.commitEdit(editing.id, text)
                    focusRequester.requestFocus()
                },
                onDismiss = {
                    model.cancelEdit()
                    focusRequester.requestFocus()
                },
            )
        }
    }
}

/**
 * Inline editor placed over the node's rect, following the camera's offset and scale.
 */
@Composable
private fun NodeEditor(
    node: PlacedNode,
    camera: MindMapCamera,
    painter: MindMapPainter,
    onCommit: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val density = LocalDensity.current
    // The text state is keyed by node id, so switching to another node resets it to that node's
    // text with the cursor at the end.
    var working by remember(node.id) {
        mutableStateOf(TextFieldValue(node.node.text, TextRange(node.node.text.length)))
    }
    val focusRequester = remember { FocusRequester() }
    // Set once the edit has been committed or dismissed, so it ends only once.
    val done = remember(node.id) { mutableStateOf(false) }
    // onFocusChanged also reports the first, unfocused state: only a loss after focus commits.
    val hadFocus = remember(node.id) { mutableStateOf(false) }
    // The done flag makes commit run at most once per node. For example, Enter followed by the
    // focus loss it causes sends only one onCommit.
    val commit: () -> Unit = {
        if (!done.value) {
            done.value = true
            onCommit(working.text)
        }
    }

    // Focus is requested each time a different node starts being edited, so typing goes straight
    // into the field.
    LaunchedEffect(node.id) { focusRequester.requestFocus() }

    // The root uses a larger title style with the action colours; every other depth uses body text
    // on the surface colour.
    val isRoot = node.depth == 0
    val baseStyle = if (isRoot) TeddType.title2 else TeddType.body
    val textSize = if (isRoot) 18.sp else 14.sp
    val lineHeight = if (isRoot) 23.sp else 19.sp
    val textColor = if (isRoot) TeddTokens.onAction else TeddTokens.ink
    val style = baseStyle.copy(color = textColor, fontSize = textSize, lineHeight = lineHeight)

    val rect = node.rect
    val scale = camera.scale
    val offset = camera.offset
    val cursor = SolidColor(TeddTokens.action)

    BasicTextField(
        value = working,
        onValueChange = { working = it },
        modifier = Modifier
            .offset {
                // The field is placed at the rect's top-left in screen space and then scaled about
                // that same corner. Its layout size therefore stays in map units while it appears
                // at the current zoom. Example: rect.left 50, scale 2 and offset.x 10 put it at x
                // = 110.
                IntOffset(
                    (rect.left * scale + offset.x).roundToInt(),
                    (rect.top * scale + offset.y).roundToInt(),
                )
            }
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                transformOrigin = TransformOrigin(0f, 0f)
            }
            .width(with(density) { maxOf(rect.width, 120f).toDp() })
            .background(
                if (isRoot) TeddTokens.action else TeddTokens.surface,
                RoundedCornerShape(10.dp),
            )
            .padding(horizontal = 14.dp, vertical = 8.dp)
            .focusRequester(focusRequester)
            .onFocusChanged { if (it.isFocused) hadFocus.value = true else if (hadFocus.value && !done.value) commit() }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // A preview handler sees keys before the text field does. That is what lets plain
                // Enter commit instead of inserting a newline.
                when (event.key) {
                    Key.Enter, Key.NumPadEnter -> {
                        // Shift-enter is left to the text field; plain enter commits.
                        if (event.isShiftPressed) return@onPreviewKeyEvent false
                        commit()
                        true
                    }
                    Key.Escape -> {
                        // done is set before onDismiss, so the focus loss that follows the
                        // dismissal does not also commit the text.
                        done.value = true
                        onDismiss()
                        true
                    }
                    else -> false
                }
            },
        textStyle = style,
        cursorBrush = cursor,
    )
}

/**
 * Canvas keyboard shortcuts; ctrl or meta act as the command modifier.
 * Returns whether the key was consumed.
 */
private fun handleKey(
    event: KeyEvent,
    model: MindMapModel,
    camera: MindMapCamera,
    scope: CoroutineScope,
    onNewNote: (String) -> Unit,
    onDelete: (String) -> Unit,
): Boolean {
    // Only key-down events are handled; key-up and other event types are reported as not consumed.
    if (event.type != KeyEventType.KeyDown) return false
    val ctrl = event.isCtrlPressed || event.isMetaPressed
    val selected = model.selectedId
    val rootId = model.root?.id

    // Most branches report the key as consumed even when nothing changes. N is consumed only
    // without the command modifier, while the zoom keys and zero are consumed only with it.
    return when (event.key) {
        Key.Tab -> {
            if (event.isShiftPressed) model.addSibling() else model.addChild()
            true
        }
        Key.Enter, Key.NumPadEnter -> {
            // Enter starts editing the selected node, or selects the root when nothing is
            // selected.
            if (selected != null) model.startEdit(selected) else if (rootId != null) model.select(rootId)
            true
        }
        Key.DirectionLeft -> {
            // With alt held, the arrow keys move the selected node among its siblings instead of
            // moving the selection.
            if (event.isAltPressed) model.moveAmongSiblings(-1) else model.selectHorizontal(false)
            true
        }
        Key.DirectionRight -> {
            if (event.isAltPressed) model.moveAmongSiblings(1) else model.selectHorizontal(true)
            true
        }
        Key.DirectionUp -> {
            if (event.isAltPressed) model.moveAmongSiblings(-1)
            else if (selected == null) model.select(rootId) else model.selectSibling(-1)
            true
        }
        Key.DirectionDown -> {
            if (event.isAltPressed) model.moveAmongSiblings(1)
            else if (selected == null) model.select(rootId) else model.selectSibling(1)
            true
        }
        Key.Spacebar -> {
            model.toggleCollapse()
            true
        }
        Key.Delete, Key.Backspace -> {
            if (selected != null) onDelete(selected)
            true
        }
        Key.Escape -> {
            // Escape first closes search and clears its text; only when search is already closed
            // does it clear the selection.
            if (model.searchOpen) { model.searchOpen = false; model.search = "" } else model.select(null)
            true
        }
        Key.F -> {
            if (ctrl) {
                model.searchOpen = true
            } else if (selected != null) {
                // F does two things at once: it sets centerRequest, which the canvas effect also
                // consumes, and it launches its own ensureVisible call with true.
                model.centerRequest = selected
                val node = model.layout.byId[selected]
                if (node != null) scope.launch { camera.ensureVisible(node.rect.toCompose(), true) }
            }
            true
        }
        Key.N -> {
            if (!ctrl && selected != null) onNewNote(selected)
            !ctrl
        }
        Key.Plus, Key.NumPadAdd, Key.Equals -> {
            // The zoom keys zoom about the viewport centre by 1.2 or by 1/1.2, and these factors
            // are reciprocal.
            if (ctrl) camera.zoomAt(
                Offset(camera.viewport.width / 2f, camera.viewport.height / 2f), 1.2f,
            )
            ctrl
        }
        Key.Minus, Key.NumPadSubtract -> {
            if (ctrl) camera.zoomAt(
                Offset(camera.viewport.width / 2f, camera.viewport.height / 2f), 1f / 1.2f,
            )
            ctrl
        }
        Key.Zero, Key.NumPad0 -> {
            // Raising the counter past fitDone is what triggers the canvas fit effect, even when
            // the camera has been moved.
            if (ctrl) model.fitRequest = model.fitRequest + 1
            ctrl
        }
        else -> false
    }
}

/**
 * An optional leading # is removed, and exactly 6 or 8 hex digits are accepted. Six digits get
 * alpha FF added with OR, so "#336699" gives 0xFF336699; eight digits are used as ARGB as written.
 * Any other length, or text that is not hex, gives null.
 */
fun parseHexColor(hex: String): Color? {
    val s = hex.removePrefix("#")
    if (s.length != 6 && s.length != 8) return null
    val value = s.toLongOrNull(16) ?: return null
    return Color(if (s.length == 6) value or 0xFF000000 else value)
}

/**
 * The camera is kept by remember, so it survives recomposition but is created again when this call
 * leaves the composition.
 */
@Composable
fun rememberMindMapCamera() = remember { MindMapCamera() }

@Composable
fun rememberMindMapPalette(modQuillHex: String?): MindMapPalette {
    val t = LocalTeddColors.current
    val modNotes = TeddTokens.modNotes
    return remember(modQuillHex, t) {
        val modQuill = modQuillHex?.let { parseHexColor(it) } ?: Color(modNotes.value)
        val light = listOf(
            0xFF2563EB, 0xFFD97706, 0xFF059669, 0xFFDB2777,
            0xFF7C3AED, 0xFF0891B2, 0xFFDC2626, 0xFF65A30D,
        )
        val dark = listOf(
            0xFF60A5FA, 0xFFFBBF24, 0xFF34D399, 0xFFF472B6,
            0xFFA78BFA, 0xFF22D3EE, 0xFFF87171, 0xFFA3E635,
        )
        MindMapPalette(
            modQuill,
            (if (t.isDark) dark else light).map { Color(it) },
            t.isDark,
        )
    }
}

/**
 * Converts a left/top/width/height rect into Compose's left/top/right/bottom form. Example: left
 * 10 and width 30 give right 40.
 */
fun LayoutRect.toCompose(): Rect = Rect(left, top, left + width, top + height)
