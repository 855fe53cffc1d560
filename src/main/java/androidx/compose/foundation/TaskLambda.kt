/*
 * Uses the same dispatch as a one-argument callback, here with three object slots plus a Long.
 * invoke picks a branch by caseIndex, casts the slots and its argument, and hands them, with the
 * Long, to a drawing, text-layout or database helper. The two database branches take a
 * TransactionWithoutReturn argument, so they run as the body of a SQLDelight transaction and
 * report UnitResult.INSTANCE. Slot order matters: each branch reads first, second and third at
 * fixed types, so a mismatched construction fails only when invoke runs.
 */
package androidx.compose.foundation

import androidx.compose.material3.internal.FloatProducer
import androidx.compose.material3.pulltorefresh.PullToRefreshKt
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.ParagraphInfo
import app.cash.sqldelight.TransactionWithoutReturn
import kotlin.jvm.internal.e0
import kotlin.jvm.internal.d0
import org.dortador.project.db.repo.PortfolioRepository
import org.dortador.project.sync.EntityKind
import org.dortador.project.sync.RemoteRow
import org.dortador.project.sync.SqlDelightSyncEngine
import org.dortador.project.sync.SyncEntityOps
import functions.ResultEmitter
import core.UnitResult

/** Single-argument callback carrying a long value; [caseIndex] selects which captured call it performs. */
class TaskLambda private constructor(

    private val caseIndex: Int,

    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val longArg: Long,
) : ResultEmitter<Any?, Any?> {
    /**
     * These two overloads differ only in where longArg sits among the parameters. Both route into
     * the primary constructor with the caller's caseIndex.
     */
    constructor(first: Any?, second: Any?, longArg: Long, third: Any?, caseIndex: Int) : this(caseIndex, first, second, third, longArg)
    constructor(first: Any?, second: Any?, third: Any?, longArg: Long, caseIndex: Int) : this(caseIndex, first, second, third, longArg)
    /**
     * This typed overload fixes caseIndex to 2, the text-layout branch, so its slots hold a
     * FloatArray and the two reference types that branch casts to.
     */
    constructor(longArg: Long, first: FloatArray, second: e0, third: d0) : this(2, first, second, third, longArg)

    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {

            0 -> {
                val rect = first as Rect
                val shape = second as kotlin.jvm.internal.g0
                val colorFilter = third as ColorFilter
                val scope = value as ContentDrawScope
                BorderModifierNode.c(
                    rect,
                    shape,
                    longArg,
                    colorFilter,
                    scope
                )
            }

            1 -> {
                val colorProducer = first as FloatProducer
                val shape = second as State<*>
                val shadowRadius = longArg
                val offsetPx = third as Path
                val scope = value as DrawScope
                PullToRefreshKt.i(colorProducer, shape, shadowRadius, offsetPx, scope)
            }

            2 -> {
                val floatBuffer2 = first as FloatArray
                val lineHeightSums = second as e0
                val paragraphInfoCache = third as d0
                val paragraphInfo = value as ParagraphInfo
                MultiParagraph.b(
                    longArg,
                    floatBuffer2,
                    lineHeightSums,
                    paragraphInfoCache,
                    paragraphInfo
                )
            }

            3 -> {
                val self = first as PortfolioRepository
                val userEmail = second as String
                val pieceId = third as List<*>
                val transaction = value as TransactionWithoutReturn
                // Runs the repository's applyCompetences for the captured user and list with the
                // Long. It then returns UnitResult.INSTANCE, because a transaction body yields no
                // value.
                PortfolioRepository.`_access$applyCompetences`(self, userEmail, pieceId, longArg)
                UnitResult.INSTANCE
            }

            else -> {
                // Each dirty row is marked synced in the engine's database with its own id and
                // updatedAt plus the shared Long. For example, three rows produce three markSynced
                // calls with the same Long, and an empty list writes nothing. Because the branch
                // runs as a transaction body, the marks are applied together.
                val dirty = first as List<RemoteRow>
                val kind = second as EntityKind
                val engine = third as SqlDelightSyncEngine
                val transaction = value as TransactionWithoutReturn
                for (row in dirty) SyncEntityOps.markSynced(
                    kind,
                    engine.db,
                    row.id,
                    row.updatedAt,
                    longArg
                )
                UnitResult.INSTANCE
            }
        }
    }
}
