/*
 * Holds up to four captured values plus one long, and runs one of four bodies chosen by a kind
 * that each constructor fixes. Kind 0 binds expense-list parameters into a prepared statement.
 * Kind 1 soft-deletes mind-map nodes together with their node notes and attached notes, kind 2
 * sets a node's text, and kind 3 adds one lazy-list item per list entry. The fields are typed Any
 * so that each constructor can store different types, and invoke casts them back, so a branch only
 * works with the field layout its own constructor set. Branches 1 to 3 return Completion.INSTANCE.
 */
package com.valriza.db

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance

import app.cash.sqldelight.db.SqlPreparedStatement

import callbacks.ResultEmitter

import core.Completion

import java.util.ArrayList

import org.dortador.project.db.ParentKind
import org.dortador.project.db.repo.MindMapRepository
import org.dortador.project.ui.portfolio.PortfolioSwitchLambda
import org.dortador.project.ui.projects.`ProjectsCompactPartsKt$ProjectsCompactSwimlane$lambda$4$0$$inlined$items$default$1`
import org.dortador.project.ui.projects.`ProjectsCompactPartsKt$ProjectsCompactSwimlane$lambda$4$0$$inlined$items$default$2`
import org.dortador.project.ui.projects.`ProjectsCompactPartsKt$ProjectsCompactSwimlane$lambda$4$0$$inlined$items$default$3`
import org.dortador.project.ui.projects.`ProjectsCompactPartsKt$ProjectsCompactSwimlane$lambda$4$0$$inlined$items$default$4`

/** Runs one of several captured lambda bodies, chosen by [kind]. */
class QueryLambda : ResultEmitter {
    val kind: Int
    val first: Any
    val second: Any
    val third: Any
    /**
     * This long is shared by every kind. It is bound with the expense-list parameters in kind 0
     * and passed as both leading arguments of each softDelete in kind 1. It goes to setText and
     * setTitle in kind 2 and to every item's content in kind 3.
     */
    val longValue: Long
    val fourth: Any

    constructor(first: String, second: String, longValue: Long, third: String, fourth: String) {
        kind = 0
        this.first = first
        this.second = second
        this.third = third
        this.longValue = longValue
        this.fourth = fourth
    }

    /**
     * The kind 3 constructor takes the list of items to show and three callbacks, which are handed
     * unchanged to each item's content.
     */
    constructor(first: List<*>, longValue: Long, second: ResultEmitter, third: ResultEmitter, fourth: ResultEmitter) {
        kind = 3
        this.first = first
        this.longValue = longValue
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * The kind 1 constructor takes two ArrayLists that are outputs, because invoke appends deleted
     * ids to them. The caller must keep its own references to read those ids afterwards.
     */
    constructor(first: List<*>, second: MindMapRepository, longValue: Long, third: ArrayList<*>, fourth: ArrayList<*>) {
        kind = 1
        this.first = first
        this.second = second
        this.longValue = longValue
        this.third = third
        this.fourth = fourth
    }

    /**
     * The kind 2 constructor's parameter order differs from the field order: the repository is
     * stored in third, the text in first and the node id in second.
     */
    constructor(third: MindMapRepository, first: String, longValue: Long, second: String, fourth: Mind_map_node) {
        kind = 2
        this.third = third
        this.first = first
        this.longValue = longValue
        this.second = second
        this.fourth = fourth
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val statement = o as SqlPreparedStatement
                return ExpenseListQueries.bindExpenseList(
                    first as String, second as String, third as String, longValue, fourth as String, statement
                )
            }
            1 -> {
                val nodeIds = first as List<String>
                val repository = second as MindMapRepository
                val deletedNodeNoteIds = third as ArrayList<Any?>
                val deletedNoteIds = fourth as ArrayList<Any?>
                // For each node id, its node notes are soft-deleted first, then the notes whose
                // parent is that node, and finally the node itself. Their ids are appended in
                // visiting order, and an empty id list changes nothing.
                for (nodeId in nodeIds) {
                    // executeAsList reads every row into a list before the loop body runs, so the
                    // soft-delete updates do not run against an open cursor.
                    for (nodeNote in repository.database.mindMapNodeNoteQueries.selectByNode(nodeId).executeAsList()) {
                        repository.database.mindMapNodeNoteQueries.softDelete(longValue, longValue, nodeNote.id)
                        deletedNodeNoteIds.add(nodeNote.id)
                    }
                    // Notes are looked up by parent kind plus id, with ParentKind.MindMapNode.raw
                    // as the kind, so that only notes attached to a mind-map node match.
                    for (note in repository.database.noteQueries.selectByParent(ParentKind.MindMapNode.raw, nodeId)
                        .executeAsList()) {
                        repository.database.noteQueries.softDelete(longValue, longValue, note.id)
                        deletedNoteIds.add(note.id)
                    }
                    repository.database.mindMapNodeQueries.softDelete(longValue, longValue, nodeId)
                }
                return Completion.INSTANCE
            }
            2 -> {
                val repository = third as MindMapRepository
                val text = first as String
                val nodeId = second as String
                val node = fourth as Mind_map_node
                val mindMapNodeQueries: MindMapNodeQueries = repository.database.mindMapNodeQueries
                // The node's text is written first, and the map title is only touched when the
                // node has no parent.
                mindMapNodeQueries.setText(text, longValue, nodeId)
                // The root node's text is also the map's title.
                if (node.parent_id == null) {
                    repository.database.mindMapQueries.setTitle(text, longValue, node.map_id)
                }
                return Completion.INSTANCE
            }
            else -> {
                val items = first as List<*>
                val firstCallback = second as ResultEmitter
                val secondCallback = third as ResultEmitter
                val thirdCallback = fourth as ResultEmitter
                // In this branch the invoke argument is the list scope. The item count is
                // items.size, so an empty list adds no items. The key and content-type lambdas
                // each capture items so that they can resolve an entry from its index.
                val scope = o as LazyListScope
                val keyLambda = PortfolioSwitchLambda(3)
                val contentTypeLambda =
                    `ProjectsCompactPartsKt$ProjectsCompactSwimlane$lambda$4$0$$inlined$items$default$1`.INSTANCE
                // The item content is wrapped in a composable lambda that captures the list, the
                // long and the three callbacks.
                scope.items(
                    items.size,
                    `ProjectsCompactPartsKt$ProjectsCompactSwimlane$lambda$4$0$$inlined$items$default$2`(keyLambda, items),
                    `ProjectsCompactPartsKt$ProjectsCompactSwimlane$lambda$4$0$$inlined$items$default$3`(contentTypeLambda, items),
                    composableLambdaInstance(
                        802480018, true,
                        `ProjectsCompactPartsKt$ProjectsCompactSwimlane$lambda$4$0$$inlined$items$default$4`(
                            items, longValue, firstCallback, secondCallback, thirdCallback
                        )
                    )
                )
                return Completion.INSTANCE
            }
        }
    }
}
