/*
 * Packs three kinds of mind map writes into one transaction body by storing constructor arguments
 * in four untyped slots, which invoke casts back according to kind. Each public constructor fixes
 * kind and the order of those slots. The node constructor stores afterId, nodeId, title and
 * parent. The map constructor stores the title and the three optional owner ids. The materialize
 * constructor stores the result ref, items, mapping and included set. Because invoke's casts
 * depend on that order, changing a constructor's delegation leads to a ClassCastException or a
 * value written to the wrong column.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.TransactionWithoutReturn
import com.valriza.db.Mind_map_node
import org.dortador.project.db.newId
import kotlin.jvm.internal.Ref

/**
 * Transaction body for the mind map writes; [kind] selects the write:
 * 0 inserts a child node, 1 creates a map with its root node, 2 materializes nodes into a result holder.
 */
class MindMapTransaction private constructor(
    private val kind: Int,
    private val repository: MindMapRepository,
    private val targetId: String,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val updatedAt: Long,
) : (TransactionWithoutReturn) -> Unit {

    /**
     * Kind 2 returns the materialized value through result.element, because the transaction body
     * itself returns Unit.
     */
    constructor(
        result: Ref.ObjectRef<Any?>,
        repository: MindMapRepository,
        mapId: String,
        items: List<*>,
        mapping: LinkedHashMap<*, *>,
        included: Set<*>,
        updatedAt: Long,
    ) : this(2, repository, mapId, result, items, mapping, included, updatedAt)

    /**
     * For kind 0, targetId holds the parent id, nodeId goes to the second slot, title to the third
     * and parent to the fourth, which is not their parameter order.
     */
    constructor(
        repository: MindMapRepository,
        parentId: String,
        afterId: String?,
        updatedAt: Long,
        nodeId: String,
        parent: Mind_map_node,
        title: String,
    ) : this(0, repository, parentId, afterId, nodeId, title, parent, updatedAt)

    constructor(
        repository: MindMapRepository,
        mapId: String,
        title: String,
        challengeId: String?,
        portfolioId: String?,
        eventId: String?,
        updatedAt: Long,
    ) : this(1, repository, mapId, title, challengeId, portfolioId, eventId, updatedAt)

    override fun invoke(transaction: TransactionWithoutReturn) {
        when (kind) {
            0 -> {
                // The repository computes the sort order from parentId, the optional afterId and
                // the timestamp inside the same transaction as the insert.
                val sortOrder = repository.orderAfter(targetId, first as String?, updatedAt)
                repository.database.mindMapNodeQueries.insert(
                    second as String,
                    (fourth as Mind_map_node).map_id,
                    targetId,
                    third as String,
                    null,
                    null,
                    null,
                    sortOrder,
                    updatedAt,
                    updatedAt,
                )
            }
            1 -> {
                val title = first as String
                repository.database.mindMapQueries.insert(
                    targetId,
                    title.trim(),
                    second as String?,
                    third as String?,
                    fourth as String?,
                    0L,
                    updatedAt,
                    updatedAt,
                )
                // The root node gets a fresh id, no parent, the map's trimmed title and sort order
                // 0.
                repository.database.mindMapNodeQueries.insert(
                    newId("mmn"),
                    targetId,
                    null,
                    title.trim(),
                    null,
                    null,
                    null,
                    0L,
                    updatedAt,
                    updatedAt,
                )
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (first as Ref.ObjectRef<Any?>).element = repository.materialize(
                    targetId,
                    second as List<*>,
                    third as LinkedHashMap<*, *>,
                    fourth as Set<*>,
                    updatedAt,
                )
            }
        }
    }
}
