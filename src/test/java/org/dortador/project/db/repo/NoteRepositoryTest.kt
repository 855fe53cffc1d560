/*
 * Robolectric tests of the notebook and note repositories. Notebooks form a parent tree, and
 * reparent refuses moves that would form a cycle. Notes can be pinned, moved out of a notebook and
 * soft-deleted, and the stored content is still readable through selectByIdAnyState. Sync upserts
 * write a row whether it is deleted, live or new.
 */
package org.dortador.project.db.repo

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.ParentKind
import org.dortador.project.db.createRepositories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoteRepositoryTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val db = repos.db
    private val notes = repos.notes
    private val notebooks = repos.notebooks

    @Test
    fun notebooksNestAndRefuseCycles() = runBlocking {
        val a = notebooks.create("Cours", icon = "book", color = "#22508A")
        val b = notebooks.create("Kotlin", "book", "#22508A", parentId = a, orderIndex = 1)
        val c = notebooks.create("Flows", "book", "#22508A", parentId = b)
        // c sits under b, which sits under a, so making c the parent of a would form a cycle and
        // is refused.
        assertFalse(notebooks.reparent(a, c))
        // A notebook can't be its own parent either.
        assertFalse(notebooks.reparent(b, b))
        // Moving c up under a forms no cycle and is accepted.
        assertTrue(notebooks.reparent(c, a))
        notebooks.rename(b, "Kotlin 2")
        val byId = notebooks.observeAll().first().associateBy { it.id }
        // After the moves, a is still a root, and both b and c have a as parent.
        assertEquals(listOf(null, a, a), listOf(a, b, c).map { byId.getValue(it).parent_id })
        // Renaming changed only the name; b kept order index 1 from create.
        assertEquals("Kotlin 2" to 1L, byId.getValue(b).let { it.name to it.order_index })
    }

    @Test
    fun notesPinMoveAndDeleteKeepContent() = runBlocking {
        val book = notebooks.create("Cours", "book", "#22508A")
        val id = notes.create(ParentKind.Notebook, "Idée", parentId = book, body = "corps", tags = "x")
        notes.setPinned(id, true)
        assertEquals(listOf(id), notes.observePinned().first().map { it.id })
        val note = notes.observeById(id).first()!!
        // Writing the Standalone kind with a null parent takes the note out of the notebook. The
        // remaining fields are passed back unchanged, except the pinned flag, which is given as
        // true.
        notes.update(id, ParentKind.Standalone, null, note.title, note.body, note.color, true, false,
            note.tags, note.order_index, note.attachments)
        assertTrue(notes.observeByParent(ParentKind.Notebook, book).first().isEmpty())
        notes.updateContent(id, "Idée 2", "corps 2")
        // The notebook is deleted only after the note has left it, so the note row below is
        // checked unaffected.
        notebooks.softDelete(book)
        val moved = notes.observeAll().first().single()
        assertEquals(listOf<Any?>("standalone", null, "Idée 2", "corps 2", 1L, "x"),
            listOf(moved.parent_kind, moved.parent_id, moved.title, moved.body, moved.is_pinned, moved.tags))
        notes.softDelete(id)
        assertTrue(notes.observeAll().first().isEmpty())
        // The soft-deleted note keeps its body, which is still readable through
        // selectByIdAnyState.
        assertEquals("corps 2", db.noteQueries.selectByIdAnyState(id).executeAsOne().body)
        // A note coming from elsewhere is written as given, over the deleted row too.
        notes.upsertFromSync(moved.copy(body = "distant", updated_at = moved.updated_at + 1))
        notes.upsertFromSync(moved.copy(id = "n_new", title = "Neuve"))
        // The deleted row now holds "distant", and the new id was inserted with the copied body.
        assertEquals(listOf("distant", "corps 2"),
            listOf(id, "n_new").map { db.noteQueries.selectByIdAnyState(it).executeAsOne().body })
    }
}
