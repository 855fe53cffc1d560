/*
 * Translates generic sync operations for three mind-map entity kinds (maps, their nodes, and
 * node-to-note links) into calls on the matching SQLDelight query groups of TeddDatabase.
 * Outgoing, the private mappers turn each table row into a RemoteRow whose payload is keyed by
 * column name. Incoming, insertFromRemote and updateFromRemote read those same keys back, so both
 * sides must keep the key names in step. The object holds no state; each call goes straight to the
 * database. Any other EntityKind makes every public method throw.
 */
package org.dortador.project.sync

import app.cash.sqldelight.Query
import com.valriza.db.Mind_map
import com.valriza.db.Mind_map_node
import com.valriza.db.Mind_map_node_note
import com.valriza.db.TeddDatabase

object MindMapSyncOps {

    /**
     * error throws IllegalStateException; the Nothing return type lets this call fill the else
     * branch of each when, whatever that when returns.
     */
    private fun unsupportedEntity(kind: EntityKind): Nothing =
        error("${kind.tableName} n'est pas une entité de carte heuristique")

    /**
     * Hands back the query itself, not yet executed, while selectDirty below runs the same queries
     * and maps their rows.
     */
    fun dirtyQuery(entity: EntityKind, db: TeddDatabase): Query<*> = when (entity) {
        EntityKind.MindMap -> db.mindMapQueries.selectDirty()
        EntityKind.MindMapNode -> db.mindMapNodeQueries.selectDirty()
        EntityKind.MindMapNodeNote -> db.mindMapNodeNoteQueries.selectDirty()
        else -> unsupportedEntity(entity)
    }

    /**
     * Reduces the row to its updated_at and a deletion flag, where only is_deleted equal to 1
     * counts as deleted; returns null when no row with this id comes back.
     */
    fun selectByIdAnyState(entity: EntityKind, db: TeddDatabase, id: String): LocalSnapshot? = when (entity) {
        EntityKind.MindMap -> db.mindMapQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let {
            LocalSnapshot(it.updated_at, it.is_deleted == 1L)
        }

        EntityKind.MindMapNode -> db.mindMapNodeQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let {
            LocalSnapshot(it.updated_at, it.is_deleted == 1L)
        }

        EntityKind.MindMapNodeNote -> db.mindMapNodeNoteQueries.selectByIdAnyState(id).executeAsOneOrNull()?.let {
            LocalSnapshot(it.updated_at, it.is_deleted == 1L)
        }

        else -> unsupportedEntity(entity)
    }

    /**
     * Each kind uses its own mapper, so the payload keys differ per table, but id, updatedAt,
     * isDeleted and deletedAt are always filled the same way.
     */
    fun selectAll(entity: EntityKind, db: TeddDatabase): List<RemoteRow> = when (entity) {
        EntityKind.MindMap -> db.mindMapQueries.selectAll().executeAsList().map(::mapToRemoteRow)
        EntityKind.MindMapNode -> db.mindMapNodeQueries.selectAll().executeAsList().map(::nodeToRemoteRow)
        EntityKind.MindMapNodeNote -> db.mindMapNodeNoteQueries.selectAll().executeAsList().map(::noteToRemoteRow)
        else -> unsupportedEntity(entity)
    }

    fun selectDirty(entity: EntityKind, db: TeddDatabase): List<RemoteRow> = when (entity) {
        EntityKind.MindMap -> db.mindMapQueries.selectDirty().executeAsList().map(::mapToRemoteRow)
        EntityKind.MindMapNode -> db.mindMapNodeQueries.selectDirty().executeAsList().map(::nodeToRemoteRow)
        EntityKind.MindMapNodeNote -> db.mindMapNodeNoteQueries.selectDirty().executeAsList().map(::noteToRemoteRow)
        else -> unsupportedEntity(entity)
    }

    /**
     * Missing payload values get defaults. Text keys such as title or map_id become an empty
     * string, order_index becomes 0, and created_at falls back to the remote updatedAt. For
     * example, a map row with updatedAt 500 and no created_at is stored with created_at 500.
     */
    fun insertFromRemote(entity: EntityKind, db: TeddDatabase, row: RemoteRow) {
        val p = row.payload
        when (entity) {
            EntityKind.MindMap -> db.mindMapQueries.insert(
                id = row.id,
                title = p.str("title") ?: "",
                color = p.str("color"),
                skill_id = p.str("skill_id"),
                objective_id = p.str("objective_id"),
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )

            EntityKind.MindMapNode -> db.mindMapNodeQueries.insert(
                id = row.id,
                map_id = p.str("map_id") ?: "",
                parent_id = p.str("parent_id"),
                text = p.str("text") ?: "",
                color = p.str("color"),
                source_kind = p.str("source_kind"),
                source_id = p.str("source_id"),
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )

            EntityKind.MindMapNodeNote -> db.mindMapNodeNoteQueries.insert(
                id = row.id,
                node_id = p.str("node_id") ?: "",
                note_id = p.str("note_id") ?: "",
                order_index = p.long("order_index") ?: 0L,
                created_at = p.long("created_at") ?: row.updatedAt,
                updated_at = row.updatedAt,
            )

            else -> unsupportedEntity(entity)
        }
    }

