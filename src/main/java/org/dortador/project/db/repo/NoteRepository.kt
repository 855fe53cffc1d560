/*
 * Wraps the generated note queries so callers deal in Kotlin Booleans and ParentKind values, while
 * rows store flags as 1L or 0L and kind as its raw value. Writes suspend until their query
 * finishes on IO. Reads are cold Flows that emit again whenever SQLDelight reports a change to the
 * queried tables. Local edits stamp the current time from nowMillis, while sync writes keep the
 * timestamps carried by the incoming note.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.valriza.db.Note
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.ParentKind
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

/**
 * Durable store for notes. All mutations run on the IO dispatcher.
 */
class NoteRepository(private val db: TeddDatabase) {

    /**
     * Create a note for [parentKind]/[parentId] and return its id.
     */
    suspend fun create(
        parentKind: ParentKind,
        title: String? = null,
        parentId: String? = null,
        body: String = "",
        color: String? = null,
        isPinned: Boolean = false,
        isFavorite: Boolean = false,
        tags: String? = null,
        attachments: String? = null,
        orderIndex: Long = 0,
        id: String = newId("n"),
    ): String = withContext(Dispatchers.IO) {
        // One reading is used for both timestamps, so a new note has equal created and updated
        // times.
        val now = nowMillis()
        db.noteQueries.insert(
            id,
            parentKind.raw,
            parentId,
            title,
            body,
            color,
            if (isPinned) 1L else 0L,
            if (isFavorite) 1L else 0L,
            tags,
            attachments,
            orderIndex,
            now,
            now,
        )
        // The returned id is the one written, so it matches the generated default newId("n") when
        // the caller supplied none.
        id
    }

    /**
     * The query runs again each time the table reports a change, and the rows are read on IO
     * rather than in the collector's context.
     */
    fun observeAll(): Flow<List<Note>> =
        db.noteQueries.selectAll().asFlow().mapToList(Dispatchers.IO)

    /**
     * mapToOneOrNull emits null while no row matches id, so collectors must handle absence.
     */
    fun observeById(id: String): Flow<Note?> =
        db.noteQueries.selectById(id).asFlow().mapToOneOrNull(Dispatchers.IO)

    fun observeByParent(parentKind: ParentKind, parentId: String): Flow<List<Note>> =
        db.noteQueries.selectByParent(parentKind.raw, parentId).asFlow().mapToList(Dispatchers.IO)

    fun observeFavorite(): Flow<List<Note>> =
        db.noteQueries.selectFavorite().asFlow().mapToList(Dispatchers.IO)

    fun observePinned(): Flow<List<Note>> =
        db.noteQueries.selectPinned().asFlow().mapToList(Dispatchers.IO)

    suspend fun setFavorite(id: String, favorite: Boolean) = withContext(Dispatchers.IO) {
        // Changing the flag also refreshes the update time to now.
        db.noteQueries.setFavorite(if (favorite) 1L else 0L, nowMillis(), id)
    }

    suspend fun setPinned(id: String, pinned: Boolean) = withContext(Dispatchers.IO) {
        db.noteQueries.setPinned(if (pinned) 1L else 0L, nowMillis(), id)
    }

    suspend fun softDelete(id: String) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        // One timestamp is passed for both time arguments, so the two values written by the query
        // always agree.
        db.noteQueries.softDelete(now, now, id)
    }

    suspend fun update(
        id: String,
        parentKind: ParentKind,
        parentId: String?,
        title: String?,
        body: String,
        color: String?,
        isPinned: Boolean,
        isFavorite: Boolean,
        tags: String?,
        orderIndex: Long,
        attachments: String? = null,
    ) = withContext(Dispatchers.IO) {
        // Every field is passed as given, including nulls. Because attachments defaults to null, a
        // caller that omits it passes null like any other field.
        db.noteQueries.update(
            parentKind.raw,
            parentId,
            title,
            body,
            color,
            if (isPinned) 1L else 0L,
            if (isFavorite) 1L else 0L,
            tags,
            attachments,
            orderIndex,
            nowMillis(),
            id,
        )
    }

    /** Changes title and body only; a missing note is ignored. */
    suspend fun updateContent(id: String, title: String?, body: String) = withContext(Dispatchers.IO) {
        // Reads the current row first so that every column other than title and body is written
        // back unchanged.
        val n = db.noteQueries.selectById(id).executeAsOneOrNull() ?: return@withContext
        db.noteQueries.update(n.parent_kind, n.parent_id, title, body, n.color, n.is_pinned, n.is_favorite,
            n.tags, n.attachments, n.order_index, nowMillis(), id)
    }

    /** Writes [note] as given: updates the row with its id (deleted or not), else inserts it. */
    suspend fun upsertFromSync(note: Note) = withContext(Dispatchers.IO) {
        with(note) {
            // selectByIdAnyState makes a soft-deleted row count as present, so sync updates it
            // rather than inserting a second row with the same id.
            if (db.noteQueries.selectByIdAnyState(id).executeAsOneOrNull() == null) {
                db.noteQueries.insert(id, parent_kind, parent_id, title, body, color, is_pinned, is_favorite,
                    tags, attachments, order_index, created_at, updated_at)
            } else {
                // The incoming updated_at is kept instead of now, and created_at is only written
                // when the row is new.
                db.noteQueries.update(parent_kind, parent_id, title, body, color, is_pinned, is_favorite,
                    tags, attachments, order_index, updated_at, id)
            }
        }
    }
}
