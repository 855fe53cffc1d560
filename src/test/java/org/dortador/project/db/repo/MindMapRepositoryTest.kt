/*
 * Robolectric tests of the mind map repository on its own and alongside notes and skill data. The
 * first test builds a tree of nodes and checks sibling order and the refusal of reparent moves
 * that would form a cycle. It then deletes a subtree and restores it from the returned deletion
 * value. The second test seeds skill, objective, milestone and flashcard rows through raw queries,
 * then checks the map generated from a skill and the single-node map created for an objective.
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
class MindMapRepositoryTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val db = repos.db
    private val mindMaps = repos.mindMaps
    private val notes = repos.notes

    /**
     * Maps each node's text to its parent's text, with null for the root. It calls nodes again for
     * each lookup, and nodes with the same text would merge into one key.
     */
    private suspend fun texts(mapId: String) =
        mindMaps.nodes(mapId).associate { it.text to (mindMaps.nodes(mapId).find { p -> p.id == it.parent_id }?.text) }

    @Test
    fun editTreeThenDeleteSubtreeAndRestore() = runBlocking {
        // The title is trimmed, and create makes exactly one root node, which the single() call
        // below relies on.
        val mapId = mindMaps.create("  Projet ")
        assertEquals("Projet", mindMaps.observeMap(mapId).first()!!.title)
        val root = mindMaps.nodes(mapId).single().id
        val a = mindMaps.addChild(root, "A")!!
        val c = mindMaps.addChild(root, "C")!!
        // The sibling goes right after A, so the children read A, B, C even though C was added
        // before B.
        val b = mindMaps.addSibling(a, "B")!!
        val a1 = mindMaps.addChild(a, "a1")!!
        assertEquals(listOf("A", "B", "C"), db.mindMapNodeQueries.selectChildren(root).executeAsList().map { it.text })
        // updateNode trims the text and returns the updated node.
        assertEquals("A bis", mindMaps.updateNode(a, " A bis ", null, null)!!.text)
        // Moving A under its own child a1 would form a cycle, so it is refused and returns false.
        assertFalse(mindMaps.reparent(a, a1))
        assertTrue(mindMaps.reparent(c, b))
        val note = notes.create(ParentKind.Standalone, "Lien", body = "texte")
        val link = mindMaps.attachNote(a1, note)
        // Attaching the same note to the same node again returns the existing link id.
        assertEquals(link, mindMaps.attachNote(a1, note))

        val deletion = mindMaps.deleteSubtree(a)
        // The deletion covers the node and all its descendants, here A and a1.
        assertEquals(setOf(a, a1), deletion.nodeIds.toSet())
        // Deleting the root is refused and gives an empty deletion.
        assertTrue(mindMaps.deleteSubtree(root).isEmpty)
        assertEquals(mapOf("Projet" to null, "B" to "Projet", "C" to "B"), texts(mapId))
        // The only link was on a1, so once a1 is deleted no links are observed for the map.
        assertTrue(mindMaps.observeLinks(mapId).first().isEmpty())
        mindMaps.restore(deletion)
        // restore brings back both nodes under their old parents, with A keeping its edited text.
        assertEquals(mapOf("Projet" to null, "A bis" to "Projet", "a1" to "A bis", "B" to "Projet", "C" to "B"), texts(mapId))
        // The note link on a1 comes back together with the nodes.
        assertEquals(listOf(note), mindMaps.observeLinks(mapId).first().map { it.note_id })
    }

    @Test
    fun buildFromSkillAndCreateForObjective() = runBlocking {
        // Seed rows are inserted straight through the generated queries.
        db.skillQueries.insert("sk", "Kotlin", "#22508A", "book", "Devenir autonome", 1000, null, 0, 0, 0, 1, 1)
        db.objectiveQueries.insert("o1", null, "Lire le guide", "Les bases", null, null, null, "active", 0, 1, 1)
        db.objectiveQueries.setSkillAndStep("sk", null, "o1")
        db.milestoneQueries.insert("m1", "o1", "Chapitre 1", null, null, 0, 0, 1, 1)
        db.flashcardQueries.insert("f1", "sk", "val ?", "immuable", null, 1, "2026-05-02", null, 0, 0, 0, 1, 1)

        // The preview counts what the build would add, one entry per kind of source row.
        assertEquals(mapOf("objective" to 1, "milestone" to 1, "flashcard" to 1), mindMaps.previewFromSkill("sk"))
        val mapId = mindMaps.fromSkill("sk")!!
        assertEquals(mapId, mindMaps.firstBySkill("sk")!!.id)
        // The map hangs objectives, and their milestones, under an "Objectifs" branch and
        // flashcards under "Cartes mémoire", all below a root named after the skill.
        assertEquals(mapOf("Kotlin" to null, "Objectifs" to "Kotlin", "Lire le guide" to "Objectifs",
            "Chapitre 1" to "Lire le guide", "Cartes mémoire" to "Kotlin", "val ?" to "Cartes mémoire"), texts(mapId))
        val root = mindMaps.nodes(mapId).first { it.parent_id == null }
        // The skill's "Devenir autonome" text becomes a note attached to the root node.
        assertEquals(listOf("Devenir autonome"),
            notes.observeByParent(ParentKind.MindMapNode, root.id).first().map { it.body })
        // Straight after the build there is nothing new to add, so the refresh returns 0.
        assertEquals(0, mindMaps.refreshFromSkill(mapId))

        val objectiveMap = mindMaps.createForObjective("o1")
        assertEquals(listOf(objectiveMap), mindMaps.observeByObjective("o1").first().map { it.id })
        // The objective's map has a single node titled with the objective.
        assertEquals("Lire le guide", mindMaps.nodes(objectiveMap).single().text)
    }
}