    /**
     * Unlike insert, created_at is never written here. Any other key missing from the payload
     * overwrites the local column with the same default insert would use, rather than keeping the
     * old value.
     */
    fun updateFromRemote(entity: EntityKind, db: TeddDatabase, row: RemoteRow) {
        val p = row.payload
        when (entity) {
            EntityKind.MindMap -> db.mindMapQueries.update(
                title = p.str("title") ?: "",
                color = p.str("color"),
                skill_id = p.str("skill_id"),
                objective_id = p.str("objective_id"),
                order_index = p.long("order_index") ?: 0L,
                updated_at = row.updatedAt,
                id = row.id,
            )

            EntityKind.MindMapNode -> db.mindMapNodeQueries.update(
                map_id = p.str("map_id") ?: "",
                parent_id = p.str("parent_id"),
                text = p.str("text") ?: "",
                color = p.str("color"),
                source_kind = p.str("source_kind"),
                source_id = p.str("source_id"),
                order_index = p.long("order_index") ?: 0L,
                updated_at = row.updatedAt,
                id = row.id,
            )

            EntityKind.MindMapNodeNote -> db.mindMapNodeNoteQueries.update(
                node_id = p.str("node_id") ?: "",
                note_id = p.str("note_id") ?: "",
                order_index = p.long("order_index") ?: 0L,
                updated_at = row.updatedAt,
                id = row.id,
            )

            else -> unsupportedEntity(entity)
        }
    }

    /**
     * The remote updatedAt is passed as the timestamp, followed by the id, matching the parameter
     * order of the generated restore query.
     */
    fun restoreIfDeleted(entity: EntityKind, db: TeddDatabase, row: RemoteRow) {
        when (entity) {
            EntityKind.MindMap -> db.mindMapQueries.restore(row.updatedAt, row.id)
            EntityKind.MindMapNode -> db.mindMapNodeQueries.restore(row.updatedAt, row.id)
            EntityKind.MindMapNodeNote -> db.mindMapNodeNoteQueries.restore(row.updatedAt, row.id)
            else -> unsupportedEntity(entity)
        }
    }

    /**
     * deletedAt comes from the caller, separately from row.updatedAt, so the deletion time and the
     * version stamp can differ.
     */
    fun softDeleteFromRemote(entity: EntityKind, db: TeddDatabase, row: RemoteRow, deletedAt: Long) {
        when (entity) {
            EntityKind.MindMap -> db.mindMapQueries.softDelete(deletedAt, row.updatedAt, row.id)
            EntityKind.MindMapNode -> db.mindMapNodeQueries.softDelete(deletedAt, row.updatedAt, row.id)
            EntityKind.MindMapNodeNote -> db.mindMapNodeNoteQueries.softDelete(deletedAt, row.updatedAt, row.id)
            else -> unsupportedEntity(entity)
        }
    }

    /**
     * Arguments follow the generated query's order: syncedAt first, then the id and the updatedAt
     * the caller supplies.
     */
    fun markSynced(entity: EntityKind, db: TeddDatabase, id: String, updatedAt: Long, syncedAt: Long) {
        when (entity) {
            EntityKind.MindMap -> db.mindMapQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.MindMapNode -> db.mindMapNodeQueries.markSynced(syncedAt, id, updatedAt)
            EntityKind.MindMapNodeNote -> db.mindMapNodeNoteQueries.markSynced(syncedAt, id, updatedAt)
            else -> unsupportedEntity(entity)
        }
    }

    /**
     * The payload keys here are the ones insertFromRemote and updateFromRemote read. receivedSeq
     * is left at its null default because the row comes from the local table.
     */
    private fun mapToRemoteRow(e: Mind_map) = RemoteRow(
        id = e.id, updatedAt = e.updated_at, isDeleted = e.is_deleted == 1L, deletedAt = e.deleted_at,
        payload = mapOf(
            "title" to e.title, "color" to e.color, "skill_id" to e.skill_id, "objective_id" to e.objective_id,
            "order_index" to e.order_index, "created_at" to e.created_at,
        ),
    )

    private fun nodeToRemoteRow(e: Mind_map_node) = RemoteRow(
        id = e.id, updatedAt = e.updated_at, isDeleted = e.is_deleted == 1L, deletedAt = e.deleted_at,
        payload = mapOf(
            "map_id" to e.map_id, "parent_id" to e.parent_id, "text" to e.text, "color" to e.color,
            "source_kind" to e.source_kind, "source_id" to e.source_id,
            "order_index" to e.order_index, "created_at" to e.created_at,
        ),
    )

    private fun noteToRemoteRow(e: Mind_map_node_note) = RemoteRow(
        id = e.id, updatedAt = e.updated_at, isDeleted = e.is_deleted == 1L, deletedAt = e.deleted_at,
        payload = mapOf(
            "node_id" to e.node_id, "note_id" to e.note_id,
            "order_index" to e.order_index, "created_at" to e.created_at,
        ),
    )
}
