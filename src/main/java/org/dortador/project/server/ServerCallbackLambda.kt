/*
 * Bundles many unrelated one-argument callbacks into one class: mode picks the branch of invoke,
 * and target carries the single captured value, which that branch casts to its own type. The
 * branches build JSON request bodies, reset sync state in the database, move a dragged card,
 * filter finance transactions, size and look up mind map nodes, copy text to the clipboard and set
 * fields on holder objects. Every branch casts target without a check, so each mode must be paired
 * with a target, and usually an argument, of the type that branch expects.
 */
package org.dortador.project.server

import androidx.compose.foundation.content.ReceiveContentNode
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.IntSize
import com.valriza.db.Finance_transaction
import com.valriza.db.TeddDatabase
import io.ktor.client.request.HttpRequestBuilder
import kotlin.jvm.internal.Ref
import org.dortador.project.ui.ReorderableState
import org.dortador.project.ui.finance.TxFilter
import org.dortador.project.ui.mindmap.LayoutNode
import org.dortador.project.ui.mindmap.LayoutSize
import org.dortador.project.ui.mindmap.MindMapCamera
import org.dortador.project.ui.mindmap.MindMapLayoutResult
import org.dortador.project.ui.mindmap.MindMapPainter
import org.dortador.project.ui.mindmap.toCompose
import w4.h0

// Callback lambdas selected by [mode], each working on [target].
class ServerCallbackLambda(val target: Any?, val mode: Int) : Function1<Any?, Any?> {

    /**
     * api is dropped, so this builds the same object as the primary constructor.
     */
    constructor(api: ServerApi, target: Any?, mode: Int) : this(target, mode)

    /**
     * Fixes mode at 16, which has no branch of its own and reaches the else branch; the second
     * argument is not kept.
     */
    constructor(target: z7.c_2, ignored: z7.b_2) : this(target, 16)

    /**
     * Side-effect modes return Unit, modes 4 and 5 return a Boolean, mode 7 a LayoutSize and mode
     * 8 a rect or null.
     */
    override fun invoke(p1: Any?): Any? = when (mode) {

        // ── Request body wrapping the mutations array ────────────────────────
        0 -> {
            val opsMut = target as p8.f_2
            val builder = p1 as HttpRequestBuilder
            // The body holds a single top-level key, and the array is inserted as it is.
            val body = LinkedHashMap<String, p8.n_2>()
            body["mutations"] = opsMut
            ServerApi.setJsonBody(builder, p8.z(body))
            Unit
        }

        // ── Request body with the entries under "downloads" ──────────────────
        1 -> {
            val items = target as Map<String, String>
            val builder = p1 as HttpRequestBuilder
            val body = LinkedHashMap<String, p8.n_2>()
            val downloads = p8.a0_2()
            // Each map entry becomes one string field of the downloads object, so an empty map
            // sends an empty object.
            for ((key, value) in items) {
                h0.K(key, value, downloads)
            }
            body["downloads"] = downloads.a()
            ServerApi.setJsonBody(builder, p8.z(body))
            Unit
        }

        // ── Force full re-sync: clear cursors so we pull everything next time ──
        2 -> {
            val database = target as TeddDatabase
            database.syncResetQueries.markAllDirty()
            database.syncCursorQueries.clearAll()
            Unit
        }

        // ── Dragged card follows the drag offset ─────────────────────────────
        3 -> {
            val scope = p1 as GraphicsLayerScope
            // Only translationY is set, so the card moves vertically while its layout slot stays
            // in place.
            scope.translationY = (target as ReorderableState).dragOffsetY
            Unit
        }

        // ── Transaction type filter predicate ────────────────────────────────
        4 -> {
            val expenseFilter = target as TxFilter
            val expense = p1 as Finance_transaction
            // TxFilter.All passes every transaction; any other filter keeps only the transactions
            // whose type equals its key.
            val typeMatches = expenseFilter == TxFilter.All || expense.type == expenseFilter.key
            typeMatches
        }

        // ── Transaction date range predicate ─────────────────────────────────
        5 -> {
            val dateRange = target as Pair<String, String>?
            val expense = p1 as Finance_transaction
            // A null range accepts everything; the bounds are inclusive and compared as strings,
            // which follows date order only for fixed-width, most-significant-first formats.
            val outOfRange = dateRange != null && (expense.date < dateRange.first || expense.date > dateRange.second)
            !outOfRange
        }

        6 -> {
            (target as MindMapCamera).setViewport(p1 as IntSize)
            Unit
        }

        // ── Node size: measured text plus padding on both sides ──────────────
        7 -> {
            val painter = target as MindMapPainter
            val node = p1 as LayoutNode
            val measured = painter.text(node.id, node.text)
            // Padding is added on both sides, so with leftPadding 8 and a text width of 100 the
            // width is 116.
            val width = painter.leftPadding * 2f + measured.size.width
            val height = 2f * painter.topPadding + measured.size.height
            LayoutSize(width, height)
        }

        // ── Placed node bounds by id, or null ────────────────────────────────
        8 -> { (target as MindMapLayoutResult).byId[p1 as String]?.rect?.toCompose() }

        // The result of setText is discarded, so this branch returns Unit.
        9 -> (target as ClipboardManager).setText(AnnotatedString(p1 as String)).let { Unit }

        // ── Puts the element under the current tag ───────────────────────────
        10 -> {
            val encoder = target as q8.a0_2
            encoder.M(encoder.a.last() as String, p1 as p8.n_2)
            Unit
        }

        11 -> {
            (target as Ref.ObjectRef<Any?>).element = p1 as p8.n_2
            Unit
        }

        12 -> {
            (target as s1.e_2).a.value = p1 as r1.l_2
            Unit
        }

        13 -> androidx.lifecycle.viewmodel.compose.c_2(target as r1.c_2, 3)

        14 -> {
            (target as t2.e_2).p = true
            Unit
        }

        15 -> ReceiveContentNode.a(target as ReceiveContentNode, p1 as DragAndDropEvent)

        else -> {
            (target as z7.c_2).g(null)
            Unit
        }
    }
}
